/*
 * Robolectric tests of how a picture reaches the editor: a gallery pick or a camera shot goes to
 * CropImageActivity with request code 203, and its result opens EditActivity with the cropped Uri.
 * Other cases covered are refused permissions, which show a snackbar linking to the app's
 * settings; a cancelled shot, which deletes its MediaStore row; a device without a camera; and a
 * file the crop cannot read. crop() runs the crop screen from the intent MainActivity started and
 * feeds its result back. assertEditorShows then builds the editor from the next intent and waits
 * for the picture to load.
 */
package photo.villa.editor.editordiamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.standlib.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import photo.villa.editor.editordiamonds.activity.EditActivity;
import photo.villa.editor.editordiamonds.activity.MainActivity;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;

@RunWith(RobolectricTestRunner.class)
public class PhotoInTest {

    /**
     * BitmapHelper's shapeItems and finalBitmap are static, so they are reset before every test to
     * keep one editor run from leaking into the next.
     */
    @Before
    public void clearEditorState() {
        BitmapHelper.shapeItems.clear();
        BitmapHelper.finalBitmap = null;
    }

    @Test
    public void aGalleryPictureGoesThroughTheSquareCropIntoTheEditor() throws Exception {
        // Storage is granted first so the gallery click starts ACTION_PICK at once instead of
        // asking for permissions.
        AppTestSupport.grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_galleryCS).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picture = AppTestSupport.picture("picked.jpg", 300, 200, Color.BLUE);
        // receiveResult hands MainActivity the pick's answer, a file Uri to the 300 by 200
        // picture, just as the gallery app would.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Uri cropped = crop(main);
        Bitmap square = BitmapFactory.decodeFile(cropped.getPath());
        // The crop is square with side equal to the shorter edge: 300 by 200 gives 200 by 200.
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        assertEditorShows(main, cropped);
    }

    @Test
    public void refusedPermissionsShowTheSnackbarWithItsSettingAction() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_galleryCS).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request is answered with its own code and permission list, with both results DENIED.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(Intent.ACTION_PICK.equals(shadowOf(main).getNextStartedActivity().getAction()));

        TextView text = main.findViewById(R.id.snackbar_text);
        assertEquals(main.getString(R.string.runtime_permission_msg), text.getText().toString());
        ViewGroup bar = (ViewGroup) text.getParent();
        // In the snackbar layout, the message is the first child of its parent and the action
        // button the second.
        TextView action = (TextView) bar.getChildAt(1);
        assertEquals("SETTING", action.getText().toString());
        action.performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The SETTING action opens this app's own details page, using the package: scheme followed
        // by its package name.
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    @Test
    public void aCameraShotGoesThroughTheCropIntoTheEditor() throws Exception {
        grantCamera(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.btn_cameraCS).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The output Uri is read before recreating, because the camera writes to the row it was
        // first given.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result then arrives at a new instance, so MainActivity has to keep the pending
        // output Uri across recreation for the crop to find the shot.
        MainActivity main = controller.recreate().get(); // e.g. rotated while the camera app is open

        // the camera app writes its shot to the MediaStore row it was given
        File picture = AppTestSupport.picture("shot.jpg", 160, 240, Color.GREEN);
        // registerInputStream makes reading the output Uri return the bytes of the picture file,
        // as if the camera app had written them.
        shadowOf(main.getContentResolver()).registerInputStream(output, new FileInputStream(picture));
        // The data intent is null because the camera reports only success and the picture is at
        // the output Uri.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Uri cropped = crop(main);
        // 160 wide by 240 high gives a square of side 160, the shorter edge, so the height alone
        // proves the crop.
        assertEquals(160, BitmapFactory.decodeFile(cropped.getPath()).getHeight());
        assertEditorShows(main, cropped);
    }

    @Test
    public void aCancelledShotDeletesItsMediaStoreRow() {
        grantCamera(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_cameraCS).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        // On RESULT_CANCELED the row made for the shot is deleted, and the null check that follows
        // shows no crop was started either.
        assertTrue(shadowOf(main.getContentResolver()).getDeletedUris().contains(output));
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void withoutACameraTheToastSaysSo() {
        // The permissions are granted but the camera feature is reported as absent, so the click
        // must stop at the toast.
        grantCamera(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_cameraCS).performClick();
        assertEquals("Sorry! Your device doesn't support Camera.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void aPictureTheCropCannotReadShowsSomethingWentWrong() throws Exception {
        AppTestSupport.grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_galleryCS).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The file is never created, so the crop receives a Uri it cannot read.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertEquals(null, crop(main));
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        // After the failed crop, the latest started intent is still the one naming
        // CropImageActivity, so no EditActivity was opened.
        assertEquals(CropImageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Grants storage and camera, then sets FEATURE_CAMERA to hasCamera, so a test can choose
     * between the capture path and the no-camera toast.
     */
    private static void grantCamera(boolean hasCamera) {
        AppTestSupport.grantStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, hasCamera);
    }

    /** Runs the crop screen that MainActivity started and hands its answer back; returns the cropped Uri or null. */
    private static Uri crop(MainActivity main) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(203, request.requestCode);
        assertEquals(CropImageActivity.class.getName(), request.intent.getComponent().getClassName());
        // The crop already has its result code and intent right after setup() returns, so it
        // finishes in its creation steps as the test sees them.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        int code = shadowOf(crop).getResultCode();
        Intent data = shadowOf(crop).getResultIntent();
        shadowOf(main).receiveResult(request.intent, code, data);
        // Only on RESULT_OK is the cropped Uri read from the "com.standlib.crop.RESULT" extra; any
        // other code returns null, as in the unreadable-picture test.
        return code == Activity.RESULT_OK ? data.getParcelableExtra("com.standlib.crop.RESULT") : null;
    }

    private static void assertEditorShows(MainActivity main, Uri cropped) throws Exception {
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), open.getComponent().getClassName());
        // The editor gets the cropped Uri as the string extra FINAL_URI, not as the intent's data.
        assertEquals(cropped.toString(), open.getStringExtra("FINAL_URI"));
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, open).setup().get();
        ViewGroup editLayer = editor.findViewById(R.id.relative_edit);
        // The picture counts as loaded once relative_edit holds exactly two children, polled for
        // up to 10000.
        assertTrue(AppTestSupport.idleUntil(() -> editLayer.getChildCount() == 2, 10000));
    }
}
