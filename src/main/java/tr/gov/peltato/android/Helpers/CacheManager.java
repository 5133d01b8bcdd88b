/*
 * Holds a process-wide key-to-object cache in a static LruCache, reached through a lazily created
 * singleton, so every caller shares the same map.
 */
package tr.gov.peltato.android.Helpers;

import android.util.LruCache;

import tr.gov.peltato.android.Interfaces.ICacheManager;

public class CacheManager implements ICacheManager {

    private static CacheManager _instance = null;
    /**
     * LruCache counts each entry as size 1 by default, so a maximum of Integer.MAX_VALUE means
     * entries are in practice not evicted for size.
     */
    private static LruCache<String, Object> Cache = new LruCache<String, Object>(Integer.MAX_VALUE);

    private CacheManager() {
    }

    public static CacheManager GetInstance() {
        if (_instance == null)
            _instance = new CacheManager();

        return _instance;
    }

    @Override
    public void Put(String key, Object val) {

        if (Get(key) != null)
            Remove(key);


        Cache.put(key, val);
    }

    @Override
    public Object Get(String key) {
        return Cache.get(key);
    }

    @Override
    public void Remove(String key) {

        if (Get(key) != null)
            Cache.remove(key);
    }

    @Override
    public void Clear() {
        Cache.evictAll();
    }
}
