/*
 * Covers the first-run language pick, made while no language is selected. MainActivity lists the
 * stub's three languages with Turkish names and a Turkish save button, and a tap switches the
 * button text to the picked language. Saving stores the choice, empties the cache and restarts
 * MainActivity. Saving with nothing picked shows a Turkish snackbar and leaves the language and
 * the screen as they were.
 */
package tr.gov.peltato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.Helpers.CacheManager;

public class SettingsTest extends AppTestBase {

    /**
     * Waits until all three languages are listed, so rows can be clicked at once.
     */
    private MainActivity firstRun() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForCount((ListView) activity.findViewById(R.id.lvSettings), 3);
        return activity;
    }

    @Test
    public void firstRunListsTheLanguagesToPick() throws Exception {
        MainActivity activity = firstRun();

        // Each name starts with a left-to-right mark, U+200E.
        assertEquals(Arrays.asList("\u200eTürkçe", "\u200eİngilizce", "\u200eArapça"), texts(activity.findViewById(R.id.lvSettings)));
        assertEquals("Kaydet", ((TextView) activity.findViewById(R.id.tvSaveButton)).getText().toString());
    }

    @Test
    public void savingAPickedLanguageStoresItAndRestartsTheApp() throws Exception {
        MainActivity activity = firstRun();
        ListView lvSettings = (ListView) activity.findViewById(R.id.lvSettings);
        CacheManager.GetInstance().Put("key", "value");

        // Row 1 is English; tapping it switches the save text at once, before anything is saved.
        lvSettings.performItemClick(lvSettings.getChildAt(1), 1, 0);
        assertEquals("Save", ((TextView) activity.findViewById(R.id.tvSaveButton)).getText().toString());
        activity.findViewById(R.id.llBtnSavePreferences).performClick();

        assertEquals("English", Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle());
        // Saving empties the cache, so the value put before is gone.
        assertNull(CacheManager.GetInstance().Get("key"));
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // The next start of the app reads the saved language.
        Constants.CONFIGURATIONS.SelectedLanguage = null;
        ((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
        // With the selected language cleared, MainApplication.onCreate must bring English back
        // from storage, not from memory.
        assertEquals("Save", Constants.CONFIGURATIONS.SelectedLanguage.getSaveText());
    }

    @Test
    public void savingWithNothingPickedOnTheFirstRunIsRefused() throws Exception {
        MainActivity activity = firstRun();

        activity.findViewById(R.id.llBtnSavePreferences).performClick();

        // With nothing picked, save shows the Turkish warning, leaves the language null and starts
        // no activity.
        assertEquals("Dil Seçilmedi...", waitForSnack(activity));
        assertNull(Constants.CONFIGURATIONS.SelectedLanguage);
        assertNull(nextStartedActivity());
    }
}
