/*
 * Robolectric tests of the My Creations screens: the grid of saved pictures, the full-screen
 * viewer with its counter, swiping, sharing and deleting. Pictures are written as PNG files into
 * the app folder on mounted external storage before the screens are opened. Because the grid loads
 * images through Glide, the tests record the colour each cell shows and poll the looper until the
 * viewer's page shows the expected one. Deletion goes through a content provider registered under
 * the "media" authority; one version deletes the file it is given, the other reports that no file
 * is indexed. The delete helper is public so the other editors' tests can run it against their own
 * viewer class.
 */
package photo.villa.editor.editordiamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import photo.villa.editor.editordiamonds.activity.CreationActivity;
import photo.villa.editor.editordiamonds.activity.CreationViewActivity;
import photo.villa.editor.editordiamonds.activity.MainActivity;
import photo.villa.editor.editordiamonds.utils.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    /** Stands in for the device's media provider: a delete of "_data=?" deletes that file and counts it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Answers 1 only when the selection is "_data=?" and the file at args[0] really gets
         * deleted, otherwise 0.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return "_data=?".equals(selection) && new File(args[0]).delete() ? 1 : 0;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Queries return no cursor; only delete is used by these tests.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A media provider that has indexed no file. */
    public static class EmptyMediaProvider extends MediaProvider {
        /**
         * Always reports 0 rows, as if the file were not in the media index, and leaves the file
         * in place.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /** Saved pictures in the app folder, one solid colour each, on a device whose storage is mounted. */
    private static void savePictures(int... colors) throws Exception {
        // Mounted storage state is set before any file is written or the app lists the folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
        // mkdirs must create the folder, so this helper can run only once per test.
        assertTrue(folder.mkdirs());
        for (int i = 0; i < colors.length; i++) {
            // Widths 60, 70, 80, ... for the pictures in order, each 50 px high and filled with
            // one colour.
            Bitmap bitmap = Bitmap.createBitmap(60 + 10 * i, 50, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            // Files are named IMG_0.png, IMG_1.png, ... after their position in the argument list.
            try (FileOutputStream out = new FileOutputStream(new File(folder, "IMG_" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Main screen → My Creations; the grid laid out. */
    private static GridView openCreations() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mycreationCS).performClick();
        // The click only starts an intent, which is then built into the real CreationActivity
        // below.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CreationActivity.class.getName(), started.getComponent().getClassName());
        CreationActivity creations = Robolectric.buildActivity(CreationActivity.class, started).setup().get();
        // Runs pending main-thread work so the grid's cells are laid out before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return creations.findViewById(R.id.gridview_creation);
    }

    /** Taps the grid's cell and builds the viewer that it started. */
    private static CreationViewActivity tap(GridView grid, int position) {
        // Clicks the cell by position and id as a real tap would.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        // The grid's context is the CreationActivity, whose next started intent is the viewer.
        Intent started = shadowOf((android.app.Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(CreationViewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CreationViewActivity.class, started).setup().get();
    }

    /** Centre colour of what an ImageView shows (the last layer of Glide's cross-fade), or 0 when empty. */
    private static int shownColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        // During Glide's cross-fade the view holds a TransitionDrawable, and its last layer is the
        // picture being faded in.
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable transition = (TransitionDrawable) drawable;
            drawable = transition.getDrawable(transition.getNumberOfLayers() - 1);
        }
        // An empty drawable or one without a size gives 0, which the grid check filters out.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return 0;
        }
        // Draws the drawable at its own size, so the centre pixel is that of the picture.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Waits until the viewer's page (Glide decodes on its own threads) shows the given colour. */
    private static boolean pageShows(CreationViewActivity viewer, int color) throws Exception {
        // The page is looked up again on each poll because the pager may create it after the
        // viewer starts.
        return AppTestSupport.idleUntil(() -> {
            ImageView page = viewer.findViewById(R.id.imgRow);
            return page != null && shownColor(page) == color;
        }, 10000);
    }

    private static String counter(Activity viewer) {
        // The counter text has the form "position/count", position counted from 1.
        return ((TextView) viewer.findViewById(R.id.lbl_count)).getText().toString();
    }

    private static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        // Down at x 300, move to 200, up at 100 within 100 ms: a 200 px drag to the left, which
        // turns to the next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
        // Lets the pager finish its scroll and update the counter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsSavedPicturesAndViewerOpensPagesAndSharesTheTappedOne() throws Exception {
        savePictures(Color.RED, Color.GREEN, Color.BLUE);
        GridView grid = openCreations();
        // One cell for each of the three saved files.
        assertEquals(3, grid.getChildCount());
        int[] cells = new int[3];
        for (int i = 0; i < 3; i++) {
            cells[i] = shownColor((ImageView) grid.getChildAt(i));
        }
        // Each cell shows a loaded picture and all three differ; the test does not assume which
        // file lands in which cell.
        assertEquals(3, java.util.stream.IntStream.of(cells).distinct().filter(c -> c != 0).count());

        CreationViewActivity viewer = tap(grid, 1);
        // Tapping the second cell opens the viewer at position 2 of 3.
        assertEquals("2/3", counter(viewer));
        assertTrue(pageShows(viewer, cells[1]));

        swipeLeft(viewer.findViewById(R.id.viewpager));
        // One swipe to the left moves to the third page.
        assertEquals("3/3", counter(viewer));
        assertTrue(pageShows(viewer, cells[2]));

        viewer.findViewById(R.id.btn_sharefullgallery).performClick();
        // The started activity is a chooser whose EXTRA_INTENT holds the actual ACTION_SEND
        // intent.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(AppConstants.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap sent = BitmapFactory.decodeFile(stream.getPath());
        // The shared file is the picture on the current page, the third cell's colour.
        assertEquals(cells[2], sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2));
    }

    @Test
    public void deleteAsksThenDropsThePageAndClosesAfterTheLast() throws Exception {
        // Registers the deleting provider under the "media" authority so the viewer's delete
        // reaches it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        savePictures(Color.RED, Color.BLUE);
        GridView grid = openCreations();
        // Colour of the second cell, which should be shown once the first picture is deleted.
        int other = shownColor((ImageView) grid.getChildAt(1));
        CreationViewActivity viewer = tap(grid, 0);
        assertEquals("1/2", counter(viewer));

        viewer.findViewById(R.id.btn_deletefullgallery).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Cancelling the question leaves the counter unchanged.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("1/2", counter(viewer));

        viewer.findViewById(R.id.btn_deletefullgallery).performClick();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirmation before checking the counter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", counter(viewer));
        assertEquals("Delete photo successfully", ShadowToast.getTextOfLatestToast());
        // The remaining page now shows the other picture.
        assertTrue(pageShows(viewer, other));
        // One picture is still left, so the viewer stays open.
        assertFalse(viewer.isFinishing());

        // with the preference set, delete does not ask; the last delete closes the viewer
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("delete_image_alert", true).commit();
        viewer.findViewById(R.id.btn_deletefullgallery).performClick();
        // No new dialog was shown, so the latest one is still the earlier question.
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
        // Deleting the last picture finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aPictureTheMediaIndexLacksIsDeletedFromTheFolder() throws Exception {
        // Runs the shared delete helper with this copy's viewer.
        deleteRemovesAPictureTheMediaIndexLacks(CreationViewActivity.class);
    }

    /** Deletes, in the given copy's viewer (started as My Creations starts it, not asking), one of two pictures that the media provider has not indexed. */
    public static void deleteRemovesAPictureTheMediaIndexLacks(Class<? extends Activity> viewerClass) throws Exception {
        // The provider deletes nothing, so the file must still disappear from the folder for the
        // checks below to pass.
        Robolectric.setupContentProvider(EmptyMediaProvider.class, "media");
        savePictures(Color.RED, Color.BLUE);
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
        File[] saved = folder.listFiles();
        // Paths in the order listFiles returned them; the viewer starts at the first.
        String[] paths = {saved[0].getPath(), saved[1].getPath()};
        // With this preference set the delete runs without asking, so no dialog has to be
        // answered.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("delete_image_alert", true).commit();
        // The same extras My Creations passes: start position, the file paths and their count.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), viewerClass)
                .putExtra("position", 0).putExtra("filepath", paths).putExtra("size", 2);
        Activity viewer = Robolectric.buildActivity(viewerClass, open).setup().get();
        viewer.findViewById(R.id.btn_deletefullgallery).performClick();
        // One of the two files is gone from the folder.
        assertEquals(1, folder.list().length);
        assertEquals("Delete photo successfully", ShadowToast.getTextOfLatestToast());
        // The counter drops to the single remaining picture.
        assertEquals("1/1", counter(viewer));
    }
}
