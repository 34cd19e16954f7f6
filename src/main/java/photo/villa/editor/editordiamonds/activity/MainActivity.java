/*
 * Serves as the home screen, with buttons for camera capture, gallery pick, a creations screen,
 * settings, a share chooser and an ad dialog, plus a grid of promoted apps that fills in when its
 * loader calls back. Camera and gallery clicks go first to the permission helper in the parent
 * class, and its onPermissionsGranted callback launches the capture or pick intent. Either image
 * then goes to a square crop screen, and the cropped URI is passed to the editor. The camera
 * target URI is kept in the saved instance state so it survives the activity being rebuilt.
 */
package photo.villa.editor.editordiamonds.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.standlib.crop.CropImage;
import com.standlib.crop.CropImageView;
import com.standlib.imagetasklib.bitmaputils.MediaStoreHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import photo.villa.editor.editordiamonds.MitUtils.AppPromoHelper;
import photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils.AdsItem;
import photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils.BackAdsDialog;
import photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils.GridAdsLoader;
import photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils.HotAppAdHandler;
import photo.villa.editor.editordiamonds.R;
import photo.villa.editor.editordiamonds.utils.AppConstants;

public class MainActivity extends RuntimePermissionsActivity implements View.OnClickListener,GridAdsLoader.OnAdsLoadedListener {
    ImageView cameraButton,galleryButton,myCreationButton,settingsButton,hotAppImage,shareImage,exitImage;
    /**
     * MediaStore URI created before the camera is launched. The camera app writes the photo there,
     * and onActivityResult reads it back to crop it or delete it.
     */
    private Uri cameraImageUri;
    LinearLayout adsTextLayout;
    GridView adsGridView;
    Activity activity;
    /**
     * Loader whose sendClickCount is called for each tap on a grid ad in onAdsLoaded.
     */
    GridAdsLoader adsClickLogger;
    HotAppAdHandler hotAppHandler;
    BackAdsDialog exitHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity=this;
        // Restores the camera target URI when the activity is rebuilt while the camera app is in
        // front. Without this, cameraImageUri would be null when the capture result arrives.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        initViews();
        // The three ad helpers receive this activity. The dialogs they open are reached through
        // the hot-app and exit clicks and the back key.
        adsClickLogger=new GridAdsLoader(activity);
        exitHandler=new BackAdsDialog(activity);
        hotAppHandler=new HotAppAdHandler(activity);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

    }

    private void initViews() {
        adsTextLayout=(LinearLayout)findViewById(R.id.layout_adstext);
        cameraButton=(ImageView)findViewById(R.id.btn_cameraCS);
        galleryButton=(ImageView)findViewById(R.id.btn_galleryCS);
        myCreationButton=(ImageView)findViewById(R.id.btn_mycreationCS);
        settingsButton=(ImageView)findViewById(R.id.btn_settingsCS);
        hotAppImage=(ImageView) findViewById(R.id.img_hotApp);
        shareImage=(ImageView) findViewById(R.id.img_share);
        exitImage=(ImageView)findViewById(R.id.img_exit);
        adsGridView=(GridView)findViewById(R.id.ads_gridview);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        myCreationButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        hotAppImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        exitImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id wired in initViews. Camera and gallery do not open directly;
        // they ask for permissions, and the outcome arrives in onPermissionsGranted.
        switch (v.getId()){
            case R.id.btn_cameraCS:
                requestCameraPermission();
                break;
            case R.id.btn_galleryCS:
                requestGalleryPermission();
                break;
            case R.id.btn_mycreationCS:
                Intent creationholder=new Intent(getApplicationContext(), CreationActivity.class);
                startActivity(creationholder);
                break;
            case R.id.btn_settingsCS:
                Intent opensettings=new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(opensettings);
                break;
            case R.id.img_hotApp:
                if (hotAppHandler!=null){
                    hotAppHandler.show();
                }
                break;
            case R.id.img_exit:
                if (exitHandler!=null){
                    exitHandler.showDialog();
                }
                break;
            // Shares AppConstants.shareText as plain text through the system chooser. Any
            // exception while starting it is printed, and the click does nothing more.
            case R.id.img_share:try {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, AppConstants.shareText);
                startActivity(Intent.createChooser(intent, "Share"));
            } catch (Exception e) {
                e.printStackTrace();
            }
                break;
            default:
                break;
        }

    }
    /**
     * Called by RuntimePermissionsActivity once every requested permission is held, either at once
     * or after the system dialog. The request code tells which action asked; any code other than
     * the two constants is ignored.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST: {
                openCamera();
            }
            break;
            case GALLERY_PERMISSION_REQUEST: {
                openGallery();
            }
            break;

        }
    }

    /**
     * Launches the camera with request code 0, which onActivityResult matches. A new MediaStore
     * entry is made first so the full-size photo has a known destination. The URI is kept in the
     * field because the returned intent is not read for code 0.
     */
    private void openCamera() {
        try {
            if (hasCamera()) {
                cameraImageUri = createCameraImageUri();
                Intent startCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(startCamera, 0);
            } else {
                // On a device without the camera feature, only a toast appears: no intent is
                // started and cameraImageUri keeps its previous value.
                Toast.makeText(this, "Sorry! Your device doesn't support Camera.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "cameraImageUri" key.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    /**
     * Inserts a row holding only a title and a description into external images, and returns the
     * content URI the resolver gives back. The camera writes the photo into that URI.
     */
    private Uri createCameraImageUri() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Image");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Camera Image");
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private boolean hasCamera() {
        // Tests PackageManager.FEATURE_CAMERA, which stands for a camera facing away from the
        // screen.
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private void openGallery() {
        try {
            // Opens a picker over external images with request code 1. The chosen image's URI
            // comes back as the data of the result intent.
            Intent selectImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            selectImage.setType("image/*");
            startActivityForResult(selectImage, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Result of Camera or Gallery Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {

        // The three request codes are tested one after another: 0 for the camera, 1 for the
        // gallery, then the crop library's own code. For the camera and gallery branches, an
        // exception is printed instead of thrown.
        if (requestCode == 0) {
            try {
                if (resultCode == RESULT_OK) {
                    // On success the photo is already at cameraImageUri, so that URI goes to the
                    // crop step. On any other result, the MediaStore entry made in
                    // createCameraImageUri is deleted so no empty image is left behind.
                    startCrop(cameraImageUri);
                } else {
                    MediaStoreHelper.deleteImage(getApplicationContext(), cameraImageUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A gallery result is used only on RESULT_OK; a cancelled pick is ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                startCrop(result.getData());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The crop screen started in startCrop reports back here. A result code that is neither OK
        // nor the crop error code does nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            final CropImage.ActivityResult resultCrop = CropImage.getActivityResult(result);
            if (resultCode == RESULT_OK) {
                try {
                    openEditor(resultCrop.getUri());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Start crop activity for given image uri
     */
    private void startCrop(Uri uri) {
        // Opens the crop screen with a fixed 1:1 square, guidelines shown and multi-touch off. It
        // is started for this activity, so its result returns to onActivityResult.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setFixAspectRatio(true)
                .setAspectRatio(1, 1)
                .start(this);
    }

    /**
     * On Image Crop Done
     */
    private void openEditor(Uri uri) {
        // The editor receives the cropped image as the string form of its URI under the
        // "FINAL_URI" extra.
        Intent openEditor = new Intent(getApplicationContext(), EditActivity.class);
        openEditor.putExtra("FINAL_URI", uri.toString());
        startActivity(openEditor);
    }
    /**
     * Asks for the camera and both storage permissions together, so onPermissionsGranted fires
     * with CAMERA_PERMISSION_REQUEST only when all three are held.
     */
    @Override
    public void requestCameraPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissionsIfNeeded(permissions, CAMERA_PERMISSION_REQUEST);

    }
    /**
     * The gallery path asks only for the two storage permissions, under
     * GALLERY_PERMISSION_REQUEST.
     */
    @Override
    public void requestGalleryPermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        requestPermissionsIfNeeded(permissions, GALLERY_PERMISSION_REQUEST);
    }

    /**
     * Empty: on denial the user sees only the snackbar raised in RuntimePermissionsActivity.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    /**
     * super is not called, so back does not close this screen by itself. It opens the exit dialog
     * instead, and does nothing when there is no exit handler.
     */
    @Override
    public void onBackPressed() {
        if(exitHandler!=null){
            exitHandler.showDialog();
        }
    }

    /**
     * Callback from the grid ads loader. A null list leaves the grid and its heading as the layout
     * set them. Any other list, even an empty one, makes both visible and binds the grid.
     */
    @Override
    public void onAdsLoaded(final ArrayList<AdsItem> items) {
        if (items!=null){
            adsGridView.setVisibility(View.VISIBLE);
            adsTextLayout.setVisibility(View.VISIBLE);
            AdsGridAdapter adapter=new AdsGridAdapter(activity, R.layout.ads_griditem, items);
            adsGridView.setAdapter(adapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The final items list lets the click turn the tapped position into a package
                    // name. The click is counted before the store page opens.
                    String packageName=items.get(position).getPackageName();
                    adsClickLogger.sendClickCount(packageName);
                    AppPromoHelper.openAppPage(activity, packageName);
                }
            });

        }
    }
}
