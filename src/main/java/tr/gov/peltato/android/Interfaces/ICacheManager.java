/*
 * Declares string-keyed put, get, remove and clear operations on an object cache.
 */
package tr.gov.peltato.android.Interfaces;

public interface ICacheManager {
    void Put(String key, Object val);

    Object Get(String key);

    void Remove(String key);

    void Clear();
}
