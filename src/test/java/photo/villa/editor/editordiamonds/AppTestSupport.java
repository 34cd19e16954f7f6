package photo.villa.editor.editordiamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils.AppController;
import photo.villa.editor.editordiamonds.ShapeUtils.ShapeView;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import promo.PromoServer;

/** Shared helpers of the tests: the promotion-service stand-in on loopback, pictures, permissions, waiting. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the promotion service on a free loopback port and points the native setting at it. */
    public static PromoServer startPromo() throws Exception {
        PromoServer server = PromoServer.start(0);
        // Every test gets its own port, so tests never share a server.
        System.setProperty("maksekure.url", server.baseUrl());
        return server;
    }

    /** Stops the promotion service (if it was started) and clears the native setting. */
    public static void stopPromo(PromoServer server) {
        if (server != null) {
            server.stop();
        }
        // Cleared even without a server, so the next test does not see an old address.
        System.clearProperty("maksekure.url");
    }

    /** Runs the main looper until the condition holds or the time is out; returns the condition's last value. */
    public static boolean idleUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checks once more on return, so a condition that turns true at the last moment still
            // counts.
            if (condition.call() || System.currentTimeMillis() > end) {
                return condition.call();
            }
            // The pause lets background threads, such as Volley's network threads, make progress
            // between idles.
            Thread.sleep(20);
        }
    }

    /** Idles the main looper until the app's Volley queue holds no request (each one answered and delivered). */
    public static boolean idleUntilRequestsDone() throws Exception {
        return idleUntil(AppTestSupport::requestsDone, 10000);
    }

    static boolean requestsDone() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // The filter only counts: it returns false, so no request is cancelled. The one-element
        // array lets the lambda change the count.
        final int[] pending = {0};
        queue.cancelAll(request -> {
            pending[0]++;
            return false;
        });
        return pending[0] == 0;
    }

    public static void assertStorePage(Activity activity, String uri) {
        // Null when nothing was started, and the next line then throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    public static boolean visible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A solid-colour JPEG of the given size in the app's cache dir, as the crop screen leaves it. */
    public static File picture(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy, so isRed and isCyan compare against thresholds rather than exact
            // values.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Starts an editor as MainActivity does (a red 240×240 picture's file:// Uri in "FINAL_URI"); waits for its photo. */
    public static <T extends Activity> T startEditor(Class<T> editor) throws Exception {
        File cropped = picture("cropped.jpg", 240, 240, Color.RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor)
                .putExtra("FINAL_URI", Uri.fromFile(cropped).toString());
        T edit = Robolectric.buildActivity(editor, intent).setup().get();
        ViewGroup layout = edit.findViewById(R.id.relative_edit);
        // Child 0 of the layout is not a photo; the second child appears once the picture has
        // loaded.
        assertTrue(idleUntil(() -> layout.getChildCount() == 2, 10000));
        settle();
        return edit;
    }

    // Lets the next frames lay the screen out
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the editor, confirms (YES) and saves on the final screen: the red picture all the way into the app folder. */
    public static void showConfirmAndSave(Class<? extends Activity> editClass, Class<? extends Activity> finalClass)
            throws Exception {
        Activity edit = startEditor(editClass);
        assertTrue(isRed(centre(masked(photo(edit, 0)))));

        edit.findViewById(R.id.btn_confirmNAVMENU).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(finalClass.getName(), next.getComponent().getClassName());

        Activity fin = Robolectric.buildActivity(finalClass, next).setup().get();
        ImageView preview = fin.findViewById(R.id.img_next);
        assertTrue(isRed(centre(((BitmapDrawable) preview.getDrawable()).getBitmap())));

        grantStorage();
        fin.findViewById(R.id.btn_save).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Exactly one file has to be saved. listFiles returns null when the folder is missing,
        // which makes this line throw.
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName).listFiles();
        assertEquals(1, saved.length);
        assertTrue(isRed(centre(BitmapFactory.decodeFile(saved[0].getPath()))));
    }

    // Editor helpers: the photos (first one the cropped picture), selecting one, dialog answers, list items, pixels
    public static ShapeView photo(Activity edit, int index) {
        // Child 0 of the layout is not a photo, so photo index 0 is child 1.
        return (ShapeView) ((ViewGroup) edit.findViewById(R.id.relative_edit)).getChildAt(index + 1);
    }

    // a tap selects the photo and opens its opacity menu, a second tap goes back to the menu bar
    public static void select(ShapeView photo) {
        photo.performClick();
        photo.performClick();
    }

    public static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View item(Activity edit, int recyclerId, int position) {
        RecyclerView list = (RecyclerView) edit.findViewById(recyclerId);
        assertTrue(list.isShown());
        // The items sit two groups deep under the list's first child, and the position counts
        // within that inner group.
        return ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(position);
    }

    public static Bitmap masked(ShapeView photo) {
        return ((BitmapDrawable) photo.getImageView().getBackground()).getBitmap();
    }

    public static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    public static boolean isRed(int color) {
        // Only red requires full opacity. The limits allow for JPEG and filter rounding, e.g. 250,
        // 5, 5 counts as red.
        return Color.alpha(color) == 255 && Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60;
    }

    public static boolean isCyan(int color) {
        // Alpha is not checked, so an inverted pixel counts as cyan whatever its opacity.
        return Color.red(color) < 60 && Color.green(color) > 200 && Color.blue(color) > 200;
    }
}
