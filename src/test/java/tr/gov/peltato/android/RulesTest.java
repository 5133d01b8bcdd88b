/*
 * Checks the helpers that other screens rely on, each following the shared selected language:
 * Utility's date conversion, menu order lookup, connection warning and share titles. It also
 * checks that the cache is read only when ClearCache is exactly false, and that CacheManager and
 * PreferenceHelper replace and remove values. Tests set Constants.CONFIGURATIONS fields directly,
 * so whatever a test set last is in force for its next call.
 */
package tr.gov.peltato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.Constants.Enumerations;
import tr.gov.peltato.android.Helpers.CacheManager;
import tr.gov.peltato.android.Helpers.PreferenceHelper;

public class RulesTest extends AppTestBase {

    @Test
    public void datesGetTheLanguagesMonthNamesAndOtherInputStaysAsItIs() throws Exception {
        Constants.CONFIGURATIONS.SelectedLanguage = language("Türkçe");
        // A day/month/year date gets the month's name in the selected language: month 08 becomes
        // "Ağustos" in Turkish and 12 becomes "December" in English; the day and year stay as
        // given.
        assertEquals("05 Ağustos 2026", Utility.convertDateFormat("05/08/2026"));
        Constants.CONFIGURATIONS.SelectedLanguage = language("English");
        assertEquals("31 December 2026", Utility.convertDateFormat("31/12/2026"));
        // A time or a year-first date isn't in the day/month/year form, so it comes back
        // unchanged.
        assertEquals("09:30", Utility.convertDateFormat("09:30"));
        assertEquals("2026-12-31", Utility.convertDateFormat("2026-12-31"));
    }

    @Test
    public void menuOrderIsTheEntrysIndexOrMinusOne() throws Exception {
        Constants.CONFIGURATIONS.SelectedLanguage = language("English");
        // The result is the title's index in the selected language's menu, "News" 0 and "Contact"
        // 5; a title not in the English menu gives -1.
        assertEquals(0, Utility.findMenuOrder("News"));
        assertEquals(5, Utility.findMenuOrder("Contact"));
        assertEquals(-1, Utility.findMenuOrder("Haberler"));
    }

    private static String shareTitle(Enumerations.ShareType shareType) {
        // Shares from a bare Activity with a fixed id and friendly name; only the chooser title is
        // read back.
        Utility.share(Robolectric.buildActivity(Activity.class).setup().get(), "1", "/a/b", "t", shareType);
        return nextStartedActivity().getStringExtra(Intent.EXTRA_TITLE);
    }

    @Test
    public void warningsAndShareTitlesFollowTheLanguage() throws Exception {
        // With the language the test starts with, the warning is the Turkish text.
        assertTrue(Utility.getActiveConnectionWarning().startsWith("Aktif bir internet bağlantınız olmadığından, uygulama kullanılamamaktadır. Internet"));

        Constants.CONFIGURATIONS.SelectedLanguage = language("Türkçe");
        // In the Turkish warning the second sentence starts on a new line.
        assertTrue(Utility.getActiveConnectionWarning().contains(".\nİnternet bağlantınızı"));
        assertEquals("Haberi Paylaş", shareTitle(Enumerations.ShareType.News));
        assertEquals("Basın Açıklamasını Paylaş", shareTitle(Enumerations.ShareType.PressAnnouncements));

        Constants.CONFIGURATIONS.SelectedLanguage = language("English");
        assertTrue(Utility.getActiveConnectionWarning().startsWith("There is no active internet connection."));

        Constants.CONFIGURATIONS.SelectedLanguage = language("العربية");
        // For Arabic the warning falls back to the Turkish text, while the share titles fall back
        // to English.
        assertTrue(Utility.getActiveConnectionWarning().startsWith("Aktif bir internet bağlantınız olmadığından, uygulama kullanılamamaktadır. Internet"));
        assertEquals("Share News", shareTitle(Enumerations.ShareType.News));
        assertEquals("Share Press Announcement", shareTitle(Enumerations.ShareType.PressAnnouncements));
    }

    /**
     * Builds a fresh MainActivity and counts the languages it lists, once the settings adapter has
     * been set.
     */
    private static int languagesShown() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView lvSettings = (ListView) activity.findViewById(R.id.lvSettings);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lvSettings.getAdapter() != null;
            }
        });
        return lvSettings.getAdapter().getCount();
    }

    @Test
    public void theCacheIsReadOnlyWhenClearCacheIsFalse() throws Exception {
        // The key is the settings cache prefix plus the language configuration URL, so a
        // one-language list stands in for the server's answer.
        CacheManager.GetInstance().Put(Constants.CACHEKEYS.SettingsCacheKey + Constants.URL.getLanguageConfigurationUrl(), Collections.singletonList(language("English")));

        Constants.CONFIGURATIONS.ClearCache = false;
        // ClearCache false makes the cached single language show; null is not false, so the list
        // is fetched from the stub again with its three languages.
        assertEquals(1, languagesShown());
        Constants.CONFIGURATIONS.ClearCache = null;
        assertEquals(3, languagesShown());
    }

    @Test
    public void cacheAndPreferencesReplaceAndRemoveValues() {
        // A second Put under the same key replaces the first, and after Remove, Get returns null;
        // PreferenceHelper keeps the same rules on its SharedPreferences file.
        CacheManager.GetInstance().Put("key", "old");
        CacheManager.GetInstance().Put("key", "new");
        assertEquals("new", CacheManager.GetInstance().Get("key"));
        CacheManager.GetInstance().Remove("key");
        assertNull(CacheManager.GetInstance().Get("key"));

        PreferenceHelper preferences = new PreferenceHelper(RuntimeEnvironment.getApplication().getSharedPreferences("rules", Context.MODE_PRIVATE));
        preferences.AddPreference("key", "old");
        preferences.AddPreference("key", "new");
        assertEquals("new", preferences.GetPreferenceByKey("key"));
        preferences.RemovePreference("key");
        assertNull(preferences.GetPreferenceByKey("key"));
    }
}
