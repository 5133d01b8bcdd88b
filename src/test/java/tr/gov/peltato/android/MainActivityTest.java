/*
 * Robolectric tests that start MainActivity with a language configuration from the test data and
 * check the side menu, the screens its rows open and the content those screens load. Each test
 * uses AppTestBase: startMain sets SelectedLanguage and builds the activity, and openMenuRow
 * clicks a row and idles the main looper. waitForCount, waitForPage and waitForSnack poll until
 * the background request's result has reached the view. Row numbers follow MainActivity's layout:
 * header at 0, entries from 1 and settings last.
 */
package tr.gov.peltato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

public class MainActivityTest extends AppTestBase {

    /**
     * Reads the toolbar title text that showFragment writes.
     */
    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvActionbarTitle)).getText().toString();
    }

    @Test
    public void sideMenuHasARowPerEntryAndOpensItsScreen() throws Exception {
        MainActivity activity = startMain("English");
        ListView lvMenu = (ListView) activity.findViewById(R.id.lvMenu);
        ListAdapter menu = lvMenu.getAdapter();

        // Eight rows: the header, six English entries and settings.
        assertEquals(8, menu.getCount());
        for (int row = 1; row <= 6; row++) {
            String entry = language("English").getSideMenu().get(row - 1);
            // Each entry row holds exactly one shown, nonempty text, the entry's name.
            assertEquals(Collections.singletonList(entry), texts(menu.getView(row, null, lvMenu)));
        }
        // onCreate opens row 1, so the news list is in place without any click.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment);
        assertEquals("News", title(activity));

        assertTrue(openMenuRow(activity, 2) instanceof PressAnnouncementFragment);
        assertEquals("Press Announcement", title(activity));
        assertTrue(openMenuRow(activity, 3) instanceof DailyProgramFragment);
        // Row 7 is the last row, so it opens settings by its position.
        assertTrue(openMenuRow(activity, 7) instanceof SettingsFragment);
        assertEquals("Settings", title(activity));
        assertEquals("Save", ((TextView) activity.findViewById(R.id.tvSaveButton)).getText().toString());
        // Reopening row 1 checks that replace swaps the news screen back in.
        assertTrue(openMenuRow(activity, 1) instanceof NewsFragment);
    }

    @Test
    public void aSideMenuShorterThanItsRowsScrollsToTheSettingsRow() throws Exception {
        MainActivity activity = startMain("English");
        ListView lvMenu = (ListView) activity.findViewById(R.id.lvMenu);
        // Shrinks the menu to 150 pixels so not every row fits, then scrolls in ten 40-pixel
        // steps, 400 pixels in all, to reach the end.
        lvMenu.getLayoutParams().height = 150;
        lvMenu.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 10; i++) {
            lvMenu.scrollListBy(40);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The settings row at 7 is the last visible row, and the child before it, the sixth entry,
        // reads Contact.
        assertEquals(7, lvMenu.getLastVisiblePosition());
        assertEquals(Collections.singletonList("Contact"), texts(lvMenu.getChildAt(lvMenu.getChildCount() - 2)));
    }

    @Test
    public void aLanguageWithoutDailyProgramHidesItsRow() throws Exception {
        MainActivity activity = startMain("العربية");
        ListView lvMenu = (ListView) activity.findViewById(R.id.lvMenu);

        // For this language the adapter hides row 3 while row 4 stays visible.
        assertEquals(View.GONE, lvMenu.getAdapter().getView(3, null, lvMenu).getVisibility());
        assertEquals(View.VISIBLE, lvMenu.getAdapter().getView(4, null, lvMenu).getVisibility());
        // onCreate's Arabic check mirrors the window.
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void dailyProgramListsThatCategorysProgram() throws Exception {
        MainActivity activity = startMain("English");
        Fragment fragment = openMenuRow(activity, 3);
        ListView lvDailyProgram = (ListView) fragment.getView().findViewById(R.id.lvDailyProgram);

        // Waits until the request's result is adapted, three entries for the English category.
        waitForCount(lvDailyProgram, 3);
        assertEquals("Daily Program", title(activity));
        assertEquals("Opening of the new library", texts(lvDailyProgram.getAdapter().getView(0, null, lvDailyProgram)).get(0));
        // texts() lists in layout order, so index 1 is the row's second shown text.
        assertEquals("11:00", texts(lvDailyProgram.getAdapter().getView(1, null, lvDailyProgram)).get(1));
    }

    @Test
    public void biographyAndContactRowsShowTheirCategorysText() throws Exception {
        MainActivity activity = startMain("English");
        // Indexed by row minus 4: rows 4, 5 and 6 give the president, first lady and contact
        // texts.
        String[] texts = {"The life and work of the President.", "The life and work of the First Lady.", "Address: 1 Peltato Street"};

        for (int row = 4; row <= 6; row++) {
            Fragment fragment = openMenuRow(activity, row);
            // Each row opens a new BiographyFragment, and the test waits until its WebView has
            // been given a page.
            String page = waitForPage((WebView) fragment.getView().findViewById(R.id.wvBiography));
            assertTrue(page, page.contains(texts[row - 4]));
        }
    }

    @Test
    public void biographyIsRightToLeftInArabic() throws Exception {
        MainActivity activity = startMain("العربية");

        String page = waitForPage((WebView) openMenuRow(activity, 4).getView().findViewById(R.id.wvBiography));

        // The rewrite turns the page's opening html tag into one with dir="rtl" and keeps its
        // trailing space, so the page starts with "<html dir="rtl" >".
        assertTrue(page, page.startsWith("<html dir=\"rtl\" ><body><h1>الرئيس"));
    }

    @Test
    public void withoutAConnectionTheWarningShowsAndTheAppCloses() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app is expected to show its no-connection snackbar.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = startMain("English");

        assertTrue(waitForSnack(activity).startsWith("There is no active internet connection."));
        // Advancing the main looper by six seconds must leave the activity finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
    }
}
