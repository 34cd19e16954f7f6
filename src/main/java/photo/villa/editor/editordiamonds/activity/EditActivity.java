/*
 * Runs the collage editing screen. Photos picked from the gallery are cropped square, masked into
 * shapes and stacked as ShapeView children of editLayer, while text and clip-art stickers are
 * placed on stickerLayer above them. Each photo is also recorded as a ShapeItem in the static list
 * BitmapHelper.shapeItems. Tapping a ShapeView stores its id in selectedViewId, and the shape and
 * effect pickers look up the item to change by that id. When the frame tapped last has index 8 to
 * 19, a rewarded video can unlock it; the unlock flags and thumbnails are saved in
 * SharedPreferences and read back after the first image loads. Confirming draws both layers into
 * BitmapHelper.finalBitmap and opens FinalActivity.
 */
package photo.villa.editor.editordiamonds.activity;

import android.Manifest;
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

import photo.villa.editor.editordiamonds.R;
import photo.villa.editor.editordiamonds.ShapeUtils.ShapeItem;
import photo.villa.editor.editordiamonds.ShapeUtils.ShapeView;
import photo.villa.editor.editordiamonds.StickUtils.ClipArt;
import photo.villa.editor.editordiamonds.StickUtils.StickerTextView;
import photo.villa.editor.editordiamonds.StickUtils.StickerView;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import photo.villa.editor.editordiamonds.utils.PrefsHelper;
import photo.villa.editor.editordiamonds.utils.BitmapLoader;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;
import photo.villa.editor.editordiamonds.utils.UriPathResolver;

public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener, RewardedVideoAdListener {

    ImageView backButton;
    RecyclerView shapeRecycler;
    RecyclerView frameRecycler;
    RecyclerView effectRecycler;
    SeekBar opacitySeekBar;
    /**
     * Last value reported by the effect adapter's progress listener.
     */
    int effectProgress;
    /**
     * Output of the most recent createMaskedBitmap call, which returns this field. Callers set it
     * back to null once the result is wrapped in a drawable.
     */
    Bitmap maskedBitmap;
    /**
     * Mask image decoded and scaled inside createMaskedBitmap. It is kept in a field only so
     * callers can drop it together with maskedBitmap.
     */
    Bitmap maskBitmap;
    Uri imageUri;
    /**
     * Masked result of the latest effect. It is cleared right after it is handed to the selected
     * shape's background.
     */
    Bitmap effectBitmap;
    /**
     * Unfiltered photo that effects start from. addShape sets it to a newly added photo, and a tap
     * on a ShapeView sets it to that item's original bitmap.
     */
    Bitmap sourceBitmap;
    /**
     * Mutable ARGB_8888 copy that effects are applied to in place. Once it exists, it is recopied
     * from sourceBitmap before every effect so effects do not stack.
     */
    Bitmap effectSource;
    Activity activity;
    AdRequest adRequest;
    InterstitialAd interstitialAd;

    private RewardedVideoAd rewardedVideoAd;
    /**
     * Running total of reward amounts passed to unlockFrames.
     */
    private int rewardCount;

    /**
     * Mirrors the ISUNLOCK preference. Read after the first image loads to decide whether saved
     * frame arrays replace the static defaults.
     */
    boolean unlocked;
    EffectAdapter effectAdapter;
    FrameAdapter frameAdapter;
    ShapeAdapter shapeAdapter;
    StickerTextView stickerTextView;
    ClipArt clipArt;
    ShapeView shapeView;
    ImageView frameImage;
    ImageView backShapeButton;
    ImageView backFrameButton;
    ImageView backEffectButton;

    RelativeLayout editLayer, stickerLayer;
    LinearLayout navigationMenu, shapeMenu, frameMenu, effectMenu;

    LinearLayout addButton,
            shapeButton,
            frameButton,
            effectButton,
            stickerButton,
            textButton;

    LinearLayout opacityMenu;
    ImageView confirmButton;

    /**
     * True from onRewardedVideoAdLoaded until onRewardedVideoAdClosed. Tapping a locked frame uses
     * it to choose between the watch-video dialog and the no-video dialog.
     */
    boolean adLoaded = false;

    /**
     * Frame drawn once the initial image has loaded. Nothing here changes it from 0.
     */
    int frameIndex = 0;
    /**
     * Mask index every new shape starts with. It stays 0, so each added photo first gets the first
     * mask.
     */
    int shapeIndex = 0;
    /**
     * Incremented before use, so the first ShapeView and its ShapeItem get id 1. No shape
     * therefore matches the initial selectedViewId of 0 or the -1 set by a background tap.
     */
    int shapeCounter = 0;
    /**
     * Post-incremented, so clip-art ids start at 0. textCounter does the same for text stickers.
     */
    int clipArtCounter = 0;
    int textCounter = 0;
    /**
     * Id of the shape the shape and effect pickers act on. -1 means none is selected.
     */
    int selectedViewId = 0;
    /**
     * Mask index of the last tapped shape. Reset to 0 when the add button is pressed.
     */
    int selectedMaskIndex = 0;
    /**
     * Position of the frame tapped last. unlockFrames reads it when a reward arrives, which is
     * after the dialog and the video.
     */
    int selectedFrame = 0;

    /**
     * hasShape, hasClipArt and hasText become true on the first item of each kind and are never
     * reset. deselectAllItems does nothing until one of them is set.
     */
    boolean hasShape = false;
    boolean hasClipArt = false;
    boolean hasText = false;
    /**
     * True only while a photo shape is the current tap target. Every tap on a sticker, a text item
     * or the background sets it false, and the shape and effect menus then refuse to act.
     */
    boolean imageSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen is requested and the layout set before initViews, because initViews looks up
        // views from activity_edit.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        initViews();

        // The ad SDK is initialised and the first rewarded video requested at creation, so
        // adLoaded can already be true when a locked frame is first tapped.
        MobileAds.initialize(this, getResources().getString(R.string.REWARDED_APP_ID));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedAd();

        activity = this;
        // Prepared here but not read anywhere in this class.
        adRequest = new AdRequest.Builder().build();

        try {
            Intent intent = getIntent();
            if (intent != null) {
                // The starting image arrives as a string extra. Any exception while reading or
                // parsing it is caught below, and the screen then opens without a first photo.
                imageUri = Uri.parse(intent.getStringExtra("FINAL_URI"));
                // The image is decoded on a background thread. Its onPostExecute adds the first
                // shape and attaches all three picker adapters.
                new ImageLoadTask(imageUri).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each RecyclerView gets its own horizontal LayoutManager, because one LayoutManager
        // instance cannot be attached to two RecyclerViews.
        LinearLayoutManager layoutManagerShape = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManagerFrame = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        shapeRecycler.setLayoutManager(layoutManagerShape);
        frameRecycler.setLayoutManager(layoutManagerFrame);
        effectRecycler.setLayoutManager(layoutManager);

    }

    /**
     * Looks up every view used later and routes their clicks to onClick. It must run before
     * anything touches these fields.
     */
    private void initViews() {
        frameImage = (ImageView) findViewById(R.id.imageFrame);
        editLayer = (RelativeLayout) findViewById(R.id.relative_edit);
        stickerLayer = (RelativeLayout) findViewById(R.id.relative_stickerview);

        frameRecycler = (RecyclerView) findViewById(R.id.recyclerViewFrame);
        shapeRecycler = (RecyclerView) findViewById(R.id.recyclerViewShape);
        effectRecycler = (RecyclerView) findViewById(R.id.recyclerViewEffect);

        navigationMenu = (LinearLayout) findViewById(R.id.layout_navigation_menu);
        shapeMenu = (LinearLayout) findViewById(R.id.layout_shape);
        frameMenu = (LinearLayout) findViewById(R.id.layout_frame);
        effectMenu = (LinearLayout) findViewById(R.id.layout_effect);
        opacityMenu = (LinearLayout) findViewById(R.id.layout_opacity_shape);

        addButton = (LinearLayout) findViewById(R.id.btn_addNAVMENU);
        shapeButton = (LinearLayout) findViewById(R.id.btn_shapeNAVMENU);
        frameButton = (LinearLayout) findViewById(R.id.btn_frameNAVMENU);
        effectButton = (LinearLayout) findViewById(R.id.btn_effectNAVMENU);
        stickerButton = (LinearLayout) findViewById(R.id.btn_stickerNAVMENU);
        textButton = (LinearLayout) findViewById(R.id.btn_textNAVMENU);

        confirmButton = (ImageView) findViewById(R.id.btn_confirmNAVMENU);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backShapeButton = (ImageView) findViewById(R.id.btn_back_shape);
        backFrameButton = (ImageView) findViewById(R.id.btn_back_frame);
        backEffectButton = (ImageView) findViewById(R.id.btn_back_effect);

        opacitySeekBar = (SeekBar) findViewById(R.id.seekbar_opacity_shape);
        addButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backShapeButton.setOnClickListener(this);
        backFrameButton.setOnClickListener(this);
        backEffectButton.setOnClickListener(this);
        navigationMenu.setOnClickListener(this);
        shapeMenu.setOnClickListener(this);
        frameMenu.setOnClickListener(this);
        editLayer.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    /**
     * Routes clicks by view id. The navigation menu and the shape, frame and effect sub-menus
     * replace one another by toggling visibility between GONE and VISIBLE.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_addNAVMENU:
                imageSelected = false;
                selectedMaskIndex = 0;
                // The static shape list counts the photos added in this session. At exactly three
                // entries a toast is shown instead of opening the gallery.
                if (BitmapHelper.shapeItems.size() == 3) {
                    ToastHelper.showToast(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    // Starts the chain permission, onPermissionsGranted, pickImage,
                    // onActivityResult with code 1, startCrop, crop result and addShape.
                    requestGalleryPermission();
                }
                break;

            case R.id.btn_shapeNAVMENU:
                // With exactly one child in editLayer, the shape menu is refused. It also stays
                // closed until a photo has been tapped, since only a tap sets imageSelected.
                if (editLayer.getChildCount() == 1) {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                } else if (!imageSelected) {
                    Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    navigationMenu.setVisibility(View.GONE);
                    shapeMenu.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_frameNAVMENU:
                // Frames apply to the whole composition, so this menu opens without checking for a
                // selected photo.
                navigationMenu.setVisibility(View.GONE);
                frameMenu.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_effectNAVMENU:
                if (editLayer.getChildCount() == 1) {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                } else if (!imageSelected) {
                    Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    navigationMenu.setVisibility(View.GONE);
                    effectMenu.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_stickerNAVMENU:
                // Request code 3 comes back in onActivityResult with a sticker category and
                // position for addSticker.
                startActivityForResult(new Intent(getApplicationContext(), SmileyActivity.class), 3);

                break;

            case R.id.btn_textNAVMENU:
                // All selection is cleared before the text editor opens. Its result returns with
                // request code 2 and goes to addText.
                clearShapeSelection();
                clearClipArtSelection();
                hideStickerControls();

                startActivityForResult(new Intent(getApplicationContext(), AddtextActivity.class), 2);
                break;

            case R.id.btn_confirmNAVMENU:

                try {

                    // A non-cancelable confirmation dialog. Only YES continues to the final
                    // screen.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(EditActivity.this, R.style.AlertNativeStyle);
                    LayoutInflater layoutInflater = LayoutInflater.from(EditActivity.this);

                    View view2 = layoutInflater.inflate(R.layout.native_dialoglayout, null);
                    TextView txt_title = (TextView) view2.findViewById(R.id.txt_titleAlert);
                    TextView txt_message = (TextView) view2.findViewById(R.id.txt_titleMessage);
                    txt_title.setText(R.string.native_confirmationtitle);
                    txt_message.setText(R.string.native_confirmmessage);

                    builder.setView(view2);
                    builder.setCancelable(false);

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Selection is cleared and sticker controls hidden before capture, so
                            // the captured bitmap is taken with no item selected and no sticker
                            // controls shown.
                            hideStickerControls();
                            clearClipArtSelection();
                            clearShapeSelection();

                            // Both layers are drawn into one bitmap and handed to FinalActivity
                            // through the static BitmapHelper.finalBitmap field instead of the
                            // intent.
                            BitmapHelper.finalBitmap = BitmapHelper.captureLayers(editLayer, stickerLayer);
                            Intent intent = new Intent(EditActivity.this, FinalActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.btn_back:

                finish();
                break;

            case R.id.btn_back_shape:
                // Each back button scrolls its list back to the start, then swaps its sub-menu for
                // the navigation menu.
                shapeRecycler.scrollToPosition(0);
                shapeMenu.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_back_frame:
                frameRecycler.scrollToPosition(0);
                frameMenu.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_back_effect:
                effectRecycler.scrollToPosition(0);
                effectMenu.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;

            // A tap on empty canvas closes the opacity menu and clears every selection. Setting
            // the id to -1 makes later shape and effect picks change nothing.
            case R.id.relative_edit:
                opacityMenu.setVisibility(View.GONE);
                // While a sub-menu is open, the navigation menu stays hidden so the two never show
                // together.
                if (shapeMenu.getVisibility() == View.VISIBLE || frameMenu.getVisibility() == View.VISIBLE
                        || effectMenu.getVisibility() == View.VISIBLE) {
                    navigationMenu.setVisibility(View.GONE);
                } else {
                    navigationMenu.setVisibility(View.VISIBLE);
                }
                imageSelected = false;
                deselectAllItems();
                setSelectedViewId(-1);
                break;

            case R.id.relative_stickerview:
                clearClipArtSelection();
                break;
            default:
                break;
        }
    }


    /**
     * Every load builds a fresh AdRequest. It is called at creation and after each close, so a new
     * video is ready for the next locked frame.
     */
    private void loadRewardedAd() {
        rewardedVideoAd.loadAd(getResources().getString(R.string.REWARDED_AD_UNIT_ID), new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("TAG", "onRewardedVideoAdLoaded");
        // From here on, a tap on a locked frame offers the video.
        adLoaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.e("TAG", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("TAG", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.e("TAG", "onRewardedVideoAdClosed");
        // A shown video cannot be shown again, so the flag is dropped and a new load starts at
        // once.
        adLoaded = false;
        loadRewardedAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.e("TAG", "onRewarded");
        // The reward amount is added to the running total, and selectedFrame still holds the frame
        // tapped before the video.
        unlockFrames(rewardItem.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e("TAG", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Nothing retries here. adLoaded stays false, so locked frames show the no-video dialog
        // until a later load succeeds.
        Log.e("TAG", "onRewardedVideoAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoCompleted() {

    }


    /**
     * Lists frame thumbnails. A tap on a frame flagged 1 draws it over the canvas; a tap on any
     * other frame opens a dialog that can start a rewarded video.
     */
    public class FrameAdapter extends RecyclerView.Adapter {

        Context context;
        /**
         * Read by position, parallel to frameBackgrounds. 1 marks an unlocked frame.
         */
        Integer[] unlockFlags;
        /**
         * Thumbnail resource for each position, drawn as the row's background.
         */
        Integer[] frameBackgrounds;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever returns FrameViewHolder instances, so this cast holds.
            bindFrameHolder((FrameViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFrameHolder(parent, viewType);
        }

        public FrameAdapter(Context context, Integer[] unlockFlags, Integer[] frameBackgrounds) {
            this.context = context;
            this.unlockFlags = unlockFlags;
            this.frameBackgrounds = frameBackgrounds;

        }

        public FrameViewHolder createFrameHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_frame_row, parent, false);

            return new FrameViewHolder(v);
        }


        public void bindFrameHolder(FrameViewHolder holder, final int position) {

            holder.frameImage.setBackgroundResource(frameBackgrounds[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is stored before the lock check so that onRewarded, arriving
                    // after the video, knows which frame to unlock.
                    selectedFrame = position;

                    // 1 marks a frame that is already unlocked
                    if (unlockFlags[position] == 1) {
                        setFrameImage(position);
                    } else {

                        if(adLoaded)
                        {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(EditActivity.this, R.style.AlertNativeStyle);
                            // Both dialog variants inflate the same layout and set the same
                            // margins on the title and message. They differ only in the message
                            // text and in whether OK starts the video.
                            LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());

                            View view2 = layoutInflater.inflate(R.layout.rewarded_dialoglayout, null);
                            TextView txt_title = (TextView) view2.findViewById(R.id.txt_titleAlert);
                            TextView txt_message = (TextView) view2.findViewById(R.id.txt_titleMessage);
                            txt_title.setText("Locked Frame");
                            txt_message.setText("Watch Video to unlock this frame.");

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = 35;
                            layoutParams.topMargin = 2;
                            layoutParams.bottomMargin = 2;
                            txt_title.setLayoutParams(layoutParams);
                            txt_message.setLayoutParams(layoutParams);
                            builder.setView(view2);
                            builder.setCancelable(false);



                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only starts the video. unlockFrames later updates the static
                                    // arrays and preferences, and the list shows the new state
                                    // when onResume rebuilds the adapter.
                                    showRewardedAd();
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.show();
                        }
                        else {

                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(EditActivity.this, R.style.AlertNativeStyle);
                            LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());

                            View view2 = layoutInflater.inflate(R.layout.rewarded_dialoglayout, null);
                            TextView txt_title = (TextView) view2.findViewById(R.id.txt_titleAlert);
                            TextView txt_message = (TextView) view2.findViewById(R.id.txt_titleMessage);
                            txt_title.setText("Locked Frame");
                            txt_message.setText("Currently no video available to watch.");

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = 35;
                            layoutParams.topMargin = 2;
                            layoutParams.bottomMargin = 2;
                            txt_title.setLayoutParams(layoutParams);
                            txt_message.setLayoutParams(layoutParams);
                            builder.setView(view2);
                            builder.setCancelable(false);


                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.show();
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from AppConstants.frameDrawables, so unlockFlags and
            // frameBackgrounds need at least that many entries or binding throws
            // ArrayIndexOutOfBoundsException.
            return AppConstants.frameDrawables.length;
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView frameImage;

            public FrameViewHolder(View itemView) {
                super(itemView);
                frameImage = (ImageView) itemView.findViewById(R.id.gallery_frame_imageview);
            }
        }
    }

    /**
     * Lists shape thumbnails. A tap re-masks the currently selected photo with the mask at the
     * tapped position.
     */
    public class ShapeAdapter extends RecyclerView.Adapter {

        private Context context;
        /**
         * Only its length is used, as the item count. It is built from AppConstants.shapeMasks, so
         * list positions line up with mask indexes.
         */
        private Integer[] shapeThumbs;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindShapeHolder((ShapeViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createShapeHolder(parent, viewType);
        }

        public ShapeAdapter(Context context, Integer[] shapeThumbs) {
            this.context = context;
            this.shapeThumbs = shapeThumbs;
        }

        public ShapeViewHolder createShapeHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_shape_row, parent, false);

            return new ShapeViewHolder(v);
        }

        public void bindShapeHolder(final ShapeViewHolder holder, final int position) {

            // The thumbnail image comes from AppConstants.shapeThumbnails at the same position, so
            // that array must be at least as long as shapeThumbs.
            Glide.with(context)
                    .load(AppConstants.shapeThumbnails[position])
                    .crossFade()
                    .into(holder.shapeImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        int selectedId = getSelectedViewId();
                        int childs = editLayer.getChildCount();
                        // Same guards as the shape menu button: more than one child in editLayer,
                        // a tapped photo, and a selected id other than -1.
                        if (childs == 1) {
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        } else if (!imageSelected) {
                            Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                        } else if (selectedId != -1) {
                            // Scans the static list for the ShapeItem whose id matches the
                            // selected view id.
                            for (int i = 0; i < BitmapHelper.shapeItems.size(); i++) {
                                if (BitmapHelper.shapeItems.get(i).getId() == selectedId) {
                                    ShapeItem sItem = BitmapHelper.shapeItems.get(i);
                                    // The tapped position becomes the item's mask index and is
                                    // used at once. The masked source is the item's working
                                    // bitmap, so an effect applied earlier survives a change of
                                    // shape.
                                    BitmapHelper.shapeItems.get(i).setMaskIndex(holder.getAdapterPosition());
                                    Bitmap finalBitmap = createMaskedBitmap(sItem.getMaskIndex(), sItem.getBitmap());
                                    ImageView imageSelectedView = sItem.getImageView();
                                    // The old background is cleared before the new drawable is
                                    // set.
                                    imageSelectedView.setBackground(null);
                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), finalBitmap);
                                    imageSelectedView.setBackground(bitmapDrawable);
                                    // The seek bar's current progress is passed straight to
                                    // Drawable.setAlpha, which takes 0 to 255, so the new shape
                                    // keeps the opacity the user chose.
                                    imageSelectedView.getBackground().setAlpha(opacitySeekBar.getProgress());
                                    // The drawable keeps its own reference to the result. Clearing
                                    // the scratch fields only drops this activity's references.
                                    if (maskedBitmap != null) {
                                        maskedBitmap = null;
                                        maskBitmap = null;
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

        @Override
        public int getItemCount() {
            return shapeThumbs.length;
        }

        class ShapeViewHolder extends RecyclerView.ViewHolder {
            ImageView shapeImage;

            ShapeViewHolder(View itemView) {
                super(itemView);
                shapeImage = (ImageView) itemView.findViewById(R.id.gallery_shape_imageview);
            }
        }
    }

    /**
     * Builds the effect list once a photo exists. If sourceBitmap is still null, effectAdapter
     * stays null and the effect list is attached empty.
     */
    public void initEffectAdapter() {

        try {
            if (sourceBitmap != null) {

                if (effectSource == null) {
                    // The working copy is made once here. Each effect click then replaces it with
                    // a fresh copy.
                    effectSource = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                // Filters are set up only on first use and shared through the static
                // EffectFragment.filters.
                if (EffectFragment.filters == null) {
                    EffectFragment.setupFilters();
                }

                effectAdapter = new EffectAdapter(com.lyrebirdstudio.lyrebirdlibrary.EffectList.NAMES,
                        new EffectAdapter.OnEffectClickListener() {
                            @Override
                            public void onEffectClick(int position) {
                                int selectedId = getSelectedViewId();
                                int childs = editLayer.getChildCount();
                                if (childs == 1) {
                                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                                } else if (!imageSelected) {
                                    Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                                } else if (selectedId != -1) {
                                    for (int i = 0; i < BitmapHelper.shapeItems.size(); i++) {
                                        if (BitmapHelper.shapeItems.get(i).getId() == selectedId) {
                                            ShapeItem sItem = BitmapHelper.shapeItems.get(i);
                                            if (effectSource != null) {
                                                // Recopying from the unfiltered sourceBitmap makes
                                                // each effect replace the last one. For example,
                                                // picking effect 5 and then effect 7 leaves only
                                                // effect 7.
                                                effectSource = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                            }
                                            // Positions above 33 skip applyEffect and keep the
                                            // plain copy, so choosing one of them puts the
                                            // unfiltered photo back under the current mask.
                                            if (position <= 33) {
                                                EffectFragment.applyEffect(position, effectSource);
                                            }
                                            // The filtered copy becomes the item's working bitmap,
                                            // so a later shape change masks the filtered image,
                                            // not the original.
                                            BitmapHelper.shapeItems.get(i).setBitmap(effectSource);
                                            // The item's stored mask index is reused, so an effect
                                            // keeps the shape already chosen.
                                            effectBitmap = createMaskedBitmap(sItem.getMaskIndex(), sItem.getBitmap());
                                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), effectBitmap);
                                            ImageView imageSelectedView = sItem.getImageView();
                                            imageSelectedView.setBackground(null);
                                            imageSelectedView.setBackground(bitmapDrawable);
                                            imageSelectedView.getBackground().setAlpha(opacitySeekBar.getProgress());
                                            imageSelectedView.invalidate();
                                            // Clears all scratch references once the drawable
                                            // holds the result.
                                            if (effectBitmap != null) {
                                                effectBitmap = null;
                                                maskedBitmap = null;
                                                maskBitmap = null;
                                            }
                                        }
                                    }
                                }
                            }
                        },
                        R.color.colorWhite,
                        R.color.colorWhite,
                        100,
                        false);

                // Progress changes from the adapter are only recorded in effectProgress.
                effectAdapter.setOnProgressChangeListener(new EffectAdapter.OnProgressChangeListener() {
                    @Override
                    public void onProgressChanged(int progress) {
                        effectProgress = progress;
                    }
                });

            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void setSelectedViewId(int id) {
        this.selectedViewId = id;
    }

    public int getSelectedViewId() {
        return this.selectedViewId;
    }

    /**
     * Opens the gallery for one image with request code 1. If the intent fails to start, a generic
     * error toast is shown.
     */
    private void pickImage() {

        try {
            Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentGallery.setType("image/*");
            startActivityForResult(intentGallery, 1);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    /**
     * Builds a text sticker from the text editor's result. typeFace is an index into
     * BitmapHelper.fontFiles, loaded from the assets folder under "style/".
     */
    private void addText(String txt, int txtColor, int typeFace, int shaderPos, boolean isShaderEnabled, int colorCombinationPosition, boolean isColorCombinationEnabled) {

        try {
            // The sticker gets the seek bar and all the menus, presumably to toggle them itself
            // when it is touched.
            stickerTextView = new StickerTextView(this, opacitySeekBar, opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu);
            stickerTextView.settext(txt);
            stickerTextView.settextcolor(txtColor);
            stickerTextView.settypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapHelper.fontFiles[typeFace]));
            stickerTextView.setshader(shaderPos, isShaderEnabled);
            stickerTextView.setColorCombinationShaderAddText(colorCombinationPosition, isColorCombinationEnabled);
            // Each text sticker starts as a 400 by 250 pixel box in the centre of stickerLayer.
            // The -1 passed to addRule is the value of RelativeLayout.TRUE.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(400, 250);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            stickerLayer.addView(stickerTextView, layoutParams);
            // The id is set after adding, from a counter separate from shape ids.
            stickerTextView.setId(textCounter++);
            hasText = true;
            // A new text sticker is never a photo, so shape and effect menus are disabled until a
            // photo is tapped again.
            imageSelected = false;

            deselectAllItems();
            stickerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a text sticker gives up any photo selection and closes the opacity
                    // menu before clearing the others.
                    imageSelected = false;
                    if (opacityMenu.getVisibility() == View.VISIBLE) {
                        opacityMenu.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    deselectAllItems();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Masks a loaded photo, adds it as a new ShapeView on editLayer and records it in the static
     * shape list. The new shape is not selected until the user taps it.
     */
    private void addShape(Bitmap bitmap) {
        clearShapeSelection();

        try {

            if (editLayer.getChildCount() != 0) {
                clearShapeSelection();
            }


            // Effects now target the newly added photo. selectedViewId is not changed, so pickers
            // still act on the previously tapped shape.
            sourceBitmap = bitmap;
            // Each new photo is masked with shapeIndex, which stays 0.
            Bitmap finalBitmap = createMaskedBitmap(shapeIndex, bitmap);

            shapeView = new ShapeView(getApplicationContext(), finalBitmap,
                    opacitySeekBar, opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu);

            editLayer.addView(shapeView);
            shapeCounter++;
            // The view id and the ShapeItem id are the same value, so a tap can find its ShapeItem
            // by comparing ids.
            shapeView.setId(shapeCounter);

            ShapeItem shapeItem = new ShapeItem();
            shapeItem.setImageView(shapeView.getImageView());
            shapeItem.setId(shapeCounter);
            // The original bitmap stays untouched so effects can restart from it. The working
            // bitmap starts as the same object and is later replaced by filtered copies.
            shapeItem.setOriginalBitmap(bitmap);
            shapeItem.setMaskedBitmap(finalBitmap);
            shapeItem.setMaskIndex(shapeIndex);
            shapeItem.setBitmap(sourceBitmap);
            BitmapHelper.shapeItems.add(shapeItem);
            hasShape = true;

            deselectAllItems();
            shapeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping a photo is the only action that sets imageSelected, which unlocks
                    // the shape and effect menus.
                    imageSelected = true;
                    deselectAllItems();
                    if (opacityMenu.getVisibility() == View.VISIBLE) {
                        opacityMenu.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < BitmapHelper.shapeItems.size(); i++) {
                        // The tapped view's id selects the matching item. Its original bitmap
                        // becomes the new effect source and its mask index is remembered.
                        if (BitmapHelper.shapeItems.get(i).getId() == v.getId()) {
                            int selectedViewId = v.getId();
                            setSelectedViewId(selectedViewId);
                            ShapeItem selectedShapeItem = BitmapHelper.shapeItems.get(i);
                            sourceBitmap = selectedShapeItem.getOriginalBitmap();
                            selectedMaskIndex = selectedShapeItem.getMaskIndex();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a drawable as a clip-art sticker on stickerLayer with a new id, clearing any other
     * selection.
     */
    private void addClipArt(Drawable drawable) {
        try {
            clipArt = new ClipArt(this, drawable, opacitySeekBar, navigationMenu, opacityMenu, shapeMenu, frameMenu, effectMenu);
            stickerLayer.addView(clipArt);
            imageSelected = false;
            hasClipArt = true;
            clipArt.setId(clipArtCounter++);

            deselectAllItems();
            clipArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping clip art gives up any photo selection and closes the opacity menu.
                    imageSelected = false;
                    if (opacityMenu.getVisibility() == View.VISIBLE) {
                        opacityMenu.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    deselectAllItems();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearClipArtSelection() {
        // Only ClipArt children are cleared; other sticker views are handled by
        // hideStickerControls.
        for (int i = 0; i < stickerLayer.getChildCount(); i++) {
            if (stickerLayer.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) stickerLayer.getChildAt(i)).clearSelection();
            }
        }
    }

    public void clearShapeSelection() {
        // Calls clearSelection on every ShapeView in editLayer and ignores other children.
        for (int i = 0; i < editLayer.getChildCount(); i++) {
            if (editLayer.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) editLayer.getChildAt(i)).clearSelection();
            }
        }
    }

    /**
     * Any one of the three flags runs the same three clears. Before any item has been added, it
     * does nothing.
     */
    private void deselectAllItems() {
        if (hasText) {
            clearShapeSelection();
            clearClipArtSelection();
            hideStickerControls();
        } else if (hasShape) {
            clearShapeSelection();
            clearClipArtSelection();
            hideStickerControls();
        } else if (hasClipArt) {
            clearShapeSelection();
            clearClipArtSelection();
            hideStickerControls();
        }
    }

    // Cuts the bitmap to the shape of the mask drawable at maskId.
    private Bitmap createMaskedBitmap(int maskId, Bitmap bitmap) {

        // A null bitmap skips all work.
        if (bitmap != null) {
            try {

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // A new transparent ARGB_8888 bitmap the size of the photo.
                maskedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // The mask is decoded from AppConstants.shapeMasks on every call and scaled to the
                // photo's exact size so pixels line up. For example, a 1080 by 1080 crop gets a
                // 1080 by 1080 mask.
                maskBitmap = BitmapFactory.decodeResource(getResources(), AppConstants.shapeMasks[maskId]);
                maskBitmap = Bitmap.createScaledBitmap(maskBitmap, width, height, true);
                Canvas canvas = new Canvas(maskedBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the photo already on the canvas only where the mask is opaque. A
                // fully transparent mask pixel erases the photo there, and a half-transparent one
                // leaves it half visible.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // Order matters: the photo is drawn first with no paint, then the mask is
                // composited over it.
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.drawBitmap(maskBitmap, 0, 0, paint);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // Returns the field, not a local. If bitmap was null or allocation failed, the caller gets
        // whatever maskedBitmap already held, which is null once callers have cleared it.
        return maskedBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 for the gallery pick, 2 for the text editor, 3 for the sticker picker.
        // The crop screen's own code is checked separately below.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri selectedImageUri = data.getData();
                    // The picked photo is not used directly but sent to the square cropper first.
                    startCrop(selectedImageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == EditActivity.RESULT_OK) {
                // Missing extras fall back to 0 or false before the values go to addText.
                String txt = data.getStringExtra("TEXT");
                int txtColor = data.getIntExtra("TEXT_COLOR", 0);
                int typeFacePos = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                int shaderPos = data.getIntExtra("TEXT_PATTERN_POS", 0);
                boolean isShaderEnabled = data.getBooleanExtra("TEXT_PATTERN_ENABLED", false);
                int colorCombinationPosition = data.getIntExtra("TEXT_SHADER_POS", 0);
                boolean isColorCombinationEnabled = data.getBooleanExtra("TEXT_SHADER_ENABLED", false);

                addText(txt, txtColor, typeFacePos, shaderPos, isShaderEnabled, colorCombinationPosition, isColorCombinationEnabled);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // The category arrives as a string and is matched in addSticker.
                String catagoryName = data.getStringExtra("CATAGORY_NAME");
                int position = data.getIntExtra("SELECT_SMILEY_POSITION", 0);
                addSticker(catagoryName, position);
            }
        }

        // result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = result.getUri();
                    // The cropped file's path is resolved into a new Uri before decoding. A
                    // failure here shows the generic error toast.
                    Uri imageUri = Uri.parse(UriPathResolver.resolvePath(getApplicationContext(), uri.getPath()));
                    Bitmap bitmap = BitmapLoader.loadBitmap(imageUri);
                    addShape(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EditActivity.this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(EditActivity.this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Categories "1" to "8" pick a sticker set, and position indexes into it.
     */
    private void addSticker(String catagoryName, int position) {
        try {
            Integer resourceId = null;
            if (catagoryName.equalsIgnoreCase("1")) {
                resourceId = AppConstants.stickerSet1[position];
            } else if (catagoryName.equalsIgnoreCase("2")) {
                resourceId = AppConstants.stickerSet2[position];
            } else if (catagoryName.equalsIgnoreCase("3")) {
                resourceId = AppConstants.stickerSet3[position];
            } else if (catagoryName.equalsIgnoreCase("4")) {
                resourceId = AppConstants.stickerSet4[position];
            } else if (catagoryName.equalsIgnoreCase("5")) {
                resourceId = AppConstants.stickerSet5[position];
            } else if (catagoryName.equalsIgnoreCase("6")) {
                resourceId = AppConstants.stickerSet6[position];
            } else if (catagoryName.equalsIgnoreCase("7")) {
                resourceId = AppConstants.stickerSet7[position];
            } else if (catagoryName.equalsIgnoreCase("8")) {
                resourceId = AppConstants.stickerSet8[position];
            }
            // For any other category resourceId stays null, and unboxing it for getDrawable throws
            // NullPointerException. That exception, like an out-of-range position, is caught, and
            // no sticker is added.
            Drawable d = android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(), resourceId);
            addClipArt(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the control items of every StickerView child in stickerLayer.
     */
    public void hideStickerControls() {
        try {
            for (int j = 0; j < stickerLayer.getChildCount(); j++) {
                if (stickerLayer.getChildAt(j) instanceof StickerView) {
                    ((StickerView) stickerLayer.getChildAt(j)).setControlItemsHidden();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the cropper with guidelines shown, one-finger editing and a fixed 1:1 ratio, so every
     * photo becomes square. The result returns with CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void startCrop(Uri imageuri) {
        CropImage.activity(imageuri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setFixAspectRatio(true)
                .setAspectRatio(1, 1)
                .start(this);
    }

    /*Permission for allow access gallery */
    @Override
    public void requestGalleryPermission() {
        // Request code 200 links this request to onPermissionsGranted, which then opens the
        // gallery.
        requestPermissionsIfNeeded(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                200);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Only request 200 leads to the gallery. Other codes are ignored.
        if (requestCode == 200) {
            pickImage();
        }
    }

    @Override
    public void onPermissionsDenied(int resuestCode) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Unlocks the frame tapped last when its index is 8 to 19. Its thumbnail becomes the matching
     * unlocked image and its flag becomes 1; for example, selectedFrame 12 gets imgthumb13. Both
     * arrays are then saved whatever the index.
     */
    public void unlockFrames(int rewarded) {
        rewardCount = rewardCount + rewarded;

        if (selectedFrame == 8 ) {
            AppConstants.frameThumbs[8] = R.drawable.imgthumb9;
            AppConstants.frameUnlockFlags[8] = 1;
        }
        if (selectedFrame == 9) {
            AppConstants.frameThumbs[9] = R.drawable.imgthumb10;
            AppConstants.frameUnlockFlags[9] = 1;
        }
        if (selectedFrame == 10) {
            AppConstants.frameThumbs[10] = R.drawable.imgthumb11;
            AppConstants.frameUnlockFlags[10] = 1;
        }
        if (selectedFrame == 11) {
            AppConstants.frameThumbs[11] = R.drawable.imgthumb12;
            AppConstants.frameUnlockFlags[11] = 1;
        }
        if (selectedFrame == 12) {
            AppConstants.frameThumbs[12] = R.drawable.imgthumb13;
            AppConstants.frameUnlockFlags[12] = 1;
        }
        if (selectedFrame == 13) {
            AppConstants.frameThumbs[13] = R.drawable.imgthumb14;
            AppConstants.frameUnlockFlags[13] = 1;
        }
        if (selectedFrame == 14) {
            AppConstants.frameThumbs[14] = R.drawable.imgthumb15;
            AppConstants.frameUnlockFlags[14] = 1;
        }
        if (selectedFrame == 15) {
            AppConstants.frameThumbs[15] = R.drawable.imgthumb16;
            AppConstants.frameUnlockFlags[15] = 1;
        }
        if (selectedFrame == 16) {
            AppConstants.frameThumbs[16] = R.drawable.imgthumb17;
            AppConstants.frameUnlockFlags[16] = 1;
        }
        if (selectedFrame == 17) {
            AppConstants.frameThumbs[17] = R.drawable.imgthumb18;
            AppConstants.frameUnlockFlags[17] = 1;
        }
        if (selectedFrame == 18) {
            AppConstants.frameThumbs[18] = R.drawable.imgthumb19;
            AppConstants.frameUnlockFlags[18] = 1;
        }
        if (selectedFrame == 19) {
            AppConstants.frameThumbs[19] = R.drawable.imgthumb20;
            AppConstants.frameUnlockFlags[19] = 1;
        }
        saveIntArray("FLAG", AppConstants.frameUnlockFlags);
        saveIntArray("THUMB", AppConstants.frameThumbs);
        // The ISUNLOCK flag tells the next image load to replace the static arrays with the saved
        // ones.
        PrefsHelper.putBoolean(EditActivity.this, "ISUNLOCK", true);
    }

    private void showRewardedAd() {
        // isLoaded is checked again because the ad state may have changed while the dialog was
        // open.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    private void setFrameImage(int i) {
        // The canvas shows the full frame from frameDrawables, not the thumbnail listed in the
        // adapter.
        frameImage.setImageResource(AppConstants.frameDrawables[i]);
    }

    @Override
    protected void onResume() {
        // The ad is resumed before super, and the frame adapter is rebuilt from the current static
        // arrays so any unlock made during the video shows up.
        rewardedVideoAd.resume(this);
        super.onResume();
        try {
            frameAdapter = new FrameAdapter(this, AppConstants.frameUnlockFlags, AppConstants.frameThumbs);
            frameRecycler.setAdapter(frameAdapter);

            // Together these checks scroll the frame list to its start whenever at least one of
            // frames 8 to 19 is unlocked.
            if (AppConstants.frameUnlockFlags[8] == 1)
                frameRecycler.scrollToPosition(0);
            if (AppConstants.frameUnlockFlags[9] == 1)
                frameRecycler.scrollToPosition(0);
            if (AppConstants.frameUnlockFlags[10] == 1)
                frameRecycler.scrollToPosition(0);
            if (AppConstants.frameUnlockFlags[11] == 1)
                frameRecycler.scrollToPosition(0);
            if (AppConstants.frameUnlockFlags[12] == 1)
                frameRecycler.scrollToPosition(0);
            if (AppConstants.frameUnlockFlags[13] == 1)
                frameRecycler.scrollToPosition(0);
            if (AppConstants.frameUnlockFlags[14] == 1)
                frameRecycler.scrollToPosition(0);
            if (AppConstants.frameUnlockFlags[15] == 1)
                frameRecycler.scrollToPosition(0);
            if (AppConstants.frameUnlockFlags[16] == 1)
                frameRecycler.scrollToPosition(0);
            if (AppConstants.frameUnlockFlags[17] == 1)
                frameRecycler.scrollToPosition(0);
            if (AppConstants.frameUnlockFlags[18] == 1)
                frameRecycler.scrollToPosition(0);
            if (AppConstants.frameUnlockFlags[19] == 1)
                frameRecycler.scrollToPosition(0);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before super.
        rewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The ad is released before super.
        rewardedVideoAd.destroy(this);
        super.onDestroy();

        // shapeItems is static and outlives this screen. Clearing it makes the three-photo limit
        // count only photos added in the next session.
        if (BitmapHelper.shapeItems.size() != 0) {
            BitmapHelper.shapeItems.clear();
            sourceBitmap = null;
            effectSource = null;
            imageSelected = false;
            selectedMaskIndex = 0;
        }
    }

    /**
     * Stores the array in the preferences file "NAME" as a count plus one key per element. For
     * example, FLAG with 3 entries is written as Count_FLAG=3 and IntValue_FLAG0 to
     * IntValue_FLAG2. commit writes synchronously, and a null element would throw
     * NullPointerException on unboxing.
     */
    public void saveIntArray(String arrayName, Integer[] mArray) {
        SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("NAME", 0);
        SharedPreferences.Editor mEdit1 = mPrefs.edit();
        mEdit1.putInt("Count_" + arrayName, mArray.length);
        int i = 0;

        for (int mArray2 : mArray) {
            mEdit1.putInt("IntValue_" + arrayName + (i++), mArray2);
        }
        mEdit1.commit();
    }

    /**
     * Reads back what saveIntArray wrote. With no saved count the result is an empty array, and a
     * missing element falls back to its own index.
     */
    public Integer[] loadIntArray(String arrayName) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("NAME", 0);
        int size = sp.getInt("Count_" + arrayName, 0);
        Integer array[] = new Integer[size];
        for (int i = 0; i < size; i++) {
            array[i] = sp.getInt("IntValue_" + arrayName + i, i);
        }
        return array;
    }

    /**
     * Decodes the starting image off the main thread. onPostExecute then adds it as the first
     * shape and installs all three picker adapters, so the pickers stay empty until it finishes.
     */
    private class ImageLoadTask extends AsyncTask<Object, Object, Bitmap> {

        ProgressDialog progressDialog;
        private Uri imageUri;

        public ImageLoadTask(Uri uri) {
            this.imageUri = uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog blocks input while the image loads.
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }


        @Override
        protected Bitmap doInBackground(Object... objects) {

            Bitmap bitmap = null;
            try {
                // Any failure while resolving or decoding leaves the result null, which
                // onPostExecute reports with a toast.
                bitmap = BitmapLoader.loadBitmap(Uri.parse(UriPathResolver.resolvePath(getApplicationContext(), imageUri.getPath())));

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            if (bitmap != null) {
                // The current frame is drawn before the photo is added.
                setFrameImage(frameIndex);
                EditActivity.this.addShape(bitmap);

                unlocked = PrefsHelper.getBoolean(getApplicationContext(),"ISUNLOCK",false);
                if(unlocked){

                    // After a reward has been earned, the saved flags and thumbnails replace the
                    // static defaults before the frame adapter is built.
                    AppConstants.frameUnlockFlags = EditActivity.this.loadIntArray("FLAG");
                    AppConstants.frameThumbs = EditActivity.this.loadIntArray("THUMB");

                    frameAdapter = new FrameAdapter(EditActivity.this, AppConstants.frameUnlockFlags, AppConstants.frameThumbs);
                    frameRecycler.setAdapter(frameAdapter);
                }else {
                    frameAdapter = new FrameAdapter(EditActivity.this, AppConstants.frameUnlockFlags, AppConstants.frameThumbs);
                    frameRecycler.setAdapter(frameAdapter);
                }

                // The shape list is built only when masks exist.
                if (AppConstants.shapeMasks.length > 0) {
                    shapeAdapter = new ShapeAdapter(getApplicationContext(), AppConstants.shapeMasks);
                    shapeRecycler.setAdapter(shapeAdapter);
                }
                // Must run after addShape, since initEffectAdapter needs the sourceBitmap that
                // addShape sets.
                EditActivity.this.initEffectAdapter();
                effectRecycler.setAdapter(effectAdapter);

            } else {
                ToastHelper.showToast(getApplicationContext(), R.string.error_went_wrong);
            }
            // The dialog is dismissed after both success and failure.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
