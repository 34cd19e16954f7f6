/*
 * Robolectric tests of the screen that follows the editor's confirm: saving the picture, with a
 * cancel and with refused storage permissions, sharing it and setting it as wallpaper. Each test
 * reaches FinalActivity through openFinal, which builds it from the intent EditActivity really
 * started, so the extras travel as they do in the app. Results are read back from the disk folder,
 * the media scanner, the chooser intent, the wallpaper manager and the latest toast.
 */
package photo.villa.editor.editordiamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.villa.editor.editordiamonds.AppTestSupport.*;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import photo.villa.editor.editordiamonds.activity.EditActivity;
import photo.villa.editor.editordiamonds.activity.FinalActivity;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    /**
     * Runs before every test because BitmapHelper's shapeItems and finalBitmap are static and
     * outlive any one activity, so a picture left by an earlier test could otherwise reach this
     * one.
     */
    @Before
    public void clearEditorState() {
        BitmapHelper.shapeItems.clear();
        BitmapHelper.finalBitmap = null;
    }

    /** The editor's confirm, then YES; builds the FinalActivity that it started. */
    private static FinalActivity openFinal() throws Exception {
        // startEditor comes from AppTestSupport; the confirm click below only opens a dialog, and
        // the answer that follows decides whether FinalActivity is started.
        EditActivity editor = startEditor(EditActivity.class);
        editor.findViewById(R.id.btn_confirmNAVMENU).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // getNextStartedActivity takes the intent from the editor's queue, and the class-name
        // check makes the test fail right here if YES started something else.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume with the editor's own intent, so the picture is
        // already in img_next when this returns.
        return Robolectric.buildActivity(FinalActivity.class, started).setup().get();
    }

    private static File appFolder() {
        return new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
    }

    private static int savedCount() {
        String[] names = appFolder().list();
        // File.list() gives null when the folder does not exist yet, and that counts as zero, so
        // the cancel check passes even before any save has created the folder.
        return names == null ? 0 : names.length;
    }

    @Test
    public void saveWritesPictureIntoAppFolderAndCancelWritesNothing() throws Exception {
        // With storage already granted, the save click goes straight to its dialog; the
        // refused-permissions test below leaves this out to reach the request instead.
        grantStorage();
        FinalActivity activity = openFinal();
        // The shown bitmap is captured before saving, so the file can later be checked against the
        // size the user saw.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_next)).getDrawable()).getBitmap();

        activity.findViewById(R.id.btn_save).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // After NEGATIVE nothing may be on disk; since the folder is still empty, the single file
        // found after YES below must come from that answer.
        assertEquals(0, savedCount());

        activity.findViewById(R.id.btn_save).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        File[] saved = appFolder().listFiles();
        assertEquals(1, saved.length);
        Bitmap decoded = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        assertEquals(shown.getWidth(), decoded.getWidth());
        assertEquals(shown.getHeight(), decoded.getHeight());
        assertTrue(isRed(centre(decoded)));
        // The saved path must also be handed to the media scanner, so the new file is listed
        // outside the app.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedStoragePermissionsSaveNothing() throws Exception {
        // No grantStorage here, so the save click must ask for permissions instead of showing its
        // dialog.
        FinalActivity activity = openFinal();
        activity.findViewById(R.id.btn_save).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The latest dialog is the editor's confirm, already answered, so a closed latest dialog
        // means save opened none of its own.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The denial is answered with request code 200 and a DENIED entry for each of the two
        // results; the looper is then idled so that any work posted from the callback has run
        // before the checks.
        activity.onRequestPermissionsResult(200, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, savedCount());
    }

    @Test
    public void shareSendsFileHoldingThePicture() throws Exception {
        FinalActivity activity = openFinal();
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(AppConstants.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap sent = BitmapFactory.decodeFile(stream.getPath());
        View layout = activity.findViewById(R.id.rel_img);
        // The shared file is compared with the rel_img layout's size rather than with the img_next
        // bitmap, so sharing renders at that layout's size.
        assertEquals(layout.getWidth(), sent.getWidth());
        assertEquals(layout.getHeight(), sent.getHeight());
        assertTrue(isRed(centre(sent)));
    }

    @Test
    public void setMakesThePictureTheWallpaper() throws Exception {
        FinalActivity activity = openFinal();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_next)).getDrawable()).getBitmap();
        activity.findViewById(R.id.btn_setWall).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // The wallpaper manager is read for FLAG_SYSTEM; sameAs compares size, config and every
        // pixel, so the bitmap must equal the shown one exactly.
        Bitmap wallpaper = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertTrue(wallpaper.sameAs(shown));
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
