/*
 * Drives the news list of MainActivity against the ContentApiStub, whose list endpoint serves the
 * slice given by skip and take. The phone ListView and the tablet RecyclerView each load a first
 * page of twenty items. The ListView grows by a page on reaching its end, and a tap opens
 * NewsDetailActivity with the item's title and id. Further cases cover a refresh that replaces a
 * stale list, a failed first load followed by a working server, and a category with no items at
 * all.
 */
package tr.gov.peltato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import contentapi.ContentApiStub;
import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.DTO.News;

public class NewsTest extends AppTestBase {

    @Test
    public void phoneListPagesRefreshesAndOpensTheDetail() throws Exception {
        final MainActivity activity = startMain("English");
        ListView lvNews = (ListView) activity.findViewById(R.id.lvNews);

        // The first page gives 20 items; scrolling to the end asks for the next slice, so items 21
        // to 40 join and position 39 holds "News item 40".
        waitForCount(lvNews, 20);
        scrollToEnd(lvNews);
        waitForCount(lvNews, 40);
        assertEquals("News item 40", ((News) lvNews.getItemAtPosition(39)).getTitle());

        ((NewsFragment) activity.getFragmentManager().findFragmentById(R.id.container)).onRefresh();
        // A hidden progress bar marks the end of the refresh; a count can't mark it here, since
        // the count is 40 both before and after.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE;
            }
        });
        // A refresh of a list that still matches the server keeps all 40 items rather than
        // dropping back to one page.
        assertEquals(40, lvNews.getCount());

        // A list loaded before the newest story was published: the refresh's first page takes its
        // place.
        NewsFragment fragment = (NewsFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        // Removing the head and notifying the adapter leaves 39 items whose first no longer
        // matches the server's first item.
        fragment.news.remove(0);
        fragment.newsAdapter.notifyDataSetChanged();
        fragment.onRefresh();
        waitForCount(lvNews, 20);
        assertEquals("News item 1", ((News) lvNews.getItemAtPosition(0)).getTitle());

        // Position 2 is the third item, so the detail must receive "News item 3" and id "1003".
        lvNews.performItemClick(lvNews.getAdapter().getView(2, null, lvNews), 2, 0);
        Intent detail = nextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("News item 3", detail.getStringExtra("detailTitle"));
        assertEquals("1003", detail.getStringExtra("detailId"));
    }

    @Test
    public void aFailedOrEmptyFirstPageLeavesTheListUsable() throws Exception {
        // Any path under "/missing" matches no case in the stub's answer switch, so every request
        // gets a 404 and the first load fails with a snackbar.
        System.setProperty("content.api.baseUrl", ContentApiStub.startOnce() + "/missing");
        MainActivity activity = startMain("English");
        ListView lvNews = (ListView) activity.findViewById(R.id.lvNews);
        waitForSnack(activity);

        // Once the server answers again, reaching the end of the list loads the first page.
        System.setProperty("content.api.baseUrl", ContentApiStub.startOnce());
        scrollToEnd(lvNews);
        waitForCount(lvNews, 20);

        Constants.CONFIGURATIONS.SelectedLanguage = language("English");
        // Category 99 has no items in the stub's data, so the first page is an empty array; the
        // list must settle at zero with the progress bar hidden.
        Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().setNews(99);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForCount((ListView) activity.findViewById(R.id.lvNews), 0);
        assertFalse(activity.findViewById(R.id.progressbar).isShown());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletGridLeadsWithTheSpotItemAndOpensTheDetail() throws Exception {
        MainActivity activity = startMain("English");
        final RecyclerView rvNews = (RecyclerView) activity.findViewById(R.id.rvNews);
        // Positions 0 and 1 are both read below, so the test waits until the second holder is
        // bound.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rvNews.findViewHolderForAdapterPosition(1) != null;
            }
        });

        assertEquals(20, rvNews.getAdapter().getItemCount());
        ImageView spotImage = (ImageView) rvNews.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.newsImage);
        ImageView regularImage = (ImageView) rvNews.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.newsImage);
        // Position 0 is the spot item, and its image is laid out at twice the height of a regular
        // one.
        assertEquals(2 * regularImage.getLayoutParams().height, spotImage.getLayoutParams().height);

        rvNews.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = nextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Position 1 is the second item, hence id "1002".
        assertEquals("1002", detail.getStringExtra("detailId"));
    }
}
