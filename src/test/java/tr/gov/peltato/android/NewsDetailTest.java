/*
 * Checks NewsDetailActivity against the ContentApiStub server. A detail id, taken from an intent
 * extra or from a link's path, picks the news item, and its HTML is shown in the WebView. The
 * share action then starts a chooser whose text is the item's title followed by its public URL.
 * Each test first sets the shared Constants.CONFIGURATIONS.SelectedLanguage, and the language
 * decides the page direction, the error text and the share title.
 */
package tr.gov.peltato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import tr.gov.peltato.android.Constants.Constants;

public class NewsDetailTest extends AppTestBase {

    /**
     * The language is set before the activity is built because setup() runs onCreate at once; the
     * activity returned has already been created, started and resumed.
     */
    private static NewsDetailActivity open(String languageTitle, Intent intent) throws Exception {
        Constants.CONFIGURATIONS.SelectedLanguage = language(languageTitle);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailShowsTheItemAndSharesItsLink() throws Exception {
        Intent intent = new Intent().putExtra("detailId", "1003");
        NewsDetailActivity activity = open("English", intent);

        // The stub's newsdetail answer wraps the item's desc as "<html><head>…<h1>title</h1>…", so
        // the prefix and the heading show that the server's document reached the WebView for
        // English.
        String page = waitForPage((WebView) activity.findViewById(R.id.wvBiography));
        assertTrue(page, page.startsWith("<html><head>") && page.contains("<h1>News item 3</h1>"));

        // The shared text is the title, one space, then the item's URL, built from its id 1003 and
        // its friendly name.
        assertEquals("News item 3 https://www.peltato.gov.tr/news/11/1003/news-item-3.html", sharedText(activity));

        // With the cache on, the next opening shows the cached item, which is shared the same way.
        Constants.CONFIGURATIONS.ClearCache = false;
        activity = open("English", intent);
        // The reopened activity must render exactly the page fetched before, so the cached item
        // keeps the same HTML.
        assertEquals(page, waitForPage((WebView) activity.findViewById(R.id.wvBiography)));
        assertEquals("News item 3 https://www.peltato.gov.tr/news/11/1003/news-item-3.html", sharedText(activity));
    }

    /**
     * Selecting share must start a chooser titled in the selected language; the text to share sits
     * in the chooser's wrapped EXTRA_INTENT, not in the chooser itself.
     */
    private static String sharedText(NewsDetailActivity activity) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_shareDetail));
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share News", chooser.getStringExtra(Intent.EXTRA_TITLE));
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void aLinkOpensTheItemOfItsSixthPathSegmentRightToLeftInArabic() throws Exception {
        // Split on "/", the link gives "https:", "", the host, "akhbar", "21", "3002", so its
        // sixth piece is the item id 3002.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.peltato.gov.tr/akhbar/21/3002/khabar-2.html"));
        NewsDetailActivity activity = open("العربية", intent);

        String page = waitForPage((WebView) activity.findViewById(R.id.wvBiography));

        // The stub's page always starts with "<html><head>", so an opening rtl html tag shows the
        // app rewraps the page for Arabic.
        assertTrue(page, page.startsWith("<html dir=\"rtl\" >") && page.contains("خبر 2"));
    }

    @Test
    public void anUnknownItemShowsTheLanguagesErrorMessage() throws Exception {
        // Id 999 matches no news item, so the stub's newsDetail finds nothing and the request gets
        // a 404.
        NewsDetailActivity activity = open("English", new Intent().putExtra("detailId", "999"));

        assertEquals("An error occurred, please try again later.", waitForSnack(activity));
        // With no item loaded, share returns false and nothing is shared.
        assertEquals(false, activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_shareDetail)));
    }
}
