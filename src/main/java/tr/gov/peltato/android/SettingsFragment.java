/*
 * Lets the user pick a language configuration from a list loaded from the service or from the
 * cache, and saves that choice. A tap moves a check mark to the tapped row and relabels the save
 * button with that configuration's text. Saving empties the cache, stores the choice as JSON in
 * shared preferences, sets it as the app-wide selected language and starts MainActivity. The
 * FromAppInside argument, taken as true when no arguments exist, decides the button label, the
 * connection warning and whether saving without a choice is refused.
 */
package tr.gov.peltato.android;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.DTO.LanguageConfigurations;
import tr.gov.peltato.android.DTO.LanguageConfigurationsAdapter;
import tr.gov.peltato.android.Helpers.CacheManager;
import tr.gov.peltato.android.Helpers.JsonHelper;
import tr.gov.peltato.android.Helpers.PreferenceHelper;
import tr.gov.peltato.android.Interfaces.IListView;
import tr.gov.peltato.android.Interfaces.OnJSONResponseCallback;
import tr.gov.peltato.android.Repository.Requester;

public class SettingsFragment extends Fragment implements IListView {

    ListView lvSettings;
    Context context;
    LanguageConfigurationsAdapter configsAdapter;
    PreferenceHelper preferenceHelper = null;
    /**
     * Null until a row is tapped; save uses it to tell whether a choice has been made.
     */
    LanguageConfigurations selectedLanguageConfigurations = null;
    /**
     * The check image of the last tapped row, cleared when another row is tapped.
     */
    ImageView currentSelectedConfigCheckSign = null;
    Drawable checkDrawable;
    boolean fromAppInside;
    TextView tvSave;
    RelativeLayout llBtnSavePreferences;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_settings, container, false);

        context = fragmentView.getContext();
        checkDrawable = getResources().getDrawable(R.drawable.ic_check);

        Bundle bundle = this.getArguments();
        // A missing Bundle counts as opened from inside the app, while a Bundle without the key
        // gives false through getBoolean's default.
        fromAppInside = bundle == null ? true : bundle.getBoolean("FromAppInside");

        if (!fromAppInside) {
            // When opened from outside, a missing connection is reported at once, since
            // getDataFromService then loads nothing.
            if (!Utility.checkInternetConnection(context)) {
                Utility.showSnackMessageLikeFail(getActivity(), Utility.getActiveConnectionWarning(), Snackbar.LENGTH_LONG, true);
            }
        }

        preferenceHelper = new PreferenceHelper(context.getSharedPreferences(Constants.PREFERENCES.PreferencesName, Context.MODE_PRIVATE));
        llBtnSavePreferences = (RelativeLayout) fragmentView.findViewById(R.id.llBtnSavePreferences);
        lvSettings = (ListView) fragmentView.findViewById(R.id.lvSettings);

        llBtnSavePreferences.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        tvSave = (TextView) fragmentView.findViewById(R.id.tvSaveButton);

        if (fromAppInside) {
            // Inside the app the label comes from the current language configuration; outside, a
            // fixed label is used and the current configuration is not read.
            tvSave.setText(Utility.applyFont(context, Constants.CONFIGURATIONS.SelectedLanguage.getSaveText(), Constants.FONTS.LatoLight));
        } else {
            tvSave.setText(Utility.applyFont(context, "Kaydet", Constants.FONTS.LatoLight));
        }

        getDataFromService();

        lvSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedLanguageConfigurations == null) {
                    // on the first selection, clear any check mark shown by the visible rows
                    for (int i = 0; i < lvSettings.getChildCount(); i++) {
                        View rowView = lvSettings.getChildAt(i);
                        ImageView rowImage = (ImageView) rowView.findViewById(R.id.ivCheck);
                        rowImage.setImageDrawable(null);
                    }
                }
                // The save label switches to the tapped configuration's own text, so the button
                // reads in the language about to be chosen.
                selectedLanguageConfigurations = (LanguageConfigurations) lvSettings.getItemAtPosition(position);
                tvSave.setText(Utility.applyFont(context, selectedLanguageConfigurations.getSaveText(), Constants.FONTS.LatoLight));
                if (currentSelectedConfigCheckSign != null) {
                    currentSelectedConfigCheckSign.setImageDrawable(null);
                }
                ImageView ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
                ivCheck.setImageDrawable(checkDrawable);
                currentSelectedConfigCheckSign = ivCheck;
            }
        });
        return fragmentView;
    }

    @Override
    public void getDataFromService() {
        // Without a connection nothing is loaded, even if the list is cached, and no message is
        // shown from here.
        if (Utility.checkInternetConnection(context)) {

            String url = Constants.URL.getLanguageConfigurationUrl();
            // The cache is read only when ClearCache is explicitly false, under a key made of the
            // settings prefix plus the URL.
            if (Constants.CONFIGURATIONS.ClearCache != null && !Constants.CONFIGURATIONS.ClearCache) {
                List<LanguageConfigurations> cachedLanguageConfigurations = (List<LanguageConfigurations>) CacheManager.GetInstance().Get(String.format("%s%s", Constants.CACHEKEYS.SettingsCacheKey, url));
                if (cachedLanguageConfigurations != null) {
                    showInList(cachedLanguageConfigurations);
                    return;
                }
            }
            Requester.getRequestWithObject(url, context, new OnJSONResponseCallback() {
                @Override
                public void onJSONResponse(boolean success, String response) {
                    if (success) {
                        Type listType = new TypeToken<ArrayList<LanguageConfigurations>>() {
                        }.getType();
                        List<LanguageConfigurations> configs = JsonHelper.ListCast(response, listType);
                        // The parsed list is cached and handed to the adapter as the same object.
                        CacheManager.GetInstance().Put(String.format("%s%s", Constants.CACHEKEYS.SettingsCacheKey, url), configs);
                        showInList(configs);
                    } else {
                        Utility.showSnackMessageLikeFail(getActivity(), null, Snackbar.LENGTH_LONG, true);
                    }
                }
            });
        }
    }

    private void showInList(List<LanguageConfigurations> languageConfigurationsList) {
        configsAdapter = new LanguageConfigurationsAdapter(languageConfigurationsList, context);
        lvSettings.setAdapter(configsAdapter);
    }


    private void save() {
        Bundle bundle = this.getArguments();
        // Reads the argument again instead of using the field, but both come from the same Bundle
        // with the same default.
        boolean fromAppInside = bundle == null ? true : bundle.getBoolean("FromAppInside");

        // From outside the app a choice is required; from inside, the call goes through and
        // showSaveDialog decides.
        if (selectedLanguageConfigurations != null || fromAppInside) {
            showSaveDialog(selectedLanguageConfigurations);
        } else {
            Utility.showSnackMessageLikeFail(getActivity(), "Dil Seçilmedi...", Snackbar.LENGTH_LONG, true);
        }
    }

    private void showSaveDialog(LanguageConfigurations languageConfigurations) {
        // From inside with no selection nothing happens, so the current language stays. Otherwise
        // the whole cache is cleared, so no list cached under the previous configuration is
        // reused.
        if (!fromAppInside || languageConfigurations != null) {
            CacheManager.GetInstance().Clear();
            String langConfigJSON = JsonHelper.ToJson(languageConfigurations);
            preferenceHelper.AddPreference(Constants.PREFERENCES.LanguagePreferenceKey, langConfigJSON);
            // The global configuration is rebuilt from the stored JSON, so it matches what the
            // preference holds.
            Constants.CONFIGURATIONS.SelectedLanguage = JsonHelper.ObjectCast(langConfigJSON, LanguageConfigurations.class);

            Intent mainActivityIntent = new Intent(context, MainActivity.class);
            startActivity(mainActivityIntent);
        }
    }
}
