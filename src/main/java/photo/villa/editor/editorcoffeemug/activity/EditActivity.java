/*
 * Edits a photo as a stack of shape-masked layers with stickers and a frame on top. An
 * `ImageLoadTask` decodes the picture from the "FINAL_URI" extra off the main thread, then adds it
 * as the first `ShapeView` and attaches the frame, shape and effect adapters. More photos come
 * from gallery pick, then square crop, then `addShapeView`. Each shape is recorded in the static
 * `BitmapHelper.shapeItems` list and found again by its view id. Tapping a shape sets
 * `imageSelected`, `selectedShapeId` and `baseBitmap`, which the mask and effect handlers then act
 * on. Frames at positions 8 to 19 unlock through a rewarded video, and their state is saved to
 * `SharedPreferences`. Confirm flattens both layers into `BitmapHelper.finalBitmap` and opens
 * `FinalActivity`.
 */
package photo.villa.editor.editorcoffeemug.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.lyrebirdstudio.lyrebirdlibrary.EffectAdapter;
import com.standlib.crop.CropImage;
import com.standlib.crop.CropImageView;
import com.standlib.imagetasklib.bitmaputils.ToastHelper;

import photo.villa.editor.editordiamonds.ShapeUtils.ShapeItem;
import photo.villa.editor.editordiamonds.ShapeUtils.ShapeView;
import photo.villa.editor.editordiamonds.StickUtils.ClipArt;
import photo.villa.editor.editordiamonds.StickUtils.StickerTextView;
import photo.villa.editor.editordiamonds.StickUtils.StickerView;
import photo.villa.editor.editordiamonds.activity.RuntimePermissionsActivity;
import photo.villa.editor.editordiamonds.activity.SmileyActivity;
import photo.villa.editor.editordiamonds.utils.BitmapLoader;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;
import photo.villa.editor.editordiamonds.utils.PrefsHelper;
import photo.villa.editor.editordiamonds.utils.UriPathResolver;
import photo.villa.editor.editordiamonds.R;

public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener,RewardedVideoAdListener {

    //ADS
    Activity activity;
    /**
     * Built in `onCreate` with no targeting options.
     */
    AdRequest adRequest;
    InterstitialAd interstitialAd;

    // RewardedVideoAds
    private RewardedVideoAd rewardedVideoAd;
    /**
     * True between `onRewardedVideoAdLoaded` and `onRewardedVideoAdClosed`; a frame tap reads it
     * to choose between the "watch video" dialog and the "no video available" dialog.
     */
    boolean rewardVideoLoaded = false;
    /**
     * Running total of reward amounts, summed in `unlockFrames`.
     */
    private int rewardCoins;

    // Define variables..
    ImageView backButton;
    ImageView backShapeButton, backFrameButton, backEffectButton;

    /**
     * All three are horizontal lists set up in `onCreate`, but their adapters are only attached
     * once the first image has decoded.
     */
    RecyclerView shapeRecycler, frameRecycler, effectRecycler;

    /**
     * Shows the chosen frame drawable from `AppConstants.frameDrawables` on top of the layers.
     */
    ImageView frameImage;

    FrameAdapter frameAdapter;
    ShapeAdapter shapeAdapter;
    StickerTextView stickerTextView;
    ClipArt clipArtView;

    /**
     * `editLayout` holds the `ShapeView` layers and `stickerLayout` holds text and clip-art
     * overlays; `BitmapHelper.captureLayers` combines the two on confirm.
     */
    RelativeLayout editLayout, stickerLayout;
    /**
     * The shape, frame and effect submenus replace `navMenuLayout` while open, and
     * `opacityShapeLayout` holds the opacity slider; all of them are also passed into each overlay
     * view so taps on those views can toggle them.
     */
    LinearLayout shapeLayout, frameLayout, effectLayout, opacityShapeLayout, navMenuLayout;

    LinearLayout addNavButton, shapeNavButton, frameNavButton, effectNavButton, stickerNavButton,
            textNavButton;

    /**
     * Opens the confirmation dialog that flattens the layers and moves on to `FinalActivity`.
     */
    ImageView confirmNavButton;

    //Effect
    int effectProgress;

    /**
     * Created in `applyEffect` and attached to `effectRecycler` after the first image loads; its
     * click callback applies the chosen filter to the selected shape.
     */
    EffectAdapter effectController;

    /**
     * `baseBitmap` is the unfiltered original of the most recently added or tapped shape.
     * `workingBitmap` is a mutable ARGB_8888 copy that filters draw into, so the original stays
     * untouched.
     */
    Bitmap baseBitmap, workingBitmap;

    /**
     * Scratch results of `createMaskedBitmap` and of the effect handler; the handlers null them
     * out after each use, while the shape's `ImageView` keeps its own drawable.
     */
    Bitmap maskBitmap, scaledMaskBitmap, effectBitmap;

    /**
     * Its progress becomes the alpha of a re-masked shape background, applied through
     * `Drawable.setAlpha`, whose range is 0 to 255.
     */
    SeekBar opacitySeekBar;
    /**
     * Always the most recently created layer; taps find their shape through its view id, not
     * through this field.
     */
    ShapeView shapeView;

    /**
     * `frameIndex` is the frame shown on first load. `shapeIndex` is the mask used for new photos.
     * `shapeCount` produces shape ids 1, 2, 3 and so on. `clipArtCount` and `stickerCount` produce
     * overlay ids starting at 0. `selectedShapeId` is -1 when nothing is selected.
     */
    int frameIndex = 0, shapeIndex = 0, shapeCount = 0, clipArtCount = 0,stickerCount=0,
            selectedShapeId = 0, selectedShapeIndex = 0;

    /**
     * Frame list position of the last tap; `unlockFrames` reads it when a reward arrives, so the
     * unlock applies to whichever frame was tapped last.
     */
    int pendingFrameIndex=0;

    /**
     * Parsed from the "FINAL_URI" string extra and decoded by `ImageLoadTask`.
     */
    Uri imageUri;

    /**
     * Order matters here: the content view must exist before `initViews` looks up views, and the
     * recyclers get their layout managers at once, but their adapters only later, after the image
     * loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fullscreen is set before `setContentView` so the layout is measured without a status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        // Init Views
        initViews();

        //Rewarded Ads
        MobileAds.initialize(this, getResources().getString(R.string.REWARDED_APP_ID));
        // The listener is registered before `loadRewardedAd` so the load callback that sets
        // `rewardVideoLoaded` is not missed.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);

        // Loading starts at launch so a video can be ready by the time the user taps a locked
        // frame.
        loadRewardedAd();

        //ADS
        activity=this;
        adRequest = new AdRequest.Builder()
                .build();

        // If the extra is missing, `Uri.parse(null)` throws a `NullPointerException`; it is caught
        // here, no image loads and the editor stays empty.
        try {
            Intent intent = getIntent();

            if (intent != null) {
                imageUri = Uri.parse(intent.getStringExtra("FINAL_URI"));
                ImageLoadTask imageLoadTask = new ImageLoadTask(imageUri);
                // Decoding runs on a background thread; the first shape and all adapters are added
                // in `onPostExecute`, on the main thread.
                imageLoadTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Horizontal layout managers for the shape and frame rows; `reverseLayout` is false so
        // position 0 sits at the left.
        LinearLayoutManager shapeRecyclerLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager frameManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        // Set Layout to Recyclers
        shapeRecycler.setLayoutManager(shapeRecyclerLayoutManager);
        frameRecycler.setLayoutManager(frameManager);

        // Built with the default vertical orientation and then switched to horizontal, to match
        // the other two rows.
        LinearLayoutManager effectRecyclerLayoutManager = new LinearLayoutManager(this);
        effectRecyclerLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        effectRecycler.setLayoutManager(effectRecyclerLayoutManager);
    }

    // Method to Init Views
    private void initViews() {

        // Layouts
        editLayout = (RelativeLayout) findViewById(R.id.relative_edit);
        // The layouts found below are the containers that every handler later shows, hides or
        // fills with overlays.
        stickerLayout = (RelativeLayout) findViewById(R.id.relative_stickerview);

        shapeLayout = (LinearLayout) findViewById(R.id.layout_shape);
        frameLayout = (LinearLayout) findViewById(R.id.layout_frame);
        effectLayout = (LinearLayout) findViewById(R.id.layout_effect);
        opacityShapeLayout = (LinearLayout) findViewById(R.id.layout_opacity_shape);
        navMenuLayout = (LinearLayout) findViewById(R.id.layout_navigation_menu);

        // Image Views
        frameImage = (ImageView) findViewById(R.id.imageFrame);

        // SeekBar
        opacitySeekBar = (SeekBar) findViewById(R.id.seekbar_opacity_shape);

        // Shape Recyclers
        shapeRecycler = (RecyclerView) findViewById(R.id.recyclerViewShape);

        // Frame Recyclers
        frameRecycler = (RecyclerView) findViewById(R.id.recyclerViewFrame);

        // Effect Recyclers
        effectRecycler = (RecyclerView) findViewById(R.id.recyclerViewEffect);

        // Navigation Menu Buttons
        addNavButton = (LinearLayout) findViewById(R.id.btn_addNAVMENU);
        // Each of these buttons is sent to this activity's `onClick`, which tells them apart by
        // view id.
        shapeNavButton = (LinearLayout) findViewById(R.id.btn_shapeNAVMENU);
        frameNavButton = (LinearLayout) findViewById(R.id.btn_frameNAVMENU);
        effectNavButton = (LinearLayout) findViewById(R.id.btn_effectNAVMENU);
        stickerNavButton = (LinearLayout) findViewById(R.id.btn_stickerNAVMENU);
        textNavButton = (LinearLayout) findViewById(R.id.btn_textNAVMENU);
        confirmNavButton = (ImageView) findViewById(R.id.btn_confirmNAVMENU);

        //Top Bar Buttons
        backButton = (ImageView) findViewById(R.id.btn_back);
        backShapeButton = (ImageView) findViewById(R.id.btn_back_shape);
        backFrameButton = (ImageView) findViewById(R.id.btn_back_frame);
        backEffectButton = (ImageView) findViewById(R.id.btn_back_effect);

        // Set Listener to Buttons

        addNavButton.setOnClickListener(this);
        // Every navigation button, back button and container below shares the single `onClick`
        // switch, so each view's id must have a matching case to do anything.
        shapeNavButton.setOnClickListener(this);
        frameNavButton.setOnClickListener(this);
        effectNavButton.setOnClickListener(this);
        stickerNavButton.setOnClickListener(this);
        textNavButton.setOnClickListener(this);
        confirmNavButton.setOnClickListener(this);

        //Top Bar Buttons
        backShapeButton.setOnClickListener(this);
        backFrameButton.setOnClickListener(this);
        backEffectButton.setOnClickListener(this);

        //OnclickListener to Layouts
        navMenuLayout.setOnClickListener(this);
        // The containers are clickable too, so a tap on empty canvas reaches the `relative_edit`
        // case and clears the selection.
        shapeLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);

        //Back Button
        backButton.setOnClickListener(this);
    }

    // Implement View Listener
    @Override
    public void onClick(View view) {

        // Dispatches on view id; ids with no case, such as `shapeLayout` and `frameLayout`, fall
        // through and do nothing.
        switch (view.getId()) {

            // Back Button of Edit Activity
            case R.id.btn_back:
                // Only closes this screen; the static shape list is cleared later in `onDestroy`.
                finish();
                break;

            //OnClickListener to button used in Navigation Menu for photo
            case R.id.btn_addNAVMENU:

                // Any selection is dropped before a new photo is picked, so the new shape starts
                // unselected.
                imageSelected = false;
                selectedShapeIndex = 0;
                // `shapeItems` holds one entry per added shape, the first loaded photo included;
                // for example, the start photo plus two added ones gives size 3, and the toast
                // appears.
                if (BitmapHelper.shapeItems.size()==3) {
                    ToastHelper.showToast(
                            getApplicationContext(), "Sorry, you can't add more than 3 photos");
                }
                else {
                    // On grant, `onPermissionsGranted(200)` opens the picker; its result then
                    // flows through the crop screen into `addShapeView`.
                    requestGalleryPermission();
                }
                break;

            //OnClickListener to back button used in Shape Menu
            case R.id.btn_back_shape:
                // Scrolls back to the start so the submenu reopens at its first item, then swaps
                // the submenu for the main menu.
                shapeRecycler.scrollToPosition(0);
                shapeLayout.setVisibility(View.GONE);
                navMenuLayout.setVisibility(View.VISIBLE);
                break;

            //OnClickListener to back button used in Frame Menu
            case R.id.btn_back_frame:
                frameRecycler.scrollToPosition(0);
                frameLayout.setVisibility(View.GONE);
                navMenuLayout.setVisibility(View.VISIBLE);
                break;

            //OnClickListener to back button used in Effect Menu
            case R.id.btn_back_effect:
                effectRecycler.scrollToPosition(0);
                effectLayout.setVisibility(View.GONE);
                navMenuLayout.setVisibility(View.VISIBLE);
                break;

            //OnClickListener to button used in Navigation Menu for shape
            case R.id.btn_shapeNAVMENU:

                // Shape changes are refused while `editLayout` has exactly one child, and also
                // until a shape has been tapped; the same two checks guard the adapter click
                // handlers.
                if (editLayout.getChildCount() == 1) {

                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                } else if (!imageSelected) {
                    Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    navMenuLayout.setVisibility(View.GONE);
                    shapeLayout.setVisibility(View.VISIBLE);
                }
                break;

            //OnClickListener to button used in Navigation Menu for frame
            case R.id.btn_frameNAVMENU:
                // Frames need no selected shape, so this menu opens without checks.
                navMenuLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                break;

            //OnClickListener to button used in Navigation Menu for effect
            case R.id.btn_effectNAVMENU:

                // Uses the same two checks as the shape menu: more than one child in `editLayout`,
                // and a tapped shape.
                if (editLayout.getChildCount()==1) {
                    Toast.makeText(getApplicationContext(),"Please Add More Shape",Toast.LENGTH_SHORT).show();
                }
                else if (!imageSelected) {
                    Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                }
                else {
                    navMenuLayout.setVisibility(View.GONE);
                    effectLayout.setVisibility(View.VISIBLE);
                }
                break;

            //OnClickListener to button used in Navigation Menu for sticker
            case R.id.btn_stickerNAVMENU:
                // Request code 3 returns a category and position, which `onActivityResult` passes
                // to `addSmileySticker`.
                Intent stickerIntent = new Intent(getApplicationContext(), SmileyActivity.class);
                startActivityForResult(stickerIntent, 3);
                break;

            //OnClickListener to button used in Navigation Menu for text
            case R.id.btn_textNAVMENU:

                //Hide ShapeView Controls...
                hideShapeControls();

                // Hide Clipart Controls...
                hideClipArtControls();

                // Hide Sticker Controls
                hideStickerControls();

                // All selection handles are cleared first; request code 2 returns the text styling
                // that `addStickerText` applies.
                Intent textIntent = new Intent(getApplicationContext(), AddtextActivity.class);
                startActivityForResult(textIntent, 2);
                break;

            //OnClickListener to button used in Navigation Menu for confirm
            case R.id.btn_confirmNAVMENU:

                // The dialog cannot be dismissed by back or an outside tap, so only YES or CANCEL
                // closes it.
                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AlertNativeStyle);
                    LayoutInflater layoutInflater=LayoutInflater.from(this);
                    View dialogLayout = layoutInflater.inflate(R.layout.native_dialoglayout, null);
                    TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.txt_titleAlert);
                    TextView dialogMessage=(TextView) dialogLayout.findViewById(R.id.txt_titleMessage);
                    dialogTitle.setText(R.string.native_confirmationtitle);
                    dialogMessage.setText(R.string.native_confirmmessage);
                    alertDialogBuilder.setView(dialogLayout);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Selection handles are cleared before the capture so they do not end
                            // up in the flattened image.
                            hideShapeControls();
                            hideStickerControls();
                            hideClipArtControls();

                            // Combines the two layer containers into one bitmap, stored in the
                            // static field; `FinalActivity` is then started with no extras.
                            BitmapHelper.finalBitmap= BitmapHelper.captureLayers(editLayout,stickerLayout);

                            Intent intent=new Intent(EditActivity.this,FinalActivity.class);
                            EditActivity.this.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            //Image Selection
            case R.id.relative_edit:
                // A tap on empty canvas hides the opacity slider and shows the main menu, unless a
                // submenu is open, in which case the menu stays hidden.
                opacityShapeLayout.setVisibility(View.GONE);

                if (shapeLayout.getVisibility() == View.VISIBLE
                        || frameLayout.getVisibility() == View.VISIBLE
                        || effectLayout.getVisibility() == View.VISIBLE) {
                    navMenuLayout.setVisibility(View.GONE);
                } else {
                    navMenuLayout.setVisibility(View.VISIBLE);
                }

                // Clearing the flag and setting the id to -1 makes the shape and effect handlers
                // show "Please Tap to Select Image" until a shape is tapped again.
                imageSelected = false;
                refreshOverlays();
                setSelectedShapeId(-1);
                break;

            // Only clip-art handles are hidden here; no click listener is registered for
            // `stickerLayout` in `initViews`.
            case R.id.relative_stickerview:
                hideClipArtControls();
                break;
        }
    }

    // Load the rewarded video ad
    private void loadRewardedAd() {
        // Uses the ad unit id from string resources; the outcome is reported through the listener
        // callbacks below.
        rewardedVideoAd.loadAd(getResources().getString(R.string.REWARDED_AD_UNIT_ID),
                new AdRequest.Builder().build());
    }

    /**
     * Called by the ad SDK when a video is ready; from now on, locked-frame taps offer the video.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("TAG","onRewardedVideoAdLoaded");
        rewardVideoLoaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.e("TAG","onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("TAG","onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.e("TAG","onRewardedVideoAdClosed");
        // A shown rewarded video is spent, so the flag is cleared and a new one is requested for
        // the next locked frame.
        rewardVideoLoaded = false;
        loadRewardedAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.e("TAG","onRewarded");
        // The reward amount only adds to the coin total; which frame unlocks comes from
        // `pendingFrameIndex`.
        unlockFrames(rewardItem.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e("TAG","onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.e("TAG","onRewardedVideoAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * The same position indexes the frame list, since `FrameAdapter` sizes itself from
     * `frameDrawables`.
     */
    private void setFrameImage(int position) {
        frameImage.setImageResource(AppConstants.frameDrawables[position]);
    }

    // Method to add a masked shape view for the given image
    private void addShapeView(Bitmap bitmap) {
        // Clears every shape's selection, masks the bitmap with the current `shapeIndex`, wraps it
        // in a new `ShapeView` that shares the control panels, and records it in `shapeItems`. Any
        // exception leaves the layer unadded.
        hideShapeControls();

        try {

            if (editLayout.getChildCount() != 0) {
                hideShapeControls();
            }

            // The new photo becomes the effect source, so filters apply to it until another shape
            // is tapped.
            baseBitmap = bitmap;

            Bitmap maskedBitmap = createMaskedBitmap(shapeIndex, bitmap);
            shapeView = new ShapeView(getApplicationContext(), maskedBitmap,
                    opacitySeekBar, opacityShapeLayout, navMenuLayout, shapeLayout, frameLayout, effectLayout);

            editLayout.addView(shapeView);

            /* SHAPE ID LIKE VIEW ID AS INCREMENT */
            shapeCount++;
            // Ids come from the pre-incremented counter, so the first shape gets 1, the second 2,
            // and so on; tap, mask and effect handlers match `ShapeItem` ids against these view
            // ids.
            shapeView.setId(shapeCount);
            // The item keeps the original bitmap, for resetting before each filter, and the
            // current bitmap, which starts as the original and is later replaced by the filtered
            // copy. It also keeps the mask index and the `ImageView` whose background the handlers
            // replace.
            ShapeItem shapeData = new ShapeItem();
            shapeData.setImageView(shapeView.getImageView());
            shapeData.setId(shapeCount);
            shapeData.setOriginalBitmap(bitmap);
            shapeData.setMaskedBitmap(maskedBitmap);
            shapeData.setMaskIndex(shapeIndex);
            shapeData.setBitmap(baseBitmap);

            // The list is static and outlives this activity, which is why `onDestroy` clears it.
            BitmapHelper.shapeItems.add(shapeData);
            // Lets `refreshOverlays` do work now that at least one layer exists.
            hasShape = true;
            refreshOverlays();

            //Set Click Listener
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Marks a shape as chosen; the other overlay handlers set this back to false.
                    imageSelected = true;

                    refreshOverlays();

                    // A visible opacity slider is closed and the main menu returns.
                    if (opacityShapeLayout.getVisibility()==View.VISIBLE)
                    {
                        opacityShapeLayout.setVisibility(View.GONE);
                        navMenuLayout.setVisibility(View.VISIBLE);
                    }

                    // A linear search by id. On a match, the shape becomes the effect target: its
                    // unfiltered original becomes `baseBitmap`, and its mask index is remembered.
                    for (int i = 0; i < BitmapHelper.shapeItems.size(); i++) {

                        int idShape = BitmapHelper.shapeItems.get(i).getId();
                        if (idShape == view.getId()) {
                            int id = view.getId();
                            setSelectedShapeId(id);
                            ShapeItem shapeData = BitmapHelper.shapeItems.get(i);
                            baseBitmap = shapeData.getOriginalBitmap();
                            selectedShapeIndex = shapeData.getMaskIndex();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loaded from the "ISUNLOCK" preference in `onImageDecoded` to choose between saved frame
     * arrays and the defaults.
     */
    boolean frameUnlocked;
    /**
     * Only a shape tap sets this to true; canvas, text and clip-art taps, a new photo and the
     * "add" button set it back to false.
     */
    boolean imageSelected = false;

    // Apply Effects to Images
    public void applyEffect() {
        // Builds the effect adapter and its click handler; nothing is built when `baseBitmap` is
        // null. An `OutOfMemoryError` leaves `effectController` as it was, which is null on the
        // first call.
        try {
            if (baseBitmap != null) {
                if (workingBitmap == null) {
                    // Creates the mutable copy once, up front; each later filter click re-copies
                    // from the selected original.
                    workingBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                if (EffectFragment.filters==null) {
                    // The filter table is static and set up only on the first call.
                    EffectFragment.setupFilters();
                }
                // One item per entry in `EffectList.NAMES`. A click filters the selected shape's
                // original, stores the result on its `ShapeItem`, re-masks it and sets it as that
                // shape's background.
                effectController = new EffectAdapter(com.lyrebirdstudio.lyrebirdlibrary.EffectList.NAMES, new EffectAdapter.OnEffectClickListener() {
                    @Override
                    public void onEffectClick(int pos) {

                        int shapeId = getSelectedShapeId();
                        int childCount=editLayout.getChildCount();

                        // The same guards as the effect menu button, plus a check for a real id,
                        // since -1 means a canvas tap cleared the selection.
                        if (childCount==1) {
                            Toast.makeText(getApplicationContext(),"Please Add More Shape",Toast.LENGTH_SHORT).show();
                        }
                        else if (!imageSelected) {
                            Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                        }
                        else if (shapeId != -1) {
                            for (int id = 0; id < BitmapHelper.shapeItems.size(); id++) {
                                if (BitmapHelper.shapeItems.get(id).getId() == shapeId) {

                                    ShapeItem shapeData = BitmapHelper.shapeItems.get(id);
                                    if (workingBitmap != null) {
                                        // Copying from the unfiltered original on every click
                                        // means a new filter replaces the previous one instead of
                                        // stacking on it.
                                        workingBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                    }

                                    // Filters exist only for positions up to 33
                                    if (pos <= 33) {
                                        EffectFragment.applyEffect(pos, workingBitmap);
                                    }

                                    // For positions above 33, the plain copy is stored, so the
                                    // shape goes back to its unfiltered look. The stored bitmap is
                                    // also what a later shape change re-masks, so the filter
                                    // survives a mask change.
                                    BitmapHelper.shapeItems.get(id).setBitmap(workingBitmap);
                                    // Re-masks with the shape's own mask index, so the filtered
                                    // image keeps its current outline.
                                    effectBitmap = createMaskedBitmap(shapeData.getMaskIndex(), shapeData.getBitmap());

                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), effectBitmap);
                                    ImageView imageView = shapeData.getImageView();
                                    // Replaces the background drawable, then sets the new
                                    // drawable's alpha from the slider; for example, progress 128
                                    // shows the shape at about half opacity.
                                    imageView.setBackground(null);
                                    imageView.setBackground(bitmapDrawable);

                                    imageView.getBackground().setAlpha(opacitySeekBar.getProgress());

                                    imageView.invalidate();

                                    // Drops the scratch references; the `BitmapDrawable` set on
                                    // the `ImageView` still holds the result.
                                    if (effectBitmap != null) {
                                        effectBitmap = null;
                                        maskBitmap = null;
                                        scaledMaskBitmap = null;
                                    }
                                }
                            }
                        }
                    }
                }, R.color.colorWhite, R.color.colorWhite, 100, false);
                // Stores the adapter's progress value in `effectProgress`.
                effectController.setOnProgressChangeListener(new EffectAdapter.OnProgressChangeListener() {
                    @Override
                    public void onProgressChanged(int i) {
                        effectProgress = i;
                    }
                });
            }
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system image picker on external media; the result comes back under request code 1.
     * If no activity can handle the intent, the exception is caught and an error toast is shown.
     */
    private void openImagePicker() {
        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(
                    getApplicationContext(), R.string.error_went_wrong);
        }
    }

    /**
     * A value of -1 means nothing is selected, and the mask and effect handlers then do nothing.
     */
    public int getSelectedShapeId() {
        return selectedShapeId;
    }

    public void setSelectedShapeId(int selectedShapeId) {

        this.selectedShapeId = selectedShapeId;
    }

    // Method to hide shape controls...
    public void hideShapeControls() {
        // Only children that are `ShapeView` instances get `clearSelection`; any other child of
        // `editLayout` is skipped.
        for (int i = 0; i < editLayout.getChildCount(); i++) {
            if (editLayout.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) editLayout.getChildAt(i)).clearSelection();
            }
        }
    }

    /**
     * Returns an ARGB_8888 bitmap the size of the input, with the input drawn first and the mask
     * drawn over it in DST_IN mode. Each pixel then keeps the input colour with alpha scaled by
     * the mask's alpha: mask alpha 255 keeps it whole, 0 clears it, and 128 halves it. The result
     * lives in the `maskBitmap` field; when the input is null, nothing is drawn and the field's
     * current value is returned.
     */
    private Bitmap createMaskedBitmap(int shapeNumber, Bitmap bitmap) {

        Paint maskPaint;

        if (bitmap != null) {

            try {
                maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                // `shapeNumber` indexes `AppConstants.shapeMasks`, and the mask resource is
                // decoded again on every call.
                Bitmap originalMask = BitmapFactory.decodeResource(getResources(),
                        AppConstants.shapeMasks[shapeNumber]);
                // The mask is stretched to exactly the input's width and height, so the outline
                // fills the whole image whatever its size.
                scaledMaskBitmap = Bitmap.createScaledBitmap(originalMask,
                        bitmap.getWidth(), bitmap.getHeight(), true);

                Canvas canvas = new Canvas(maskBitmap);

                // Create mask paint
                maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps what is already on the canvas only where the drawn source has
                // alpha, which turns the mask into a cut-out.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                // Draw mask bitmap
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.drawBitmap(scaledMaskBitmap, 0, 0, maskPaint);

                // Set xfermode to null, set style to stroke
                maskPaint.setXfermode(null);
                // These settings come after both draws, so they do not change the returned bitmap.
                maskPaint.setStyle(Paint.Style.STROKE);

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return maskBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //Image selection.
        if (requestCode == 1) {
            // A picked image goes to the square crop screen before it becomes a shape; if `data`
            // is null, the exception is caught and nothing happens.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri selectedImageUri = data.getData();
                    startCrop(selectedImageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //Text added.
        else if (requestCode == 2) {
            // Text and styling come from extras. A missing extra falls back to 0 or false, which
            // picks the first font, colour 0, and no pattern or shader.
            if (resultCode == Activity.RESULT_OK) {
                addStickerText(data.getStringExtra("TEXT"),
                        data.getIntExtra("TEXT_COLOR", 0),
                        data.getIntExtra("TEXT_TYPEFACE_POS", 0),
                        data.getIntExtra("TEXT_PATTERN_POS", 0),
                        data.getBooleanExtra("TEXT_PATTERN_ENABLED", false),
                        data.getIntExtra("TEXT_SHADER_POS", 0),
                        data.getBooleanExtra("TEXT_SHADER_ENABLED", false));
            }
        }

        //Sticker added
        else if (requestCode == 3) {
            // The category is a string from "1" to "8", and the position indexes that category's
            // sticker array.
            if (resultCode == Activity.RESULT_OK) {
                addSmileySticker(data.getStringExtra("CATAGORY_NAME"),
                        data.getIntExtra("SELECT_SMILEY_POSITION", 0));
            }
        }

        // This is a separate `if` because the crop request code is a library constant, not one of
        // the codes above.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // The crop output path is resolved to a URI and decoded, then the bitmap goes
                    // through the same masking path as every other added photo.
                    Uri cropUri = Uri.parse(UriPathResolver.resolvePath(getApplicationContext(), resultUri.getPath()));
                    Bitmap bitmap = BitmapLoader.loadBitmap(cropUri);
                    addShapeView(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A cancelled crop falls through silently; only the library's error code shows a
                // toast.
                Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
        }

    }

    // Method to add stickers
    private void addSmileySticker(String catagoryName, int position) {
        // Maps the category string to one of eight sticker arrays. For an unknown category the
        // value stays null, unboxing it for `getDrawable` throws a `NullPointerException`, and the
        // exception is caught, so no clip art is added. An out-of-range position is caught the
        // same way.
        try {
            Integer smileidrawable = null;
            if (catagoryName.equalsIgnoreCase("1")) {
                smileidrawable = AppConstants.stickerSet1[position];
            } else if (catagoryName.equalsIgnoreCase("2")) {
                smileidrawable = AppConstants.stickerSet2[position];
            } else if (catagoryName.equalsIgnoreCase("3")) {
                smileidrawable = AppConstants.stickerSet3[position];
            } else if (catagoryName.equalsIgnoreCase("4")) {
                smileidrawable = AppConstants.stickerSet4[position];
            } else if (catagoryName.equalsIgnoreCase("5")) {
                smileidrawable = AppConstants.stickerSet5[position];
            } else if (catagoryName.equalsIgnoreCase("6")) {
                smileidrawable = AppConstants.stickerSet6[position];
            } else if (catagoryName.equalsIgnoreCase("7")) {
                smileidrawable = AppConstants.stickerSet7[position];
            } else if (catagoryName.equalsIgnoreCase("8")) {
                smileidrawable = AppConstants.stickerSet8[position];
            }


            addClipArtView(ContextCompat.getDrawable(getApplicationContext(),smileidrawable));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to hide sticker controls
    public void hideStickerControls() {
        // Only `StickerView` children get `setControlItemsHidden`; errors while walking the
        // children are logged and ignored.
        try {
            for (int i = 0; i < stickerLayout.getChildCount(); i++) {
                if (stickerLayout.getChildAt(i) instanceof StickerView) {
                    ((StickerView) stickerLayout.getChildAt(i)).setControlItemsHidden();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to add text into image
    private void addStickerText(String text, int textColor, int textTypefacePos,
                                int textPatternPos, boolean textPatternEnabled, int textShaderPos, boolean textShaderEnabled) {
        // Builds a text overlay from the styling extras and adds it to `stickerLayout`. Any
        // failure, such as a bad font index, is logged and leaves nothing added.
        try {
            stickerTextView = new StickerTextView(this,
                    opacitySeekBar, opacityShapeLayout, navMenuLayout, shapeLayout, frameLayout, effectLayout);
            stickerTextView.settext(text);
            stickerTextView.settextcolor(textColor);
            // Fonts load from the assets folder "style/", with the position indexing
            // `BitmapHelper.fontFiles`.
            stickerTextView.settypeface(Typeface.createFromAsset(getAssets(),
                    "style/" + BitmapHelper.fontFiles[textTypefacePos]));
            stickerTextView.setshader(textPatternPos, textPatternEnabled);
            stickerTextView.setColorCombinationShaderAddText(textShaderPos, textShaderEnabled);

            // A fixed 400 by 250 pixel box, centred in `stickerLayout`.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(400, 250);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            stickerLayout.addView(stickerTextView, layoutParams);

            // The post-increment gives the first text overlay id 0, the next 1, and so on.
            stickerTextView.setId(stickerCount++);

            hasSticker = true;

            // Adding text drops any shape selection and hides all handles, so the menu actions
            // wait for a new shape tap.
            imageSelected = false;
            refreshOverlays();

            stickerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping text clears the shape selection and closes a visible opacity slider.
                    imageSelected = false;

                    if (opacityShapeLayout.getVisibility() == View.VISIBLE) {
                        opacityShapeLayout.setVisibility(View.GONE);
                        navMenuLayout.setVisibility(View.VISIBLE);
                    }

                    refreshOverlays();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Start CropImage Activity <Library used>
    public void startCrop(Uri uri) {
        // Crop is locked to a 1:1 ratio, with guidelines shown and multi-touch off; the result
        // comes back under `CROP_IMAGE_ACTIVITY_REQUEST_CODE`.
        CropImage
                .activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(false).setFixAspectRatio(true).setAspectRatio(1, 1)
                .start(this);
    }

    @Override
    public void requestGalleryPermission() {
        // Asks for both storage permissions under request code 200; `onPermissionsGranted` reacts
        // only to that code.
        String[] permissionRequested = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissionsIfNeeded(permissionRequested, 200);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Only code 200 opens the picker, so the gallery opens only after storage access is
        // granted.
        if (requestCode == 200) {
            openImagePicker();
        }
    }

    /**
     * On denial the picker does not open and no message is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {
        //Do Nothing
    }

    //BackPressed Event Listener
    @Override
    public void onBackPressed() {
        // `finish` runs after `super.onBackPressed`, matching the toolbar back button.
        super.onBackPressed();
        finish();
    }

    //To Unlock Frame...
    public void unlockFrames(int rewardCoins) {

        // Adds the reward to the total, then unlocks whichever of frames 8 to 19 was tapped last.
        // For example, after a tap at position 10 and a watched video, slot 10 gets thumb
        // `imgthumb11` and flag 1. Other positions change nothing, but the arrays are saved again
        // anyway.
        this.rewardCoins += rewardCoins;

        if (pendingFrameIndex == 8) {
            AppConstants.frameThumbs[8] = R.drawable.imgthumb9;
            AppConstants.frameUnlockFlags[8] = 1;
        }

        if (pendingFrameIndex == 9) {
            AppConstants.frameThumbs[9] = R.drawable.imgthumb10;
            AppConstants.frameUnlockFlags[9] = 1;
        }

        if (pendingFrameIndex == 10) {
            AppConstants.frameThumbs[10] = R.drawable.imgthumb11;
            AppConstants.frameUnlockFlags[10] = 1;
        }

        if (pendingFrameIndex == 11) {
            AppConstants.frameThumbs[11] = R.drawable.imgthumb12;
            AppConstants.frameUnlockFlags[11] = 1;
        }

        if (pendingFrameIndex == 12) {
            AppConstants.frameThumbs[12] = R.drawable.imgthumb13;
            AppConstants.frameUnlockFlags[12] = 1;
        }

        if (pendingFrameIndex == 13) {
            AppConstants.frameThumbs[13] = R.drawable.imgthumb14;
            AppConstants.frameUnlockFlags[13] = 1;
        }

        if (pendingFrameIndex == 14) {
            AppConstants.frameThumbs[14] = R.drawable.imgthumb15;
            AppConstants.frameUnlockFlags[14] = 1;
        }

        if (pendingFrameIndex == 15) {
            AppConstants.frameThumbs[15] = R.drawable.imgthumb16;
            AppConstants.frameUnlockFlags[15] = 1;
        }

        if (pendingFrameIndex == 16) {
            AppConstants.frameThumbs[16] = R.drawable.imgthumb17;
            AppConstants.frameUnlockFlags[16] = 1;
        }

        if (pendingFrameIndex == 17) {
            AppConstants.frameThumbs[17] = R.drawable.imgthumb18;
            AppConstants.frameUnlockFlags[17] = 1;
        }

        if (pendingFrameIndex == 18) {
            AppConstants.frameThumbs[18] = R.drawable.imgthumb19;
            AppConstants.frameUnlockFlags[18] = 1;
        }

        if (pendingFrameIndex == 19) {
            AppConstants.frameThumbs[19] = R.drawable.imgthumb20;
            AppConstants.frameUnlockFlags[19] = 1;
        }

        // Both static arrays are saved under the keys "FLAG" and "THUMB", and "ISUNLOCK" is set,
        // so the next image load reads the saved arrays in place of the defaults.
        saveIntArray("FLAG", AppConstants.frameUnlockFlags);
        saveIntArray("THUMB", AppConstants.frameThumbs);

        PrefsHelper.putBoolean(this, "ISUNLOCK", true);
    }

    //Frame Adapter
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        /**
         * Held for the adapter's lifetime; the views are inflated from the parent's own context.
         */
        Context frameContext;
        /**
         * Entry 1 means a frame can be applied at once; any other value leads to the
         * rewarded-video dialog.
         */
        Integer[] unlockFlags;
        Integer[] frameThumbs;

        // Define Parameter Constructor
        public FrameAdapter(Context context, Integer[] frameLockedFlags, Integer[] frameThumbsArray) {
            frameContext = context;
            unlockFlags = frameLockedFlags;
            frameThumbs = frameThumbsArray;
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createFrameHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(FrameAdapter.FrameViewHolder viewHolder, int i) {
            bindFrameHolder(viewHolder, i);
        }

        @Override
        public int getItemCount() {
            // The count comes from `frameDrawables`, so the flags and thumbs arrays must hold at
            // least that many entries, or binding fails.
            return AppConstants.frameDrawables.length;
        }

        //Create FrameHolder
        public FrameViewHolder createFrameHolder(ViewGroup viewGroup, int t) {
            // Inflates one row per frame; the view type argument is unused because all rows look
            // the same.
            View frameItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_frame_row, viewGroup, false);
            return new FrameViewHolder(frameItemView);
        }

        //Bind FrameHolder
        public void bindFrameHolder(FrameViewHolder frameViewHolder, final int countPosition) {
            // The thumbnail is set as the background from the held array, so an unlocked slot
            // shows its new thumb once a new adapter is built.
            frameViewHolder.frameImageView.setBackgroundResource(frameThumbs[countPosition]);

            frameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is recorded before branching, so a later reward unlocks this
                    // frame even if the dialog shows first.
                    pendingFrameIndex=countPosition;

                    // Unlocked frame: apply it, otherwise offer a rewarded video
                    if (unlockFlags[countPosition] == 1) {
                        // An unlocked frame is applied at once, with no dialog.
                        setFrameImage(countPosition);
                    } else if (rewardVideoLoaded) {
                        // OK calls `showRewardedAd`, whose reward callback then unlocks
                        // `pendingFrameIndex`; CANCEL just closes the dialog. It cannot be
                        // dismissed by back or an outside tap.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditActivity.this,
                                R.style.AlertNativeStyle);
                        View dialogLayout = LayoutInflater.from(getApplicationContext())
                                .inflate(R.layout.rewarded_dialoglayout, null);
                        TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.txt_titleAlert);
                        TextView dialogMessage = (TextView) dialogLayout.findViewById(R.id.txt_titleMessage);
                        dialogTitle.setText("Locked Frame");
                        dialogMessage.setText("Watch Video to unlock this frame.");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // These margins are raw pixels, not dp, and the same `LayoutParams` object
                        // is shared by the title and the message.
                        layoutParams.leftMargin = 35;
                        layoutParams.topMargin = 2;
                        layoutParams.bottomMargin = 2;
                        dialogTitle.setLayoutParams(layoutParams);
                        dialogMessage.setLayoutParams(layoutParams);
                        alertDialogBuilder.setView(dialogLayout);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showRewardedAd();
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.show();
                    } else {
                        // With no video loaded, the frame stays locked and the dialog only offers
                        // OK.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditActivity.this,
                                R.style.AlertNativeStyle);
                        View dialogLayout = LayoutInflater.from(getApplicationContext())
                                .inflate(R.layout.rewarded_dialoglayout, null);
                        TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.txt_titleAlert);
                        TextView dialogMessage = (TextView) dialogLayout.findViewById(R.id.txt_titleMessage);
                        dialogTitle.setText("Locked Frame");
                        dialogMessage.setText("Currently no video available to watch.");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = 35;
                        layoutParams.topMargin = 2;
                        layoutParams.bottomMargin = 2;
                        dialogTitle.setLayoutParams(layoutParams);
                        dialogMessage.setLayoutParams(layoutParams);
                        alertDialogBuilder.setView(dialogLayout);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.show();
                    }

                }
            });
        }

        /**
         * Holds the row's image view, whose background shows the frame thumbnail.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView frameImageView;

            // Create Constructor
            public FrameViewHolder(View itemView) {
                super(itemView);
                frameImageView = (ImageView) itemView.findViewById(R.id.gallery_frame_imageview);
            }
        }
    }

    private void showRewardedAd(){
        // Loading is checked again, because the ad may have been used or dropped between the
        // dialog opening and the OK tap.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    //On Resume...
    @Override
    protected void onResume() {
        // Resumes the ad first, then rebuilds the frame adapter from the current static arrays, so
        // frames unlocked while the video was on screen show their new thumbnails. Every flag
        // check scrolls to 0, so the list returns to its start whenever any of frames 8 to 19 is
        // unlocked.
        rewardedVideoAd.resume(this);
        super.onResume();
        try {
            frameAdapter = new FrameAdapter(EditActivity.this, AppConstants.frameUnlockFlags, AppConstants.frameThumbs);
            frameRecycler.setAdapter(frameAdapter);
            if (AppConstants.frameUnlockFlags[8]==1) {
                frameRecycler.scrollToPosition(0);
            }
            if (AppConstants.frameUnlockFlags[9]==1) {
                frameRecycler.scrollToPosition(0);
            }
            if (AppConstants.frameUnlockFlags[10]==1) {
                frameRecycler.scrollToPosition(0);
            }
            if (AppConstants.frameUnlockFlags[11]==1) {
                frameRecycler.scrollToPosition(0);
            }
            if (AppConstants.frameUnlockFlags[12]==1) {
                frameRecycler.scrollToPosition(0);
            }
            if (AppConstants.frameUnlockFlags[13]==1) {
                frameRecycler.scrollToPosition(0);
            }
            if (AppConstants.frameUnlockFlags[14]==1) {
                frameRecycler.scrollToPosition(0);
            }
            if (AppConstants.frameUnlockFlags[15]==1) {
                frameRecycler.scrollToPosition(0);
            }
            if (AppConstants.frameUnlockFlags[16]==1) {
                frameRecycler.scrollToPosition(0);
            }
            if (AppConstants.frameUnlockFlags[17]==1) {
                frameRecycler.scrollToPosition(0);
            }
            if (AppConstants.frameUnlockFlags[18]==1) {
                frameRecycler.scrollToPosition(0);
            }
            if (AppConstants.frameUnlockFlags[19]==1) {
                frameRecycler.scrollToPosition(0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Until any overlay is added, `refreshOverlays` does nothing.
     */
    boolean hasShape = false, hasClipArt = false, hasSticker = false;

    // Method to add clipart into layout
    private void addClipArtView(Drawable drawable) {
        // Builds a clip-art overlay around the sticker drawable and adds it to `stickerLayout`
        // with default layout params; any failure is logged and nothing is added.
        try {
            clipArtView = new ClipArt(this, drawable, opacitySeekBar,
                    navMenuLayout, opacityShapeLayout, shapeLayout, frameLayout, effectLayout);

            stickerLayout.addView(clipArtView);

            imageSelected = false;
            hasClipArt = true;

            // The post-increment gives clip-art ids 0, 1, 2 and so on; the text overlays use their
            // own separate counter.
            clipArtView.setId(clipArtCount++);

            refreshOverlays();

            clipArtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping clip art clears the shape selection and closes a visible opacity
                    // slider, like the text overlay handler does.
                    imageSelected = false;

                    if (opacityShapeLayout.getVisibility() == View.VISIBLE) {
                        opacityShapeLayout.setVisibility(View.GONE);
                        navMenuLayout.setVisibility(View.VISIBLE);
                    }

                    refreshOverlays();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Hide the controls of all overlays
    private void refreshOverlays() {

        // Once any overlay exists, handles are hidden on all three kinds, shapes, clip art and
        // stickers, whichever one was tapped.
        if (hasSticker || hasShape || hasClipArt) {

            // Hide Shape Controls
            hideShapeControls();

            // Hide ClipArt Controls
            hideClipArtControls();

            // Hide Sticker Controls
            hideStickerControls();
        }
    }

    @Override
    protected void onDestroy(){
        // Releases the rewarded ad. The static shape list is cleared so a later editor does not
        // count old shapes toward the three-photo limit or match their ids.
        rewardedVideoAd.destroy(this);
        super.onDestroy();

        if (BitmapHelper.shapeItems.size() != 0) {
            BitmapHelper.shapeItems.clear();
            baseBitmap = null;
            workingBitmap = null;
            imageSelected = false;
            selectedShapeIndex = 0;
        }
    }

    //Save Integer array to SharedPreferences
    public void saveIntArray(String key, Integer[] array){
        // Stores the array in the preferences file "NAME": the length under "Count_"+key, and each
        // value under "IntValue_"+key+index. For example, with key "FLAG" and 20 values, it writes
        // Count_FLAG=20 and IntValue_FLAG0 to IntValue_FLAG19.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("NAME", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("Count_"+key, array.length);
        int i=0;
        for(int value:array){
            editor.putInt("IntValue_"+key + i, value);
            i++;
        }
        // `commit` writes synchronously, so the values are on disk before this method returns.
        editor.commit();
    }

    //Load Integer array from SharedPreferences
    public Integer[] loadIntArray(String key){
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("NAME", MODE_PRIVATE);
        // A key that was never saved gives a count of 0, so the returned array is empty.
        int count = preferences.getInt("Count_"+key,0);
        Integer[] value=new Integer[count];
        for(int i=0;i<count;i++){
            // A missing single entry falls back to its own index; for example, a missing
            // IntValue_FLAG5 reads back as 5.
            value[i] = preferences.getInt("IntValue_"+key + i,i);
        }
        return value;
    }

    @Override
    public void onPause()
    {
        // Pauses the rewarded ad before the activity itself pauses.
        rewardedVideoAd.pause(this);
        super.onPause();
    }

    //Hide ClipArt Controls
    public void hideClipArtControls() {
        // Only `ClipArt` children get `clearSelection`; text overlays are left alone here.
        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            if (stickerLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) stickerLayout.getChildAt(i)).clearSelection();
            }
        }
    }

    //Shape Adapter
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {

        /**
         * Used as the Glide context for loading thumbnails.
         */
        private Context shapeContext;
        /**
         * Only its length is read, for the item count; thumbnails come from
         * `AppConstants.shapeThumbnails`, which must hold at least as many entries as this array.
         */
        private Integer[] shapeImages;

        // Define Constructor of Shape Adapter
        public ShapeAdapter(Context context, Integer[] shapeImagesArray) {
            shapeContext = context;
            shapeImages = shapeImagesArray;
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup viewGroup, int t) {
            return createShapeHolder(viewGroup, t);
        }

        @Override
        public void onBindViewHolder(ShapeViewHolder viewHolder, int i) {
            bindShapeHolder(viewHolder, i);
        }

        @Override
        public int getItemCount() {
            // Built with `AppConstants.shapeMasks`, so each row position is also a valid mask
            // index.
            return shapeImages.length;
        }

        // Create Shape Holder..
        public ShapeViewHolder createShapeHolder(ViewGroup viewGroup, int t) {
            // Inflates one shape row per mask; all rows share the same layout.
            View shapeItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_shape_row, viewGroup, false);
            return new ShapeViewHolder(shapeItemView);
        }

        //Bind Shape Holder
        public void bindShapeHolder(final ShapeViewHolder viewHolder, final int i) {
            // Glide loads the thumbnail resource off the main thread and cross-fades it in when
            // ready.
            Glide.with(shapeContext)
                    .load(AppConstants.shapeThumbnails[i])
                    .crossFade()
                    .into(viewHolder.shapeImageView);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Applies the same guards as the effect handler: more than one layer, a
                        // tapped shape, and an id other than -1.
                        int id = getSelectedShapeId();
                        int childCount = editLayout.getChildCount();
                        if (childCount == 1) {
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        } else if (!imageSelected) {
                            Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                        } else if (id != -1) {
                            for (int childPos = 0; childPos < BitmapHelper.shapeItems.size(); childPos++) {
                                if (BitmapHelper.shapeItems.get(childPos).getId() == id) {
                                    ShapeItem shapeData = BitmapHelper.shapeItems.get(childPos);
                                    // The row's current adapter position becomes the new mask
                                    // index, since rows map one-to-one to `shapeMasks`.
                                    BitmapHelper.shapeItems.get(childPos).setMaskIndex(viewHolder.getAdapterPosition());

                                    // Re-masks the shape's current bitmap, which is the filtered
                                    // copy if an effect was applied, so changing shape keeps the
                                    // filter.
                                    Bitmap newMaskedBitmap = createMaskedBitmap(shapeData.getMaskIndex(), shapeData.getBitmap());
                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), newMaskedBitmap);

                                    ImageView imageView = shapeData.getImageView();
                                    imageView.setBackground(null);
                                    imageView.setBackground(bitmapDrawable);

                                    // Slider progress sets the alpha of the new background, as in
                                    // the effect handler.
                                    imageView.getBackground().setAlpha(opacitySeekBar.getProgress());

                                    // Drops the scratch references; the new drawable on the
                                    // `ImageView` still holds the bitmap.
                                    if (maskBitmap != null) {
                                        maskBitmap = null;
                                        scaledMaskBitmap = null;
                                    }
                                }
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Holds the row's image view, which Glide loads the thumbnail into.
         */
        class ShapeViewHolder extends RecyclerView.ViewHolder {
            ImageView shapeImageView;

            //Shape ViewHolder Constructor..
            ShapeViewHolder(View itemView) {
                super(itemView);
                shapeImageView = (ImageView) itemView.findViewById(R.id.gallery_shape_imageview);
            }
        }
    }

    //ImageLoadTask To Load Images
    private class ImageLoadTask extends AsyncTask {

        /**
         * The URI to decode, passed in from `onCreate`.
         */
        private Uri imageUri;
        ProgressDialog progressDialog;

        /**
         * The task is run once, from `onCreate`.
         */
        public ImageLoadTask(Uri uri) {
            imageUri = uri;
        }

        /**
         * Runs on the main thread before decoding; the dialog cannot be cancelled, so the editor
         * stays blocked until `onImageDecoded` dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog=new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Runs on the worker thread. It resolves the URI's path to a loadable URI and decodes it;
         * any exception is logged and gives null.
         */
        protected Bitmap decodeImage(Object... params) {
            Bitmap bitmap = null;
            try {
                Uri actualUri = Uri.parse(UriPathResolver.resolvePath(getApplicationContext(),
                        imageUri.getPath()));
                bitmap = BitmapLoader.loadBitmap(actualUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * The task is declared without type parameters, so the result travels as `Object` and is
         * cast back in `onPostExecute`.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return decodeImage(params);
        }

        /**
         * Runs on the main thread. It shows frame `frameIndex` and adds the photo as shape id 1,
         * then builds the frame adapter from saved or default arrays, the shape adapter, and the
         * effect adapter. A null bitmap skips all of this and shows a toast.
         */
        protected void onImageDecoded(Bitmap bitmap) {
            if (bitmap != null) {
                setFrameImage(frameIndex);

                addShapeView(bitmap);

                // "ISUNLOCK" is only true after some frame has been unlocked through a reward.
                frameUnlocked = PrefsHelper.getBoolean(getApplicationContext(), "ISUNLOCK", false);

                if (frameUnlocked) {
                    // The saved arrays replace the static defaults before the adapter is built, so
                    // unlocked frames show as unlocked.
                    AppConstants.frameUnlockFlags = loadIntArray("FLAG");
                    AppConstants.frameThumbs = loadIntArray("THUMB");
                    frameAdapter = new FrameAdapter(EditActivity.this, AppConstants.frameUnlockFlags, AppConstants.frameThumbs);
                    frameRecycler.setAdapter(frameAdapter);
                } else {
                    frameAdapter = new FrameAdapter(EditActivity.this, AppConstants.frameUnlockFlags, AppConstants.frameThumbs);
                    frameRecycler.setAdapter(frameAdapter);
                }

                // Set Adapters to Recyclers
                if (AppConstants.shapeMasks.length > 0) {
                    shapeAdapter = new ShapeAdapter(getApplicationContext(), AppConstants.shapeMasks);
                    shapeRecycler.setAdapter(shapeAdapter);
                }

                //Apply Effect.
                applyEffect();
                effectRecycler.setAdapter(effectController);
            }
            else
            {
                ToastHelper.showToast(getApplicationContext(),R.string.error_went_wrong);
            }

            // The dialog is dismissed on both success and failure.
            if (progressDialog!=null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            // The cast matches what `decodeImage` returns: a `Bitmap`, or null when decoding
            // failed.
            onImageDecoded((Bitmap) o);
        }
    }
}
