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

import com.bumptech.glide.l;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.lyrebirdstudio.lyrebirdlibrary.e;
import com.standlib.crop.CropImage;
import com.standlib.crop.CropImageView;
import com.standlib.imagetasklib.bitmaputils.f;

import photo.villa.editor.editorbubbles.ShapeUtils.ShapeItem;
import photo.villa.editor.editorbubbles.ShapeUtils.ShapeView;
import photo.villa.editor.editorbubbles.StickUtils.ClipArt;
import photo.villa.editor.editorbubbles.StickUtils.StickerTextView;
import photo.villa.editor.editorbubbles.StickUtils.StickerView;
import photo.villa.editor.editorbubbles.utils.AppConfig;
import photo.villa.editor.editorbubbles.utils.BitmapDecoder;
import photo.villa.editor.editorbubbles.utils.BitmapHolder;
import photo.villa.editor.editorbubbles.utils.PreferenceHelper;
import photo.villa.editor.editorbubbles.utils.UriPathResolver;
import photo.villa.editor.editordiamonds.R;

public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener, RewardedVideoAdListener
{
    Activity activity;
    int selectedFrame = 0, selectedShape = 0,
            shapeCount = 0, clipArtCount = 0, textCount = 0, selectedViewId = 0,
            selectedMaskIndex = 0, pendingFrameIndex = 0;
    boolean shapeAdded = false, clipArtAdded = false, textAdded = false, imageSelected = false;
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
    e effectAdapter;
    FrameAdapter frameAdapter;
    ShapeAdapter shapeAdapter;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    boolean isAdLoaded = false;
    private RewardedVideoAd rewardedVideoAd;
    private int rewardAmount;
    boolean isUnlocked;
    int effectProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        bindViews();

        MobileAds.initialize(this, getResources().getString(R.string.REWARDED_APP_ID));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedAd();

        activity = EditActivity.this;
        adRequest = new AdRequest.Builder().build();

        try
        {
            Intent extras = getIntent();
            if (extras != null)
            {
                String uriPath = extras.getStringExtra("FINAL_URI");
                imageUri = Uri.parse(uriPath);
                new ImageLoadTask(imageUri).execute();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        LinearLayoutManager gManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.HORIZONTAL, false);
        LinearLayoutManager eManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.HORIZONTAL, false);
        shapeRecycler.setLayoutManager(gManager);
        frameRecycler.setLayoutManager(eManager);
        LinearLayoutManager sManager = new LinearLayoutManager(EditActivity.this);
        sManager.b(LinearLayout.HORIZONTAL);
        effectRecycler.setLayoutManager(sManager);
    }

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
        switch (view.getId())
        {
            case R.id.btn_addNAVMENU:
                imageSelected = false;
                selectedMaskIndex = 0;
                if (BitmapHolder.shapeItems.size() == 3)
                {
                    f.a(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                }
                else
                {
                    requestGalleryPermissions();
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_effectNAVMENU:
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
                startActivityForResult(new Intent(getApplicationContext(), SmileyActivity.class), 3);
                break;
            case R.id.btn_textNAVMENU:
                clearShapeSelections();
                hideClipArtControls();
                hideStickerControls();
                startActivityForResult(new Intent(getApplicationContext(), AddtextActivity.class), 2);
                break;
            case R.id.btn_confirmNAVMENU:
                try
                {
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

                            clearShapeSelections();
                            hideStickerControls();
                            hideClipArtControls();

                            BitmapHolder.mergedBitmap = BitmapHolder.mergeLayouts(editLayout, stickerLayout);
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
                hideClipArtControls();
                break;
            case R.id.relative_edit:
                opacityLayout.setVisibility(View.GONE);

                if (shapeLayout.getVisibility() == View.VISIBLE || frameLayout.getVisibility() == View.VISIBLE)
                {
                    navigationMenu.setVisibility(View.GONE);
                }
                else
                {
                    navigationMenu.setVisibility(View.VISIBLE);
                }
                imageSelected = false;
                refreshSelections();
                setSelectedViewId(-1);
                break;
            case R.id.btn_back_shape:
                shapeRecycler.e( 0);
                shapeLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_frame:
                frameRecycler.e( 0);
                frameLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_effect:
                frameRecycler.e( 0);
                effectLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void loadRewardedAd()
    {
        rewardedVideoAd.loadAd(getResources().getString(R.string.REWARDED_AD_UNIT_ID),
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
        Log.e("TAG", "onRewardedVideoAdLoaded");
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
        loadRewardedAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem)
    {
        Log.e("TAG", "onRewarded");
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
        Log.e("TAG", "onRewardedVideoAdFailedToLoad");
    }

    private void setFrame(int resID)
    {
        frameImage.setImageResource(AppConfig.frameResources[resID]);
    }


    private void addShape(Bitmap image)
    {
        clearShapeSelections();
        try
        {
            if (editLayout.getChildCount() != 0)
            {
                clearShapeSelections();
            }
            originalBitmap = image;
            Bitmap finalMaskedBitmap = createMaskedBitmap(selectedShape, image);
            shapeView = new ShapeView(getApplicationContext(),
                    finalMaskedBitmap, opacitySeekBar, opacityLayout, navigationMenu,
                    shapeLayout, frameLayout,effectLayout);
            editLayout.addView(shapeView);
            shapeCount++;
            shapeView.setId(shapeCount);

            ShapeItem shapeItem = new ShapeItem();
            shapeItem.setImageView(shapeView.getImageView());
            shapeItem.setId(shapeCount);
            shapeItem.setOriginalBitmap(image);
            shapeItem.setMaskBitmap(finalMaskedBitmap);
            shapeItem.setMaskIndex(selectedShape);
            shapeItem.setEditedBitmap(originalBitmap);
            BitmapHolder.shapeItems.add(shapeItem);
            shapeAdded = true;
            refreshSelections();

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
                    for (int i = 0; i < BitmapHolder.shapeItems.size(); i++)
                    {
                        if (BitmapHolder.shapeItems.get(i).getId() == v.getId())
                        {

                            int selectedViewID = v.getId();
                            setSelectedViewId(selectedViewID);

                            ShapeItem shapeItem = BitmapHolder.shapeItems.get(i);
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

    public  void applyEffect()
    {
        try
        {
            if (originalBitmap != null)
            {
                if (editedBitmap == null)
                {
                    editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                if (EffectFragment.d == null)
                {
                    EffectFragment.a();
                }

                effectAdapter = new e(com.lyrebirdstudio.lyrebirdlibrary.b.a, new e.a_2()
                {

                    @Override
                    public void a(int index)
                    {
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
                                    for (int position = 0; position < BitmapHolder.shapeItems.size(); position++)
                                    {
                                        if (BitmapHolder.shapeItems.get(position).getId() == selectedViewID)
                                        {
                                            ShapeItem shapeItem = BitmapHolder.shapeItems.get(position);
                                            if (editedBitmap != null)
                                            {
                                                editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                            }
                                            if (index <= 33)
                                            {
                                                EffectFragment.a(index, editedBitmap);
                                            }
                                            BitmapHolder.shapeItems.get(position).setEditedBitmap(editedBitmap);
                                            effectBitmap = createMaskedBitmap(shapeItem.getMaskIndex(), shapeItem.getBitmap());
                                            BitmapDrawable drawable = new BitmapDrawable(getResources(), effectBitmap);
                                            ImageView shapeImage = shapeItem.getImageView();
                                            shapeImage.setBackground(null);
                                            shapeImage.setBackground(drawable);
                                            shapeImage.getBackground().setAlpha(opacitySeekBar.getProgress());
                                            shapeImage.invalidate();
                                            if (effectBitmap != null)
                                            {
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
                effectAdapter.a(new e.b()
                {
                    @Override
                    public void a(int opacity)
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
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            f.a(getApplicationContext(), R.string.error_went_wrong);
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
        for (int j = 0; j < editLayout.getChildCount(); j++)
        {
            if (editLayout.getChildAt(j) instanceof ShapeView)
            {
                ((ShapeView) editLayout.getChildAt(j)).hideControls();
            }
        }
    }

    Bitmap maskedImage, scaledMask = null;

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
                        AppConfig.shapeMasks[frameIndex]), width, height, true);
                Canvas canvas = new Canvas(maskedImage);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(image, 0, 0, null);
                canvas.drawBitmap(scaledMask, 0, 0, paint);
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
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                try
                {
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
                addClipArtFromCategory(catagoryName, position);
            }
        }

        if (requestCode == 203)
        {
            CropImage.ActivityResult result = CropImage.a(data);
            if (resultCode == RESULT_OK)
            {
                Bitmap mBitmap = null;
                try
                {
                    Uri croppedUri = result.c();
                    String uriPath = croppedUri.getPath();
                    String filepath = UriPathResolver.resolvePath(getApplicationContext(), uriPath);
                    Uri finalUri = Uri.parse(filepath);
                    mBitmap = BitmapDecoder.decodeFromUri(finalUri);
                    addShape(mBitmap);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (resultCode == 204)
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
        try
        {
            Integer[] imagePaths;
            if (category.equalsIgnoreCase("1"))
            {
                imagePaths = AppConfig.clipArtGroup1;
            }
            else  if (category.equalsIgnoreCase("2"))
            {
                imagePaths = AppConfig.clipArtGroup2;
            }
            else if (category.equalsIgnoreCase("3"))
            {
                imagePaths = AppConfig.clipArtGroup3;
            }
            else if (category.equalsIgnoreCase("4"))
            {
                imagePaths = AppConfig.clipArtGroup4;
            }
            else if(category.equalsIgnoreCase("5"))
            {
                imagePaths = AppConfig.clipArtGroup5;
            }
            else if(category.equalsIgnoreCase("6"))
            {
                imagePaths = AppConfig.clipArtGroup6;
            }
            else if(category.equalsIgnoreCase("7"))
            {
                imagePaths = AppConfig.clipArtGroup7;
            }
            else if(category.equalsIgnoreCase("8"))
            {
                imagePaths = AppConfig.clipArtGroup8;
            }
            else
            {
                imagePaths = null;
            }
            int path = imagePaths[itemPosition];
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
            clipArtSticker = new ClipArt(this, drawable,
                    opacitySeekBar, navigationMenu,
                    opacityLayout, shapeLayout,
                    frameLayout, effectLayout);
            stickerLayout.addView(clipArtSticker);
            imageSelected = false;
            clipArtAdded = true;
            clipArtSticker.setId(clipArtCount++);
            refreshSelections();
            clipArtSticker.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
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
        for (int c = 0; c < stickerLayout.getChildCount(); c++)
        {
            if (stickerLayout.getChildAt(c) instanceof ClipArt)
            {
                ((ClipArt) stickerLayout.getChildAt(c)).hideControls();
            }
        }
    }

    public void hideStickerControls()
    {
        try
        {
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
            textSticker.settypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapHolder.fontPaths[colorFont]));
            textSticker.setshader(textPattern, textPatternManager);
            textSticker.setColorCombinationShaderAddText(textshader, textshaderManager);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(400, 250);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            stickerLayout.addView(textSticker, layoutParams);
            textSticker.setId(textCount++);
            textAdded = true;
            imageSelected = false;
            refreshSelections();

            textSticker.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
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
        CropImage.a(uri)
                .a(CropImageView.c.ON)
                .c(false)
                .d(true)
                .a(1, 1)
                .a(EditActivity.this);
    }

    @Override
    public void requestGalleryPermissions()
    {
        checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onPermissionGranted(int permissionCode)
    {
        if (permissionCode == 200)
        {
            openGallery();
        }
    }

    @Override
    public void onPermissionDenied(int permissionCode)
    {
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();

    }

    public void unlockFrames(int rewardItem)
    {
        rewardAmount += rewardItem;
        if (pendingFrameIndex == 8)
        {
            AppConfig.frameThumbIds[8] = R.drawable.imgthumb9;
            AppConfig.frameUnlockFlags[8] = 1;
        }
        if (pendingFrameIndex == 9)
        {
            AppConfig.frameThumbIds[9] = R.drawable.imgthumb10;
            AppConfig.frameUnlockFlags[9] = 1;
        }
        if (pendingFrameIndex == 10)
        {
            AppConfig.frameThumbIds[10] = R.drawable.imgthumb11;
            AppConfig.frameUnlockFlags[10] = 1;
        }
        if (pendingFrameIndex == 11)
        {
            AppConfig.frameThumbIds[11] = R.drawable.imgthumb12;
            AppConfig.frameUnlockFlags[11] = 1;
        }
        if (pendingFrameIndex == 12)
        {
            AppConfig.frameThumbIds[12] = R.drawable.imgthumb13;
            AppConfig.frameUnlockFlags[12] = 1;
        }
        if (pendingFrameIndex == 13)
        {
            AppConfig.frameThumbIds[13] = R.drawable.imgthumb14;
            AppConfig.frameUnlockFlags[13] = 1;
        }
        if (pendingFrameIndex == 14)
        {
            AppConfig.frameThumbIds[14] = R.drawable.imgthumb15;
            AppConfig.frameUnlockFlags[14] = 1;
        }
        if (pendingFrameIndex == 15)
        {
            AppConfig.frameThumbIds[15] = R.drawable.imgthumb16;
            AppConfig.frameUnlockFlags[15] = 1;
        }
        if (pendingFrameIndex == 16)
        {
            AppConfig.frameThumbIds[16] = R.drawable.imgthumb17;
            AppConfig.frameUnlockFlags[16] = 1;
        }
        if (pendingFrameIndex == 17)
        {
            AppConfig.frameThumbIds[17] = R.drawable.imgthumb18;
            AppConfig.frameUnlockFlags[17] = 1;
        }
        if (pendingFrameIndex == 18)
        {
            AppConfig.frameThumbIds[18] = R.drawable.imgthumb19;
            AppConfig.frameUnlockFlags[18] = 1;
        }
        if (pendingFrameIndex == 19)
        {
            AppConfig.frameThumbIds[19] = R.drawable.imgthumb20;
            AppConfig.frameUnlockFlags[19] = 1;
        }
        saveIntArray("FLAG", AppConfig.frameUnlockFlags);
        saveIntArray("THUMB", AppConfig.frameThumbIds);
        PreferenceHelper.saveBoolean(this, "ISUNLOCK", true);
    }

    @Override
    public void onRewardedVideoCompleted()
    {

    }

    private void showRewardedAd()
    {
        if (rewardedVideoAd.isLoaded())
        {
            rewardedVideoAd.show();
        }
    }

    @Override
    protected void onResume()
    {
        rewardedVideoAd.resume(this);
        super.onResume();
        try
        {
            frameAdapter = new FrameAdapter(EditActivity.this, AppConfig.frameUnlockFlags, AppConfig.frameThumbIds);
            if (AppConfig.frameUnlockFlags[8] == 1)
            {
                frameRecycler.e( 0);
            }
            if (AppConfig.frameUnlockFlags[9] == 1)
            {
                frameRecycler.e( 0);
            }
            if (AppConfig.frameUnlockFlags[10] == 1)
            {
                frameRecycler.e( 0);
            }
            if (AppConfig.frameUnlockFlags[11] == 1)
            {
                frameRecycler.e( 0);
            }
            if (AppConfig.frameUnlockFlags[12] == 1)
            {
                frameRecycler.e( 0);
            }
            if (AppConfig.frameUnlockFlags[13] == 1)
            {
                frameRecycler.e( 0);
            }
            if (AppConfig.frameUnlockFlags[14] == 1)
            {
                frameRecycler.e( 0);
            }
            if (AppConfig.frameUnlockFlags[15] == 1)
            {
                frameRecycler.e( 0);
            }
            if (AppConfig.frameUnlockFlags[16] == 1)
            {
                frameRecycler.e( 0);
            }
            if (AppConfig.frameUnlockFlags[17] == 1)
            {
                frameRecycler.e( 0);
            }
            if (AppConfig.frameUnlockFlags[18] == 1)
            {
                frameRecycler.e( 0);
            }
            if (AppConfig.frameUnlockFlags[19] == 1)
            {
                frameRecycler.e( 0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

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
        if (BitmapHolder.shapeItems.size() != 0)
        {
            BitmapHolder.shapeItems.clear();
            originalBitmap = null;
            editedBitmap = null;
            imageSelected = false;
            selectedMaskIndex = 0;
        }

    }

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
        editor.commit();
    }

    public Integer[] loadIntArray(String key)
    {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("NAME", MODE_PRIVATE);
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

    public class FrameAdapter extends RecyclerView.Adapter
    {
        Context context;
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
            holder.frameImage.setBackgroundResource(frameThumbs[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    pendingFrameIndex = position;
                    if (unlockFlags[position] == 1)
                    {
                        setFrame(position);
                    }
                    else
                    {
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
            return AppConfig.frameResources.length;
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder
        {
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
        private Context context;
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

        public void bindShape(final ShapeViewHolder holder, int position)
        {
            l.c(context).a(AppConfig.shapeThumbnails[position]).f().a(holder.shapeImage);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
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
                                    for (int j = 0; j < BitmapHolder.shapeItems.size(); j++)
                                    {
                                        if (BitmapHolder.shapeItems.get(j).getId() == selectedViewID)
                                        {
                                            ShapeItem shapeItem = BitmapHolder.shapeItems.get(j);
                                            BitmapHolder.shapeItems.get(j).setMaskIndex(holder.f());
                                            Bitmap maskedImage = createMaskedBitmap(shapeItem.getMaskIndex(), shapeItem.getBitmap());
                                            ImageView shapeImage = shapeItem.getImageView();
                                            shapeImage.setBackground(null);
                                            BitmapDrawable drawable = new BitmapDrawable(getResources(), maskedImage);
                                            shapeImage.setBackground(drawable);
                                            shapeImage.getBackground().setAlpha(opacitySeekBar.getProgress());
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

        protected Bitmap decodeImage(Object... params)
        {
            Bitmap mBitmap = null;
            try
            {
                String uriPath = imageUri.getPath();
                String filepath = UriPathResolver
                        .resolvePath(getApplicationContext(), uriPath);
                Uri finalUri = Uri.parse(filepath);
                mBitmap = BitmapDecoder.decodeFromUri(finalUri);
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

        protected void onImageLoaded(Bitmap mBitmap)
        {
            if (mBitmap != null)
            {
                setFrame(selectedFrame);
                addShape(mBitmap);
                isUnlocked = PreferenceHelper.getBoolean(getApplicationContext(), "ISUNLOCK", false);
                if (isUnlocked)
                {
                    AppConfig.frameUnlockFlags = loadIntArray("FLAG");
                    AppConfig.frameThumbIds = loadIntArray("THUMB");
                    frameAdapter = new FrameAdapter(EditActivity.this, AppConfig.frameUnlockFlags, AppConfig.frameThumbIds);
                    frameRecycler.setAdapter(frameAdapter);
                }
                else
                {
                    frameAdapter = new FrameAdapter(EditActivity.this, AppConfig.frameUnlockFlags, AppConfig.frameThumbIds);
                    frameRecycler.setAdapter(frameAdapter);
                }
                if (AppConfig.shapeMasks.length > 0)
                {
                    shapeAdapter = new ShapeAdapter(getApplicationContext(), AppConfig.shapeMasks);
                    shapeRecycler.setAdapter(shapeAdapter);
                }
                applyEffect();
                effectRecycler.setAdapter(effectAdapter);
            }
            else
            {
                f.a(getApplicationContext(), R.string.error_went_wrong);
            }
            if (loadingDialog != null && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
        }
    }
}
