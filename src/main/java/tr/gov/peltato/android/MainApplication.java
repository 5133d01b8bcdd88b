package tr.gov.peltato.android;

import android.app.Application;
import android.content.Context;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.DTO.LanguageConfigurations;
import tr.gov.peltato.android.Helpers.JsonHelper;
import tr.gov.peltato.android.Helpers.PreferenceHelper;

/**
 * Reads the language saved by SettingsFragment when the process starts, so that every screen,
 * also one opened directly from a link, has it.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // The saved value is the language's JSON, parsed back into LanguageConfigurations below.
        PreferenceHelper preferenceHelper = new PreferenceHelper(getSharedPreferences(Constants.PREFERENCES.PreferencesName, Context.MODE_PRIVATE));
        String langConfigJSON = preferenceHelper.GetPreferenceByKey(Constants.PREFERENCES.LanguagePreferenceKey);

        // With nothing saved, SelectedLanguage stays null, and MainActivity then opens the
        // settings first.
        if (langConfigJSON != null)
            Constants.CONFIGURATIONS.SelectedLanguage = JsonHelper.ObjectCast(langConfigJSON, LanguageConfigurations.class);
    }
}
