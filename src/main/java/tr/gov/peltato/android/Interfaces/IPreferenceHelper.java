/*
 * Declares string-keyed preference storage with lookup, removal, bulk reading and clearing, which
 * PreferenceHelper implements over SharedPreferences.
 */
package tr.gov.peltato.android.Interfaces;

import java.util.Map;

public interface IPreferenceHelper {

    void AddPreference(String key, String value);

    void RemovePreference(String key);

    String GetPreferenceByKey(String key);

    void SavePreferences();

    Map<String, ?> GetPreferences();

    boolean ContainsKey(String key);

    void Clear();
}
