/*
 * Covers the press announcement screen, opened as menu row 2 of MainActivity. Its list pages
 * through the stub's skip and take slices up to 25 items, and it adds no item twice when a page
 * overlaps or a refresh runs. With ClearCache false it reuses cached pages, and it stays usable
 * after a failed or empty answer. On a tablet a WebView pane beside the list shows the first item,
 * then the tapped one, and the toolbar's share action shares whatever the pane shows.
 * PressAnnouncementDetailActivity shows the body passed in its intent and shares only when a
 * content id is given.
 */
package tr.gov.peltato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.Callable;

import contentapi.ContentApiStub;
import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.DTO.PressAnnouncement;

public class PressAnnouncementTest extends AppTestBase {

    /**
     * Every test here enters the screen through menu row 2, so a change in the menu's order breaks
     * them all; the helper returns only once the first page of 20 is shown.
     */
    private static ListView openPressAnnouncements(MainActivity activity) throws Exception {
        ListView lvPressAnnouncement = (ListView) openMenuRow(activity, 2).getView().findViewById(R.id.lvPressAnnouncement);
        waitForCount(lvPressAnnouncement, 20);
        return lvPressAnnouncement;
    }

    /**
     * The caller must trigger the share first; this reads the next started intent as the chooser
     * and returns the text from its wrapped EXTRA_INTENT.
     */
    private static String sharedText() {
        Intent chooser = nextStartedActivity();
        assertEquals("Share Press Announcement", chooser.getStringExtra(Intent.EXTRA_TITLE));
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void phoneListPagesAndOpensTheDetail() throws Exception {
        MainActivity activity = startMain("English");
        ListView lvPressAnnouncement = openPressAnnouncements(activity);

        scrollToEnd(lvPressAnnouncement);
        // The count stops at 25, so the second request adds only five items.
        waitForCount(lvPressAnnouncement, 25);

        // Position 21 is the 22nd item, so its title, content id 5022 and friendly name all carry
        // 22, and its body text travels in "announcementDetail".
        lvPressAnnouncement.performItemClick(lvPressAnnouncement.getAdapter().getView(21, null, lvPressAnnouncement), 21, 0);
        Intent detail = nextStartedActivity();
        assertEquals(PressAnnouncementDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Press announcement 22", detail.getStringExtra("announcementTitle"));
        assertEquals(5022, detail.getIntExtra("announcementContentId", 0));
        assertEquals("/en/press/press-announcement-22", detail.getStringExtra("friendlyName"));
        assertTrue(detail.getStringExtra("announcementDetail").contains("Text of press announcement 22."));
    }

    @Test
    public void aRefreshedOrOverlappingPageAddsNoItemTwice() throws Exception {
        MainActivity activity = startMain("English");
        ListView lvPressAnnouncement = openPressAnnouncements(activity);
        PressAnnouncementFragment fragment = (PressAnnouncementFragment) activity.getFragmentManager().findFragmentById(R.id.container);

        // A list loaded before the newest announcement was published: the next page begins with
        // its last item, and the refresh's first page takes its place.
        fragment.pressAnnouncements.remove(0);
        fragment.pressAnnouncementAdapter.notifyDataSetChanged();
        scrollToEnd(lvPressAnnouncement);
        // With items 2 to 20 held (19 of them), the next page starts with item 20 again; keeping
        // both copies would give 25, so 24 items ending in "Press announcement 25" shows the
        // repeat was dropped.
        waitForCount(lvPressAnnouncement, 24);
        assertEquals("Press announcement 25", ((PressAnnouncement) lvPressAnnouncement.getItemAtPosition(23)).getTitle());

        // After the refresh the list holds only the first page: 20 items from item 1, not the 24
        // held before.
        fragment.onRefresh();
        waitForCount(lvPressAnnouncement, 20);
        assertEquals("Press announcement 1", ((PressAnnouncement) lvPressAnnouncement.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void withTheCacheOnACachedPageJoinsTheList() throws Exception {
        MainActivity activity = startMain("English");
        scrollToEnd(openPressAnnouncements(activity));
        waitForCount((ListView) activity.findViewById(R.id.lvPressAnnouncement), 25);

        // With ClearCache false the reopened screen may use the pages cached by the first run, and
        // it must again reach exactly 25 with no item repeated.
        Constants.CONFIGURATIONS.ClearCache = false;
        ListView lvPressAnnouncement = openPressAnnouncements(activity);
        scrollToEnd(lvPressAnnouncement);
        waitForCount(lvPressAnnouncement, 25);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletAFailedOrEmptyFirstPageLeavesTheScreenUsable() throws Exception {
        // Every request under "/missing" gets a 404 from the stub, so the tablet's first page
        // fails.
        System.setProperty("content.api.baseUrl", ContentApiStub.startOnce() + "/missing");
        MainActivity activity = startMain("English");
        final Fragment fragment = openMenuRow(activity, 2);
        // A hidden progress bar means the failed load has finished.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !fragment.getView().findViewById(R.id.progressbar).isShown();
            }
        });
        // After the failure the list stays enabled, and share returns false because no
        // announcement is shown.
        assertTrue(fragment.getView().findViewById(R.id.lvPressAnnouncement).isEnabled());
        assertFalse(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_shareDetail)));

        System.setProperty("content.api.baseUrl", ContentApiStub.startOnce());
        // Category 99 holds nothing in the stub, so reopening row 2 gets an empty first page and
        // the list must settle at zero.
        Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().setPressAnnouncement(99);
        waitForCount((ListView) openMenuRow(activity, 2).getView().findViewById(R.id.lvPressAnnouncement), 0);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletPaneShowsTheFirstThenTheTappedItemAndSharesIt() throws Exception {
        MainActivity activity = startMain("English");
        ListView lvPressAnnouncement = openPressAnnouncements(activity);
        WebView pane = (WebView) activity.findViewById(R.id.wvPressAnnouncementDetail);

        // Before any tap, the pane shows the first announcement and the toolbar already offers
        // share.
        assertTrue(waitForPage(pane).contains("Text of press announcement 1."));
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_shareDetail));

        // The list is at its top, so child 2 is the third row, announcement 3.
        lvPressAnnouncement.performItemClick(lvPressAnnouncement.getChildAt(2), 2, 0);
        assertTrue(waitForPage(pane).contains("Text of press announcement 3."));

        // The share reaches the activity with the options panel feature id, as a toolbar tap
        // would, and must share the item now in the pane, number 3.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_shareDetail));
        assertEquals("Press announcement 3 https://www.peltato.gov.tr/press/12/5003/press-announcement-3.html", sharedText());
    }

    @Test
    public void detailShowsTheBodyAndSharesItUnlessItHasNoContentId() throws Exception {
        Constants.CONFIGURATIONS.SelectedLanguage = language("English");
        // All the detail's data comes as extras; the body is shown exactly as passed, and share
        // builds its URL from content id 5002 and the friendly name.
        Intent intent = new Intent().putExtra("announcementDetail", "<html><body>Body</body></html>").putExtra("announcementTitle", "Title")
                .putExtra("announcementContentId", 5002).putExtra("friendlyName", "/en/press/press-announcement-2").putExtra("title", "Title");
        PressAnnouncementDetailActivity activity = Robolectric.buildActivity(PressAnnouncementDetailActivity.class, intent).setup().get();

        assertEquals("<html><body>Body</body></html>", waitForPage((WebView) activity.findViewById(R.id.wvPressAnnouncementDetail)));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_shareDetail));
        assertEquals("Title https://www.peltato.gov.tr/press/12/5002/press-announcement-2.html", sharedText());

        // Without announcementContentId, share returns false and starts no chooser, so
        // nextStartedActivity gives null.
        intent.removeExtra("announcementContentId");
        activity = Robolectric.buildActivity(PressAnnouncementDetailActivity.class, intent).setup().get();
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_shareDetail)));
        assertNull(nextStartedActivity());
    }
}
