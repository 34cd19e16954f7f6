package photo.villa.editor.editordiamonds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import photo.villa.editor.editordiamonds.activity.MainActivity;
import promo.PromoServer;

/**
 * The README's start: the promotion service stand-in on loopback, MainActivity launched in Robolectric (the host),
 * the screen printed (each visible view: class, id name, text) and saved as target/screenshot-main.png.
 * Not part of the test run (surefire excludes it); run with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        PromoServer server = AppTestSupport.startPromo();
        try {
            final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final ViewGroup grid = activity.findViewById(R.id.ads_gridview);
            // The result is ignored: the screen is printed and saved even if the grid never fills
            // within 10000 ms.
            AppTestSupport.idleUntil(() -> AppTestSupport.visible(grid) && grid.getChildCount() > 0, 10000);
            // Volley hands each icon over with a post delayed by 100 ms: let the host's clock run until no request
            // is left, and 100 ms past that
            AppTestSupport.idleUntil(() -> {
                // done is read before idling, so the loop idles one more 100 ms step after the
                // last request has finished.
                boolean done = AppTestSupport.requestsDone();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return done;
            }, 10000);
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // createBitmap throws on zero width or height, so the decor view must have been laid
            // out with a size.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The relative path resolves against the working directory, where target/ has to
            // exist.
            File out = new File("target/screenshot-main.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // GONE and INVISIBLE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up; views without an id (View.NO_ID is -1) print no id.
        String id = view.getId() > 0 ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            // Resources.NotFoundException is a RuntimeException; an id with no resource entry
            // prints without a name instead of stopping the print.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
