package tr.gov.peltato.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start example, not one of the tests: the host's part only. Robolectric runs MainActivity as
 * a user's first start against the content API stand-in, then the screen's texts are printed and
 * a screenshot is written to target/start-screen.png. Run: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView lvSettings = (ListView) activity.findViewById(R.id.lvSettings);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once a language row is laid out, so the texts and the screenshot
                // include the list.
                return lvSettings.getChildCount() > 0;
            }
        });

        View screen = activity.getWindow().getDecorView();
        for (String text : texts(screen))
            System.out.println(text);

        // The bitmap takes the laid-out size of the whole window, bars included.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing gives real pixels only because the class runs with native graphics.
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start-screen.png");
        // PNG is lossless, so the quality argument 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/start-screen.png");
    }
}
