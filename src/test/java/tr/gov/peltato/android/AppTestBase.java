package tr.gov.peltato.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import contentapi.ContentApiStub;
import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.Helpers.CacheManager;

/**
 * Points the app at the content API stand-in on loopback and resets the static state that the
 * app keeps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void pointAtStandIn() throws Exception {
        System.setProperty("content.api.baseUrl", ContentApiStub.startOnce());
        Constants.CONFIGURATIONS.SelectedLanguage = null;
        Constants.CONFIGURATIONS.ClearCache = null;
        CacheManager.GetInstance().Clear();
    }

    /**
     * Runs what the background requests post to the main thread until the condition holds, for
     * ten seconds at the most.
     */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("the app did not get there in time");
    }

    /**
     * The texts of the shown TextViews below the view, in layout order.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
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
