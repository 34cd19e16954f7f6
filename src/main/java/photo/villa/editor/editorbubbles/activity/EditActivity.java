/*
 * Runs a photo collage editor screen. A photo is loaded off the main thread, cut into a shape by
 * an alpha mask and added as a ShapeView to editLayout; text and clip-art stickers are added to
 * stickerLayout above it. Horizontal lists of frames, shape masks and effects act on the shape
 * whose id is stored in selectedViewId, and each shape's bitmaps and mask index are kept in the
 * shared static list BitmapHelper.shapeItems. Frames whose unlock flag is not 1 can be unlocked by
 * watching a rewarded video, and the flags and thumbnails are saved to SharedPreferences.
 * Confirming captures both layers into BitmapHelper.finalBitmap and opens FinalActivity.
 */
package photo.villa.editor.editorbubbles.activity;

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
import photo.villa.editor.editordiamonds.utils.AppConstants;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;
import photo.villa.editor.editordiamonds.utils.BitmapLoader;
import photo.villa.editor.editordiamonds.utils.PrefsHelper;
import photo.villa.editor.editordiamonds.utils.UriPathResolver;
import photo.villa.editor.editordiamonds.R;

/**
 * Screen that combines view click routing, the rewarded-video callbacks and the runtime-permission
 * callbacks in one class. The nested adapters and the loading task reach its fields directly.
 */
public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener, RewardedVideoAdListener
{
    /**
     * Set to this activity in onCreate.
     */
    Activity activity;
    /**
     * selectedFrame is the frameDrawables index shown when the first image loads. selectedShape is
     * the mask index given to every newly added shape. shapeCount is incremented before use, so
     * shape ids start at 1, while clip-art and text ids start at 0. selectedViewId holds -1 when
     * nothing is selected. pendingFrameIndex records the last tapped frame so a later reward knows
     * which frame to unlock.
     */
    int selectedFrame = 0, selectedShape = 0,
            shapeCount = 0, clipArtCount = 0, textCount = 0, selectedViewId = 0,
            selectedMaskIndex = 0, pendingFrameIndex = 0;
    /**
     * imageSelected becomes true only when a ShapeView is tapped, and the shape and effect panels
     * refuse to open without it. The three "added" flags turn true on the first item of each kind,
     * and refreshSelections does nothing until one of them is set.
     */
    boolean shapeAdded = false, clipArtAdded = false, textAdded = false, imageSelected = false;
    /**
     * originalBitmap is the unfiltered source of the shape most recently added or tapped, and
     * every effect starts from it. editedBitmap is the mutable copy the effect is drawn into, and
     * effectBitmap is that copy after masking.
     */
    Bitmap effectBitmap, originalBitmap, editedBitmap;
    /*Custom Layouts*/
    RecyclerView frameRecycler, shapeRecycler, effectRecycler;
    RelativeLayout editLayout, stickerLayout;
    LinearLayout navigationMenu, shapeLayout, frameLayout, effectLayout, opacityLayout;
    LinearLayout addButton, shapeButton, frameButton,
            effectButton, stickerButton, textButton;
    ImageView frameImage, backButton, confirmButton,
            shapeBackButton, frameBackButton, effectBackButton;
    SeekBar opacitySeekBar;
    ShapeView shapeView;
    StickerTextView textSticker;
    ClipArt clipArtSticker;
    Uri imageUri;
    EffectAdapter effectAdapter;
    FrameAdapter frameAdapter;
    ShapeAdapter shapeAdapter;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    /**
     * Becomes true when a rewarded video has loaded and false once it is closed. It decides which
     * dialog a locked frame shows.
     */
    boolean isAdLoaded = false;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Running total of reward amounts received through onRewarded.
     */
    private int rewardAmount;
    boolean isUnlocked;
    /**
     * Last value reported by the effect adapter's progress listener.
     */
    int effectProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The flag is set before setContentView so the layout is inflated into a window without a
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        // Every later step touches the views found here, so this call has to come before the
        // recycler setup below.
        bindViews();

        // The ad SDK is initialised and a rewarded video is requested right away, so isAdLoaded
        // can already be true when the user first opens the frame list.
        MobileAds.initialize(this, getResources().getString(R.string.REWARDED_APP_ID));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedAd();

        activity = EditActivity.this;
        adRequest = new AdRequest.Builder().build();

        try
        {
            // The image to edit arrives as the string extra "FINAL_URI". Any exception while
            // reading it is caught and printed, and in that case no image loads and the shape and
            // effect lists get no adapters.
            Intent extras = getIntent();
            if (extras != null)
            {
                String uriPath = extras.getStringExtra("FINAL_URI");
                imageUri = Uri.parse(uriPath);
                // Decoding runs in the background. The shape and effect adapters are attached only
                // when the task finishes, in onImageLoaded.
                new ImageLoadTask(imageUri).execute();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The shape and frame lists scroll horizontally through separate managers, because a
        // RecyclerView cannot share its layout manager with another list.
        LinearLayoutManager gManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.HORIZONTAL, false);
        LinearLayoutManager eManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.HORIZONTAL, false);
        shapeRecycler.setLayoutManager(gManager);
        frameRecycler.setLayoutManager(eManager);
        // The effect list gets a manager built on the activity context and is then switched to
        // horizontal, which gives the same scrolling as the other two lists.
        LinearLayoutManager sManager = new LinearLayoutManager(EditActivity.this);
        sManager.setOrientation(LinearLayout.HORIZONTAL);
        effectRecycler.setLayoutManager(sManager);
    }

    /**
     * Finds every view this screen uses and sends clicks from the menu buttons, the back buttons
     * and the panel containers to onClick.
     */
    private void bindViews()
    {
        frameImage = (ImageView) findViewById(R.id.imageFrame);
        editLayout = (RelativeLayout) findViewById(R.id.relative_edit);
        stickerLayout = (RelativeLayout) findViewById(R.id.relative_stickerview);
        frameRecycler = (RecyclerView) findViewById(R.id.recyclerViewFrame);
        shapeRecycler = (RecyclerView) findViewById(R.id.recyclerViewShape);
        effectRecycler = (RecyclerView) findViewById(R.id.recyclerViewEffect);

        navigationMenu = (LinearLayout) findViewById(R.id.layout_navigation_menu);
        shapeLayout = (LinearLayout) findViewById(R.id.layout_shape);
        frameLayout = (LinearLayout) findViewById(R.id.layout_frame);
        effectLayout = (LinearLayout) findViewById(R.id.layout_effect);
        opacityLayout = (LinearLayout) findViewById(R.id.layout_opacity_shape);

        addButton = (LinearLayout) findViewById(R.id.btn_addNAVMENU);
        shapeButton = (LinearLayout) findViewById(R.id.btn_shapeNAVMENU);
        frameButton = (LinearLayout) findViewById(R.id.btn_frameNAVMENU);
        effectButton = (LinearLayout) findViewById(R.id.btn_effectNAVMENU);
        stickerButton = (LinearLayout) findViewById(R.id.btn_stickerNAVMENU);
        textButton = (LinearLayout) findViewById(R.id.btn_textNAVMENU);

        confirmButton = (ImageView) findViewById(R.id.btn_confirmNAVMENU);
        backButton = (ImageView) findViewById(R.id.btn_back);
        shapeBackButton = (ImageView) findViewById(R.id.btn_back_shape);
        frameBackButton=(ImageView)findViewById(R.id.btn_back_frame);
        effectBackButton=(ImageView)findViewById(R.id.btn_back_effect);
        opacitySeekBar=(SeekBar)findViewById(R.id.seekbar_opacity_shape);

        /*Set ClickListener*/
        addButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        shapeBackButton.setOnClickListener(this);
        frameBackButton.setOnClickListener(this);
        effectBackButton.setOnClickListener(this);
        navigationMenu.setOnClickListener(this);
        shapeLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches by view id. Each panel opened here hides navigationMenu, and each matching
        // back button shows it again.
        switch (view.getId())
        {
            case R.id.btn_addNAVMENU:
                // Opening the picker drops the current shape selection, so a shape added next
                // starts out unselected.
                imageSelected = false;
                selectedMaskIndex = 0;
                // The limit is counted from the shared static shapeItems list. After three crops,
                // a fourth tap shows the toast and the picker is not opened.
                if (BitmapHelper.shapeItems.size() == 3)
                {
                    ToastHelper.showToast(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                }
                else
                {
                    // Leads to onPermissionsGranted(200), then openGallery (request 1), then
                    // startCrop, then the crop result, and finally addShape.
                    requestGalleryPermission();
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_effectNAVMENU:
                // A single child in editLayout is treated as too few, so the effect panel opens
                // only when there are at least two children and a shape has been tapped.
                if (editLayout.getChildCount() == 1)
                {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (!imageSelected)
                    {
                        Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        navigationMenu.setVisibility(View.GONE);
                        effectLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_frameNAVMENU:
                // The frame panel needs no selection, because a frame applies to the whole picture
                // rather than to one shape.
                navigationMenu.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_shapeNAVMENU:
                if (editLayout.getChildCount() == 1)
                {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (!imageSelected)
                    {
                        Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        navigationMenu.setVisibility(View.GONE);
                        shapeLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_stickerNAVMENU:
                // Request code 3 is handled in onActivityResult, which turns the chosen category
                // and position into a clip-art sticker.
                startActivityForResult(new Intent(getApplicationContext(), SmileyActivity.class), 3);
                break;
            case R.id.btn_textNAVMENU:
                // All shape, clip-art and sticker handles are hidden before the text editor opens.
                // Its result comes back under request code 2.
                clearShapeSelections();
                hideClipArtControls();
                hideStickerControls();
                startActivityForResult(new Intent(getApplicationContext(), AddtextActivity.class), 2);
                break;
            case R.id.btn_confirmNAVMENU:
                try
                {
                    // The dialog cannot be cancelled by tapping outside, so the user must press
                    // YES or CANCEL.
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this,
                            R.style.AlertNativeStyle);
                    View promptView = LayoutInflater.from(EditActivity.this).inflate(R.layout.native_dialoglayout, null);
                    TextView titleName = (TextView) promptView.findViewById(R.id.txt_titleAlert);
                    TextView titleMessage = (TextView) promptView.findViewById(R.id.txt_titleMessage);
                    titleName.setText(R.string.native_confirmationtitle);
                    titleMessage.setText(R.string.native_confirmmessage);
                    builder.setView(promptView);
                    builder.setCancelable(false);

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {

                            // Selection handles are hidden before the capture so they are not
                            // drawn into the final image.
                            clearShapeSelections();
                            hideStickerControls();
                            hideClipArtControls();

                            // The composed bitmap is passed to FinalActivity through the static
                            // field, and the intent carries no extras.
                            BitmapHelper.finalBitmap = BitmapHelper.captureLayers(editLayout, stickerLayout);
                            Intent intent = new Intent(EditActivity.this, FinalActivity.class);
                            startActivity(intent);

                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.relative_stickerview:
                // Only the clip-art handles are hidden here. Shape and text selections are kept.
                hideClipArtControls();
                break;
            case R.id.relative_edit:
                // A tap on the empty edit area hides the opacity bar and shows the menu again,
                // unless a tool panel is still open.
                opacityLayout.setVisibility(View.GONE);

                if (shapeLayout.getVisibility() == View.VISIBLE || frameLayout.getVisibility() == View.VISIBLE
                        || effectLayout.getVisibility() == View.VISIBLE)
                {
                    navigationMenu.setVisibility(View.GONE);
                }
                else
                {
                    navigationMenu.setVisibility(View.VISIBLE);
                }
                // With imageSelected false and the id set to -1, the shape and effect handlers
                // skip their work until a shape is tapped again.
                imageSelected = false;
                refreshSelections();
                setSelectedViewId(-1);
                break;
            case R.id.btn_back_shape:
                // Each back button scrolls its list back to the first item before hiding the
                // panel, so the panel reopens at the start.
                shapeRecycler.scrollToPosition( 0);
                shapeLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_frame:
                frameRecycler.scrollToPosition( 0);
                frameLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_effect:
                effectRecycler.scrollToPosition( 0);
                effectLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Requests a new rewarded video. The outcome arrives in onRewardedVideoAdLoaded or in
     * onRewardedVideoAdFailedToLoad.
     */
    private void loadRewardedAd()
    {
        rewardedVideoAd.loadAd(getResources().getString(R.string.REWARDED_AD_UNIT_ID),
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
        Log.e("TAG", "onRewardedVideoAdLoaded");
        // From now on, tapping a locked frame offers to play the video instead of saying none is
        // available.
        isAdLoaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
        Log.e("TAG", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted()
    {
        Log.e("TAG", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
        Log.e("TAG", "onRewardedVideoAdClosed");
        // A shown video cannot be played again, so the flag is cleared and the next video is
        // requested at once.
        isAdLoaded = false;
        loadRewardedAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem)
    {
        Log.e("TAG", "onRewarded");
        // The reward unlocks the frame recorded in pendingFrameIndex, which is the last frame the
        // user tapped.
        unlockFrames(rewardItem.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication()
    {
        Log.e("TAG", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i)
    {
        // isAdLoaded keeps its value and no new request is made here.
        Log.e("TAG", "onRewardedVideoAdFailedToLoad");
    }

    /**
     * resID is an index into AppConstants.frameDrawables, not a resource id. The frame list passes
     * its adapter position directly, so tapping the third thumbnail passes 2.
     */
    private void setFrame(int resID)
    {
        frameImage.setImageResource(AppConstants.frameDrawables[resID]);
    }


    /**
     * Masks the new bitmap with the current selectedShape mask and wraps it in a ShapeView
     * together with the shared control views. The shape gets the next id, and a matching ShapeItem
     * is recorded in BitmapHelper.shapeItems. The tap listener later looks the item up by that id.
     */
    private void addShape(Bitmap image)
    {
        clearShapeSelections();
        try
        {
            if (editLayout.getChildCount() != 0)
            {
                clearShapeSelections();
            }
            // originalBitmap now points at the newest image, so applyEffect, which runs right
            // after the first load, builds its copy from it.
            originalBitmap = image;
            Bitmap finalMaskedBitmap = createMaskedBitmap(selectedShape, image);
            shapeView = new ShapeView(getApplicationContext(),
                    finalMaskedBitmap, opacitySeekBar, opacityLayout, navigationMenu,
                    shapeLayout, frameLayout,effectLayout);
            editLayout.addView(shapeView);
            // The counter is increased before setId, so the view and its ShapeItem share the same
            // id, starting at 1. The second shape added gets id 2.
            shapeCount++;
            shapeView.setId(shapeCount);

            ShapeItem shapeItem = new ShapeItem();
            shapeItem.setImageView(shapeView.getImageView());
            shapeItem.setId(shapeCount);
            shapeItem.setOriginalBitmap(image);
            shapeItem.setMaskedBitmap(finalMaskedBitmap);
            shapeItem.setMaskIndex(selectedShape);
            // The bitmap slot starts as the unfiltered image. Effects replace it with a filtered
            // copy, while the original slot stays unchanged so the next effect can start again
            // from it.
            shapeItem.setBitmap(originalBitmap);
            BitmapHelper.shapeItems.add(shapeItem);
            shapeAdded = true;
            refreshSelections();

            // Tapping a shape marks it as selected, which is what the shape and effect panels
            // require.
            shapeView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    imageSelected = true;
                    refreshSelections();
                    if (opacityLayout.getVisibility() == View.VISIBLE)
                    {
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    // Finds the ShapeItem with the tapped view's id. Its original bitmap becomes
                    // the base for the next effect, and its mask index is remembered.
                    for (int i = 0; i < BitmapHelper.shapeItems.size(); i++)
                    {
                        if (BitmapHelper.shapeItems.get(i).getId() == v.getId())
                        {

                            int selectedViewID = v.getId();
                            setSelectedViewId(selectedViewID);

                            ShapeItem shapeItem = BitmapHelper.shapeItems.get(i);
                            originalBitmap = shapeItem.getOriginalBitmap();
                            selectedMaskIndex = shapeItem.getMaskIndex();
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the effect list adapter. No filter runs here; a filter runs only when an effect is
     * clicked. Each click copies originalBitmap, filters the copy, stores it in the selected
     * ShapeItem, masks it again with that item's mask and sets it as the item's background.
     * Nothing is built while originalBitmap is null.
     */
    public  void applyEffect()
    {
        try
        {
            if (originalBitmap != null)
            {
                if (editedBitmap == null)
                {
                    // A mutable ARGB_8888 copy is needed because the filter draws into the bitmap
                    // in place.
                    editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                // The filters are set up once in static state on EffectFragment and reused by
                // later screens.
                if (EffectFragment.filters == null)
                {
                    EffectFragment.setupFilters();
                }

                effectAdapter = new EffectAdapter(com.lyrebirdstudio.lyrebirdlibrary.EffectList.NAMES, new EffectAdapter.OnEffectClickListener()
                {

                    @Override
                    public void onEffectClick(int index)
                    {
                        // The selection is read when the effect is clicked, not when the adapter
                        // is built, so it follows whichever shape is selected by then.
                        int selectedViewID = getSelectedViewId();
                        if (editLayout.getChildCount() == 1)
                        {
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (!imageSelected)
                            {
                                Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                if (selectedViewID != -1)
                                {
                                    for (int position = 0; position < BitmapHelper.shapeItems.size(); position++)
                                    {
                                        if (BitmapHelper.shapeItems.get(position).getId() == selectedViewID)
                                        {
                                            ShapeItem shapeItem = BitmapHelper.shapeItems.get(position);
                                            if (editedBitmap != null)
                                            {
                                                // The copy is made again from the unfiltered
                                                // original, so effects do not stack. Choosing effect
                                                // 5 and then effect 7 shows only effect 7.
                                                editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                            }
                                            // Indices above 33 leave the fresh copy unfiltered, so
                                            // the shape shows the plain photo in its current mask.
                                            if (index <= 33)
                                            {
                                                EffectFragment.applyEffect(index, editedBitmap);
                                            }
                                            BitmapHelper.shapeItems.get(position).setBitmap(editedBitmap);
                                            // The item's own mask index is used, so the shape
                                            // keeps its outline after the effect.
                                            effectBitmap = createMaskedBitmap(shapeItem.getMaskIndex(), shapeItem.getBitmap());
                                            BitmapDrawable drawable = new BitmapDrawable(getResources(), effectBitmap);
                                            ImageView shapeImage = shapeItem.getImageView();
                                            shapeImage.setBackground(null);
                                            shapeImage.setBackground(drawable);
                                            // The background alpha follows the opacity seek bar;
                                            // Drawable.setAlpha takes values from 0 to 255.
                                            shapeImage.getBackground().setAlpha(opacitySeekBar.getProgress());
                                            shapeImage.invalidate();
                                            if (effectBitmap != null)
                                            {
                                                // Only the references are cleared. The drawable
                                                // still holds its bitmap, so the shape stays
                                                // visible.
                                                effectBitmap = null;
                                                maskedImage = null;
                                                scaledMask = null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, R.color.colorWhite, R.color.colorWhite, 100, false);
                // The listener only records the value in effectProgress.
                effectAdapter.setOnProgressChangeListener(new EffectAdapter.OnProgressChangeListener()
                {
                    @Override
                    public void onProgressChanged(int opacity)
                    {
                        effectProgress = opacity;
                    }
                });
            }

        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
    }

    private void openGallery()
    {
        try
        {
            // Opens the image picker with request code 1. The picked URI goes to startCrop in
            // onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ToastHelper.showToast(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    /**
     * @return selected view ID
     */
    public  int getSelectedViewId()
    {
        return selectedViewId;
    }

    /**
     * @param viewID - current selected view ID.
     */
    public void setSelectedViewId(int viewID)
    {
        selectedViewId = viewID;
    }

    /**
     * Hide controls of shape views.
     */
    public void clearShapeSelections()
    {
        // Only ShapeView children are cleared, and any other child of editLayout is skipped.
        for (int j = 0; j < editLayout.getChildCount(); j++)
        {
            if (editLayout.getChildAt(j) instanceof ShapeView)
            {
                ((ShapeView) editLayout.getChildAt(j)).clearSelection();
            }
        }
    }

    /**
     * These fields are shared between createMaskedBitmap and its callers, which set them to null
     * after each use. createMaskedBitmap returns maskedImage, so for a null image or on
     * OutOfMemoryError it returns the field's previous value.
     */
    Bitmap maskedImage, scaledMask = null;

    /**
     * frameIndex selects an entry of AppConstants.shapeMasks. The mask is decoded, scaled to the
     * image size, and then drawn over a copy of the image with DST_IN, which keeps image pixels
     * only where the mask is opaque and scales them by the mask's alpha. For an 800×800 photo the
     * mask is stretched to 800×800, and every pixel under a transparent part of the mask comes out
     * transparent.
     */
    private Bitmap createMaskedBitmap(int frameIndex, Bitmap image)
    {
        if (image != null)
        {
            try
            {
                int width = image.getWidth();
                int height = image.getHeight();
                maskedImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                scaledMask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                        AppConstants.shapeMasks[frameIndex]), width, height, true);
                Canvas canvas = new Canvas(maskedImage);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // The photo must be drawn first, because DST_IN keeps the destination (the photo)
                // and takes only alpha from the source (the mask).
                canvas.drawBitmap(image, 0, 0, null);
                canvas.drawBitmap(scaledMask, 0, 0, paint);
                // These paint changes come after the last draw call, so they do not change the
                // returned bitmap.
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
            }
            catch (OutOfMemoryError error)
            {
                error.printStackTrace();
            }
        }
        return maskedImage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request codes 1, 2 and 3 come from the gallery picker, the text editor and the sticker
        // picker. The crop result is checked in a separate if below, because its code comes from
        // the crop library.
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                try
                {
                    // A picked photo is not added directly. It first goes through a fixed square
                    // crop.
                    startCrop(data.getData());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == 2)
        {
            if (resultCode == RESULT_OK)
            {
                // Missing extras fall back to 0 or false, which selects the first color, font,
                // pattern and shader entry with pattern and shader turned off.
                String text = data.getStringExtra("TEXT");
                int textcolor = data.getIntExtra("TEXT_COLOR", 0);
                int font = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                int patternIndex = data.getIntExtra("TEXT_PATTERN_POS", 0);
                boolean patternEnabled = data.getBooleanExtra("TEXT_PATTERN_ENABLED", false);
                int shaderIndex = data.getIntExtra("TEXT_SHADER_POS", 0);
                boolean shaderEnabled = data.getBooleanExtra("TEXT_SHADER_ENABLED", false);
                addTextSticker(text, textcolor, font, patternIndex, patternEnabled, shaderIndex, shaderEnabled);
            }
        }
        else if (requestCode == 3)
        {
            if (resultCode == RESULT_OK)
            {
                String catagoryName = data.getStringExtra("CATAGORY_NAME");
                int position = data.getIntExtra("SELECT_SMILEY_POSITION", 0);
                // The category arrives as a string and is matched against "1" to "8" in
                // addClipArtFromCategory.
                addClipArtFromCategory(catagoryName, position);
            }
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            // The crop library's result is read before the result code is checked, and its URI is
            // used only on success.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK)
            {
                Bitmap mBitmap = null;
                try
                {
                    Uri croppedUri = result.getUri();
                    String uriPath = croppedUri.getPath();
                    // The cropped file is resolved and decoded the same way as ImageLoadTask does
                    // it, but here it runs on the main thread.
                    String filepath = UriPathResolver.resolvePath(getApplicationContext(), uriPath);
                    Uri finalUri = Uri.parse(filepath);
                    mBitmap = BitmapLoader.loadBitmap(finalUri);
                    addShape(mBitmap);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
                }
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * @param category      - through catagory name adding clipArt
     * @param itemPosition- through itemPosition adding clipArt
     */
    private void addClipArtFromCategory(String category, int itemPosition)
    {
        // Categories "1" to "8" select stickerSet1 to stickerSet8. Any other category leaves
        // imagePaths null, and the indexing below then throws. The same happens for an
        // out-of-range position. In both cases the exception is caught and printed, and no sticker
        // is added.
        try
        {
            Integer[] imagePaths;
            if (category.equalsIgnoreCase("1"))
            {
                imagePaths = AppConstants.stickerSet1;
            }
            else  if (category.equalsIgnoreCase("2"))
            {
                imagePaths = AppConstants.stickerSet2;
            }
            else if (category.equalsIgnoreCase("3"))
            {
                imagePaths = AppConstants.stickerSet3;
            }
            else if (category.equalsIgnoreCase("4"))
            {
                imagePaths = AppConstants.stickerSet4;
            }
            else if(category.equalsIgnoreCase("5"))
            {
                imagePaths = AppConstants.stickerSet5;
            }
            else if(category.equalsIgnoreCase("6"))
            {
                imagePaths = AppConstants.stickerSet6;
            }
            else if(category.equalsIgnoreCase("7"))
            {
                imagePaths = AppConstants.stickerSet7;
            }
            else if(category.equalsIgnoreCase("8"))
            {
                imagePaths = AppConstants.stickerSet8;
            }
            else
            {
                imagePaths = null;
            }
            int path = imagePaths[itemPosition];
            // The array entries are drawable resource ids, loaded here as a Drawable.
            Drawable image = ContextCompat.getDrawable(getApplicationContext(), path);
            addClipArt(image);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void addClipArt(Drawable drawable)
    {
        try
        {
            // The clip art receives the shared opacity bar and panel views, so it can swap them
            // while it is being edited.
            clipArtSticker = new ClipArt(this, drawable,
                    opacitySeekBar, navigationMenu,
                    opacityLayout, shapeLayout,
                    frameLayout, effectLayout);
            stickerLayout.addView(clipArtSticker);
            // Adding clip art clears the shape selection, so shape and effect panels ask for a tap
            // on a shape again.
            imageSelected = false;
            clipArtAdded = true;
            // The post-increment gives the first clip art id 0, then 1, and so on.
            clipArtSticker.setId(clipArtCount++);
            refreshSelections();
            clipArtSticker.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tapping clip art also clears the shape selection and closes the opacity bar.
                    imageSelected = false;

                    if (opacityLayout.getVisibility() == View.VISIBLE)
                    {
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    refreshSelections();
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void hideClipArtControls()
    {
        // Only ClipArt children of stickerLayout are cleared. Text stickers are handled by
        // hideStickerControls.
        for (int c = 0; c < stickerLayout.getChildCount(); c++)
        {
            if (stickerLayout.getChildAt(c) instanceof ClipArt)
            {
                ((ClipArt) stickerLayout.getChildAt(c)).clearSelection();
            }
        }
    }

    public void hideStickerControls()
    {
        try
        {
            // Hides the handles of every StickerView in stickerLayout. Any exception is printed,
            // so a failing child does not stop the caller.
            for (int d = 0; d < stickerLayout.getChildCount(); d++)
            {
                if (stickerLayout.getChildAt(d) instanceof StickerView)
                {
                    ((StickerView) stickerLayout.getChildAt(d)).setControlItemsHidden();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * colorFont is an index into BitmapHelper.fontFiles, loaded from the "style/" asset folder.
     * textPattern with its flag goes to setshader, and textshader with its flag goes to the
     * color-combination shader.
     */
    private void addTextSticker(String text, int color,
                                int colorFont, int textPattern, boolean textPatternManager, int textshader, boolean textshaderManager)
    {
        try
        {
            textSticker = new StickerTextView(this, opacitySeekBar,
                    opacityLayout, navigationMenu,
                    shapeLayout, frameLayout, effectLayout);
            textSticker.settext(text);
            textSticker.settextcolor(color);
            // A bad font index or a missing asset throws before addView, so the catch leaves
            // stickerLayout unchanged.
            textSticker.settypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapHelper.fontFiles[colorFont]));
            textSticker.setshader(textPattern, textPatternManager);
            textSticker.setColorCombinationShaderAddText(textshader, textshaderManager);
            // The sticker box is 400×250 pixels, not dp, and starts centred in stickerLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(400, 250);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            stickerLayout.addView(textSticker, layoutParams);
            // Text sticker ids count from 0 on their own counter, independent of the clip-art ids.
            textSticker.setId(textCount++);
            textAdded = true;
            imageSelected = false;
            refreshSelections();

            textSticker.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Like clip art, tapping a text sticker clears the shape selection and shows
                    // the menu again.
                    imageSelected = false;
                    if (opacityLayout.getVisibility() == View.VISIBLE)
                    {
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    refreshSelections();
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void startCrop(Uri uri)
    {
        // The crop is fixed at 1:1, with guidelines on and multi-touch off. The result comes back
        // to onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setFixAspectRatio(true)
                .setAspectRatio(1, 1)
                .start(EditActivity.this);
    }

    @Override
    public void requestGalleryPermission()
    {
        // Request code 200 is the code onPermissionsGranted checks before opening the picker.
        requestPermissionsIfNeeded(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onPermissionsGranted(int permissionCode)
    {
        if (permissionCode == 200)
        {
            openGallery();
        }
    }

    @Override
    public void onPermissionsDenied(int permissionCode)
    {
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();

    }

    /**
     * Adds the reward to rewardAmount and unlocks only frames 8 to 19. The unlocked frame gets
     * thumbnail imgthumb(index + 1) and flag 1; for example, pendingFrameIndex 10 sets
     * frameThumbs[10] to imgthumb11. For any other index the arrays are left as they are, but they
     * are still saved and ISUNLOCK is still set.
     */
    public void unlockFrames(int rewardItem)
    {
        rewardAmount += rewardItem;
        if (pendingFrameIndex == 8)
        {
            AppConstants.frameThumbs[8] = R.drawable.imgthumb9;
            AppConstants.frameUnlockFlags[8] = 1;
        }
        if (pendingFrameIndex == 9)
        {
            AppConstants.frameThumbs[9] = R.drawable.imgthumb10;
            AppConstants.frameUnlockFlags[9] = 1;
        }
        if (pendingFrameIndex == 10)
        {
            AppConstants.frameThumbs[10] = R.drawable.imgthumb11;
            AppConstants.frameUnlockFlags[10] = 1;
        }
        if (pendingFrameIndex == 11)
        {
            AppConstants.frameThumbs[11] = R.drawable.imgthumb12;
            AppConstants.frameUnlockFlags[11] = 1;
        }
        if (pendingFrameIndex == 12)
        {
            AppConstants.frameThumbs[12] = R.drawable.imgthumb13;
            AppConstants.frameUnlockFlags[12] = 1;
        }
        if (pendingFrameIndex == 13)
        {
            AppConstants.frameThumbs[13] = R.drawable.imgthumb14;
            AppConstants.frameUnlockFlags[13] = 1;
        }
        if (pendingFrameIndex == 14)
        {
            AppConstants.frameThumbs[14] = R.drawable.imgthumb15;
            AppConstants.frameUnlockFlags[14] = 1;
        }
        if (pendingFrameIndex == 15)
        {
            AppConstants.frameThumbs[15] = R.drawable.imgthumb16;
            AppConstants.frameUnlockFlags[15] = 1;
        }
        if (pendingFrameIndex == 16)
        {
            AppConstants.frameThumbs[16] = R.drawable.imgthumb17;
            AppConstants.frameUnlockFlags[16] = 1;
        }
        if (pendingFrameIndex == 17)
        {
            AppConstants.frameThumbs[17] = R.drawable.imgthumb18;
            AppConstants.frameUnlockFlags[17] = 1;
        }
        if (pendingFrameIndex == 18)
        {
            AppConstants.frameThumbs[18] = R.drawable.imgthumb19;
            AppConstants.frameUnlockFlags[18] = 1;
        }
        if (pendingFrameIndex == 19)
        {
            AppConstants.frameThumbs[19] = R.drawable.imgthumb20;
            AppConstants.frameUnlockFlags[19] = 1;
        }
        // The whole arrays are saved under "FLAG" and "THUMB", the keys onImageLoaded reads back
        // when ISUNLOCK is true.
        saveIntArray("FLAG", AppConstants.frameUnlockFlags);
        saveIntArray("THUMB", AppConstants.frameThumbs);
        // From now on, each screen load replaces the default AppConstants arrays with the saved
        // ones.
        PrefsHelper.putBoolean(this, "ISUNLOCK", true);
    }

    @Override
    public void onRewardedVideoCompleted()
    {

    }

    private void showRewardedAd()
    {
        // When no video is loaded this does nothing, and the frame stays locked.
        if (rewardedVideoAd.isLoaded())
        {
            rewardedVideoAd.show();
        }
    }

    @Override
    protected void onResume()
    {
        // The ad is resumed before super.onResume, matching onPause, where it is paused before
        // super.onPause.
        rewardedVideoAd.resume(this);
        super.onResume();
        try
        {
            // The frame list gets a new adapter on every resume, built from the current static
            // arrays, so frames unlocked by a reward show up as unlocked.
            frameAdapter = new FrameAdapter(EditActivity.this, AppConstants.frameUnlockFlags, AppConstants.frameThumbs);
            frameRecycler.setAdapter(frameAdapter);
            // Each check that finds one of frames 8 to 19 unlocked scrolls to the start, so if any
            // of them is unlocked the list ends at position 0.
            if (AppConstants.frameUnlockFlags[8] == 1)
            {
                frameRecycler.scrollToPosition( 0);
            }
            if (AppConstants.frameUnlockFlags[9] == 1)
            {
                frameRecycler.scrollToPosition( 0);
            }
            if (AppConstants.frameUnlockFlags[10] == 1)
            {
                frameRecycler.scrollToPosition( 0);
            }
            if (AppConstants.frameUnlockFlags[11] == 1)
            {
                frameRecycler.scrollToPosition( 0);
            }
            if (AppConstants.frameUnlockFlags[12] == 1)
            {
                frameRecycler.scrollToPosition( 0);
            }
            if (AppConstants.frameUnlockFlags[13] == 1)
            {
                frameRecycler.scrollToPosition( 0);
            }
            if (AppConstants.frameUnlockFlags[14] == 1)
            {
                frameRecycler.scrollToPosition( 0);
            }
            if (AppConstants.frameUnlockFlags[15] == 1)
            {
                frameRecycler.scrollToPosition( 0);
            }
            if (AppConstants.frameUnlockFlags[16] == 1)
            {
                frameRecycler.scrollToPosition( 0);
            }
            if (AppConstants.frameUnlockFlags[17] == 1)
            {
                frameRecycler.scrollToPosition( 0);
            }
            if (AppConstants.frameUnlockFlags[18] == 1)
            {
                frameRecycler.scrollToPosition( 0);
            }
            if (AppConstants.frameUnlockFlags[19] == 1)
            {
                frameRecycler.scrollToPosition( 0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until at least one shape, text or clip art has been added. After that it hides
     * the handles of every item in both layers.
     */
    private void refreshSelections()
    {
        if (textAdded || shapeAdded || clipArtAdded)
        {
            clearShapeSelections();
            hideClipArtControls();
            hideStickerControls();
        }
    }

    @Override
    protected void onDestroy()
    {
        rewardedVideoAd.destroy(this);
        super.onDestroy();
        // The static shapeItems list would otherwise outlive this screen. Clearing it restarts the
        // three-photo limit for the next editor.
        if (BitmapHelper.shapeItems.size() != 0)
        {
            BitmapHelper.shapeItems.clear();
            originalBitmap = null;
            editedBitmap = null;
            imageSelected = false;
            selectedMaskIndex = 0;
        }

    }

    /**
     * Stores the array length under "Count_" + key and each element under "IntValue_" + key +
     * index in the private preferences file "NAME". For key "FLAG" and a three-element array, the
     * keys are Count_FLAG=3 and IntValue_FLAG0 to IntValue_FLAG2. A null element would throw a
     * NullPointerException when it is unboxed.
     */
    public void saveIntArray(String key, Integer[] values)
    {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("NAME", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Count_" + key, values.length);
        int i = 0;
        for (int value : values)
        {
            editor.putInt("IntValue_" + key + i, value);
            i++;
        }
        // commit writes synchronously, so the arrays are on disk before unlockFrames sets
        // ISUNLOCK.
        editor.commit();
    }

    public Integer[] loadIntArray(String key)
    {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("NAME", MODE_PRIVATE);
        // A key that was never saved gives a count of 0 and an empty array. A missing element
        // defaults to its own index.
        int size = prefs.getInt("Count_" + key, 0);
        Integer[] values = new Integer[size];
        for (int i = 0; i < size; i++)
        {
            values[i] = prefs.getInt("IntValue_" + key + i, i);
        }
        return values;
    }

    @Override
    public void onPause()
    {
        rewardedVideoAd.pause(this);
        super.onPause();
    }

    /**
     * Shows one thumbnail per frame. Tapping an unlocked frame applies it; tapping a locked one
     * offers the rewarded video. The item count comes from frameDrawables, so unlockFlags and
     * frameThumbs must have at least that many entries.
     */
    public class FrameAdapter extends RecyclerView.Adapter
    {
        Context context;
        /**
         * These are the arrays passed in, not copies, so changes unlockFrames makes to the
         * AppConstants arrays show up here when items are bound again.
         */
        Integer[] unlockFlags, frameThumbs;

        public FrameAdapter(Context context, Integer[] unlockFlags, Integer[] frameThumbs)
        {
            this.context = context;
            this.unlockFlags = unlockFlags;
            this.frameThumbs = frameThumbs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createFrameHolder(parent, viewType);
        }

        public FrameViewHolder createFrameHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.gallery_frame_row, parent, false);


            return new FrameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindFrame((FrameViewHolder) holder, position);
        }

        public void bindFrame(FrameViewHolder holder, final int position)
        {
            // The thumbnail is set as the background, and the image slot is left empty.
            holder.frameImage.setBackgroundResource(frameThumbs[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The tapped index is recorded before the lock check, so a reward that arrives
                    // later unlocks this frame.
                    pendingFrameIndex = position;
                    // A flag of 1 means unlocked, and any other value shows the locked dialog.
                    if (unlockFlags[position] == 1)
                    {
                        setFrame(position);
                    }
                    else
                    {
                        // Whether a video is already loaded decides between the watch offer and
                        // the "no video" message.
                        if (isAdLoaded)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this,
                                    R.style.AlertNativeStyle);
                            View promptView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.rewarded_dialoglayout, null);
                            TextView titleName = (TextView) promptView.findViewById(R.id.txt_titleAlert);
                            TextView titleMessage = (TextView) promptView.findViewById(R.id.txt_titleMessage);
                            titleName.setText("Locked Frame");
                            titleMessage.setText("Watch Video to unlock this frame.");

                            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            // The margins are raw pixels.
                            llp.leftMargin = 35;
                            llp.topMargin = 2;
                            llp.bottomMargin = 2;
                            titleName.setLayoutParams(llp);
                            titleMessage.setLayoutParams(llp);

                            builder.setView(promptView);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // The dialog closes right after the video starts. The unlock
                                    // happens later in onRewarded.
                                    showRewardedAd();
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                        else
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this,
                                    R.style.AlertNativeStyle);
                            View promptView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.rewarded_dialoglayout, null);
                            TextView titleName = (TextView) promptView.findViewById(R.id.txt_titleAlert);
                            TextView titleMessage = (TextView) promptView.findViewById(R.id.txt_titleMessage);
                            titleName.setText("Locked Frame");
                            titleMessage.setText("Currently no video available to watch.");
                            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            llp.leftMargin = 35;
                            llp.topMargin = 2;
                            llp.bottomMargin = 2;
                            titleName.setLayoutParams(llp);
                            titleMessage.setLayoutParams(llp);
                            builder.setView(promptView);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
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
        public int getItemCount()
        {
            // The count is tied to frameDrawables, the same array setFrame indexes.
            return AppConstants.frameDrawables.length;
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * The ImageView whose background shows the frame thumbnail.
             */
            ImageView frameImage;
            public FrameViewHolder(View itemView)
            {
                super(itemView);
                frameImage = (ImageView) itemView.findViewById(R.id.gallery_frame_imageview);
            }
        }
    }

    /*Shape Adapter*/
    public class ShapeAdapter extends RecyclerView.Adapter
    {
        /**
         * The application context passed in from onImageLoaded; Glide uses it to load the
         * thumbnails.
         */
        private Context context;
        /**
         * This array decides only how many items there are. onImageLoaded passes
         * AppConstants.shapeMasks, so the count equals the number of masks, and each position is a
         * valid mask index for createMaskedBitmap.
         */
        private Integer[] shapeThumbs;

        public ShapeAdapter(Context context, Integer[] shapeThumbs)
        {
            this.context = context;
            this.shapeThumbs = shapeThumbs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createShapeHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindShape((ShapeViewHolder) holder, position);
        }

        public ShapeViewHolder createShapeHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.gallery_shape_row, parent, false);
            return new ShapeViewHolder(itemView);
        }

        /**
         * Thumbnails come from AppConstants.shapeThumbnails by position, so that array needs an
         * entry for every mask. Tapping re-masks the selected shape with this mask and sets the
         * result as its background at the seek bar's alpha.
         */
        public void bindShape(final ShapeViewHolder holder, int position)
        {
            Glide.with(context).load(AppConstants.shapeThumbnails[position]).crossFade().into(holder.shapeImage);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // The selection is read on tap. The value -1, set by tapping the empty
                        // area, skips the lookup.
                        int selectedViewID = getSelectedViewId();

                        if (editLayout.getChildCount() == 1)
                        {
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (!imageSelected)
                            {
                                Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                if (selectedViewID != -1)
                                {
                                    for (int j = 0; j < BitmapHelper.shapeItems.size(); j++)
                                    {
                                        if (BitmapHelper.shapeItems.get(j).getId() == selectedViewID)
                                        {
                                            ShapeItem shapeItem = BitmapHelper.shapeItems.get(j);
                                            // getAdapterPosition is read when tapped, so the index
                                            // stays correct even if the item has moved since it
                                            // was bound.
                                            BitmapHelper.shapeItems.get(j).setMaskIndex(holder.getAdapterPosition());
                                            // getBitmap holds the filtered copy once an effect has
                                            // been applied, so changing the shape keeps the
                                            // effect.
                                            Bitmap maskedImage = createMaskedBitmap(shapeItem.getMaskIndex(), shapeItem.getBitmap());
                                            ImageView shapeImage = shapeItem.getImageView();
                                            shapeImage.setBackground(null);
                                            BitmapDrawable drawable = new BitmapDrawable(getResources(), maskedImage);
                                            shapeImage.setBackground(drawable);
                                            shapeImage.getBackground().setAlpha(opacitySeekBar.getProgress());
                                            // The local variable hides the field of the same name,
                                            // so EditActivity.this is needed to clear the shared
                                            // field.
                                            if (EditActivity.this.maskedImage != null)
                                            {
                                                EditActivity.this.maskedImage = null;
                                                scaledMask = null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (OutOfMemoryError error)
                    {
                        error.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return shapeThumbs.length;
        }

        class ShapeViewHolder extends RecyclerView.ViewHolder
        {
            ImageView shapeImage;

            ShapeViewHolder(View itemView)
            {
                super(itemView);
                shapeImage = (ImageView) itemView.findViewById(R.id.gallery_shape_imageview);
            }
        }

    }

    /**
     * Decodes the starting image off the main thread behind a progress dialog, then builds the
     * first shape and the three list adapters on the main thread.
     */
    private class ImageLoadTask extends AsyncTask<Object, String, Bitmap>
    {
        ProgressDialog loadingDialog;

        private Uri imageUri;

        public ImageLoadTask(Uri imageUri)
        {
            this.imageUri = imageUri;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onImageLoaded closes it.
            loadingDialog = new ProgressDialog(EditActivity.this);
            loadingDialog.setMessage("Please wait while loading image...");
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Bitmap doInBackground(Object... params)
        {

            return decodeImage(params);
        }

        /**
         * The params are ignored, and the URI comes from the constructor. Any exception while
         * resolving the path or decoding gives null, which onImageLoaded reports with the generic
         * error toast.
         */
        protected Bitmap decodeImage(Object... params)
        {
            Bitmap mBitmap = null;
            try
            {
                String uriPath = imageUri.getPath();
                String filepath = UriPathResolver
                        .resolvePath(getApplicationContext(), uriPath);
                Uri finalUri = Uri.parse(filepath);
                mBitmap = BitmapLoader.loadBitmap(finalUri);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return mBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            onImageLoaded(bitmap);
        }

        /**
         * Runs on the main thread. The frame is shown before the first shape is added, and the
         * adapters are attached only after a successful decode.
         */
        protected void onImageLoaded(Bitmap mBitmap)
        {
            if (mBitmap != null)
            {
                setFrame(selectedFrame);
                addShape(mBitmap);
                // ISUNLOCK is set only after unlockFrames has saved both arrays, so the saved
                // versions replace the default AppConstants arrays only once they exist.
                isUnlocked = PrefsHelper.getBoolean(getApplicationContext(), "ISUNLOCK", false);
                if (isUnlocked)
                {
                    AppConstants.frameUnlockFlags = loadIntArray("FLAG");
                    AppConstants.frameThumbs = loadIntArray("THUMB");
                    frameAdapter = new FrameAdapter(EditActivity.this, AppConstants.frameUnlockFlags, AppConstants.frameThumbs);
                    frameRecycler.setAdapter(frameAdapter);
                }
                else
                {
                    frameAdapter = new FrameAdapter(EditActivity.this, AppConstants.frameUnlockFlags, AppConstants.frameThumbs);
                    frameRecycler.setAdapter(frameAdapter);
                }
                // The shape list is built only if at least one mask exists, because its item count
                // is the number of masks.
                if (AppConstants.shapeMasks.length > 0)
                {
                    shapeAdapter = new ShapeAdapter(getApplicationContext(), AppConstants.shapeMasks);
                    shapeRecycler.setAdapter(shapeAdapter);
                }
                // This has to come after addShape, because applyEffect builds the adapter only
                // when originalBitmap is already set.
                applyEffect();
                effectRecycler.setAdapter(effectAdapter);
            }
            else
            {
                ToastHelper.showToast(getApplicationContext(), R.string.error_went_wrong);
            }
            // The dialog is closed on both success and failure.
            if (loadingDialog != null && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
        }
    }
}
