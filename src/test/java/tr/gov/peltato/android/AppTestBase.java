package tr.gov.peltato.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import contentapi.ContentApiStub;
import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.DTO.LanguageConfigurations;
import tr.gov.peltato.android.Helpers.CacheManager;
import tr.gov.peltato.android.Helpers.JsonHelper;

/**
 * Points the app at the content API stand-in on loopback, resets the static state that the app
 * keeps, and drives the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void pointAtStandIn() throws Exception {
        // This runs before every test; the stub's base url returned by startOnce goes into this
        // system property.
        System.setProperty("content.api.baseUrl", ContentApiStub.startOnce());
        // The app keeps the language, ClearCache and the cache in static fields, which outlive one
        // test in the same process. A null ClearCache also keeps the fragments from reading the
        // cache.
        Constants.CONFIGURATIONS.SelectedLanguage = null;
        Constants.CONFIGURATIONS.ClearCache = null;
        CacheManager.GetInstance().Clear();
    }

    /**
     * The stand-in's configuration of the language with this title.
     */
    static LanguageConfigurations language(String title) throws Exception {
        // The path is relative to the working directory the tests run in.
        String json = new String(Files.readAllBytes(Paths.get("stubs/contentapi/languages.json")), StandardCharsets.UTF_8);
        List<LanguageConfigurations> languages = JsonHelper.ListCast(json, new TypeToken<ArrayList<LanguageConfigurations>>() {
        }.getType());
        for (LanguageConfigurations language : languages) {
            if (language.getLanguageTitle().equals(title))
                return language;
        }
        // An unknown title fails the test at once.
        throw new IllegalArgumentException(title);
    }

    /**
     * MainActivity started with this language selected, as the app starts with a saved one.
     */
    static MainActivity startMain(String title) throws Exception {
        // This takes the place of the language MainApplication would read from the preferences.
        Constants.CONFIGURATIONS.SelectedLanguage = language(title);
        // setup() runs the lifecycle up to resume, so onCreate has already opened row 1 when this
        // returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Fragment openMenuRow(MainActivity activity, int position) {
        ListView lvMenu = (ListView) activity.findViewById(R.id.lvMenu);
        // A freshly made row view is passed, and both the position and the id are the row
        // position.
        lvMenu.performItemClick(lvMenu.getAdapter().getView(position, null, lvMenu), position, position);
        // Running the main looper lets the committed transaction take effect, so findFragmentById
        // sees the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Shows the list's last row and tells its scroll listener that the scrolling stopped there.
     */
    static void scrollToEnd(ListView listView) {
        listView.setSelection(listView.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The scroll listener is called directly with SCROLL_STATE_IDLE after the list has had 100
        // ms to lay out.
        shadowOf(listView).getOnScrollListener().onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Runs what the background requests post to the main thread, and the frames, until the
     * condition holds, for ten seconds at the most.
     */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Each round gives 20 ms of looper time to run what was posted and 20 ms of real sleep to
        // the request thread. 500 rounds of 20 ms make the ten seconds.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("the app did not get there in time");
    }

    static void waitForCount(final AdapterView<?> view, final int count) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter stays null until the answer arrives.
                return view.getAdapter() != null && view.getAdapter().getCount() == count;
            }
        });
    }

    /**
     * The HTML that the WebView shows, once it has some.
     */
    static String waitForPage(final WebView webView) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This is non-null once loadDataWithBaseURL has been called.
                return shadowOf(webView).getLastLoadDataWithBaseURL() != null;
            }
        });
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        return page.data;
    }

    static String waitForSnack(final Activity activity) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // snackbar_text exists only while a Snackbar is shown.
                return activity.getWindow().getDecorView().findViewById(R.id.snackbar_text) != null;
            }
        });
        return ((TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The texts of the shown TextViews below the view, in layout order.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible is skipped along with its children, and so is an empty
        // TextView.
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
