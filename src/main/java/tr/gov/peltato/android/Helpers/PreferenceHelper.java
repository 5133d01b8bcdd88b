/*
 * Wraps a SharedPreferences store of string values and commits each add, removal and clear at once
 * through one editor, created in the constructor and reused for every change.
 */
package tr.gov.peltato.android.Helpers;

import android.content.SharedPreferences;

import java.util.Map;

import tr.gov.peltato.android.Interfaces.IPreferenceHelper;

public class PreferenceHelper implements IPreferenceHelper {

    private SharedPreferences MyPreferences = null;
    private SharedPreferences.Editor MyPrefEditor = null;

    public PreferenceHelper(SharedPreferences sp) {

        // A null store is rejected here because every method uses it or its editor.
        if (sp == null)
            throw new IllegalArgumentException("PreferencesHelper class'ına verilen preferences parametresi null olamaz.");

        MyPreferences = sp;
        MyPrefEditor = MyPreferences.edit();
    }

    @Override
    public void AddPreference(String key, String value) {

        // When the key already exists, RemovePreference commits its removal first, so replacing a
        // value performs two commits.
        if (GetPreferenceByKey(key) == null)
            MyPrefEditor.putString(key, value);
        else {
            RemovePreference(key);
            MyPrefEditor.putString(key, value);
        }

        SavePreferences();
    }

    @Override
    public void RemovePreference(String key) {

        // Only a key holding a non-null string is removed; an absent key causes no commit.
        String val = MyPreferences.getString(key, null);

        if (val != null) {
            MyPrefEditor.remove(key);
            SavePreferences();
        }
    }

    @Override
    public String GetPreferenceByKey(String key) {
        return MyPreferences.getString(key, null);
    }

    @Override
    public void SavePreferences() {
        MyPrefEditor.commit();
    }

    @Override
    public Map<String, ?> GetPreferences() {
        return MyPreferences.getAll();
    }

    @Override
    public boolean ContainsKey(String key) {
        return MyPreferences.contains(key);
    }

    @Override
    public void Clear() {
        // Once committed, the editor's clear removes every key in the store, including values not
        // written through this class.
        MyPrefEditor.clear();
        SavePreferences();
    }
}
