/*
 * Lets the user type a caption and style it with a font, a solid color, a color gradient or a
 * tiled bitmap pattern, previewing each choice live on one TextView, then returns the choices to
 * the calling activity. onCreate binds the views and fills three horizontal pickers from
 * BitmapHelper.fontFiles, ColorPalettes.getColorList() and the static BitmapHelper.patternList.
 * The pattern list is filled once by initPatternList, which must run before the pattern swatches
 * are built. Picks update shared fields (typefacePosition, textColor, patternPosition,
 * shaderPosition and two flags), which the confirm button packs into the result Intent.
 */
package photo.villa.editor.editorbubbles.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import photo.villa.editor.editordiamonds.ShapeUtils.PatternItem;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;
import photo.villa.editor.editordiamonds.utils.ColorPalettes;
import photo.villa.editor.editordiamonds.R;

/**
 * One onClick handles every button bound in bindViews and dispatches on the view id. The font,
 * color and pattern swatches are built at runtime and get their own anonymous listeners instead.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {

    private NativeAd bannerAd;

    AdRequest adRequest;

    // FB

    private InterstitialAd interstitialAd;
    /**
     * Creates an interstitial using the placement id from the FB_INST string resource and starts
     * loading it. The listener then shows the ad as soon as it finishes loading; its other
     * callbacks do nothing.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.FB_INST));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, so it appears without any further call from
                // the activity.
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
    }

    /**
     * Gradient buttons. Each click stores a fixed index in shaderPosition and passes the same
     * index to applyGradient.
     */
    ImageView
            tealPinkColorButton,
            purpleOrangeColorButton,
            tealLightBlueColorButton,
            cyanLightGreenColorButton,
            multiColorSelectButton,
            colorPlatterBackButton,
            multiColorPlatterBackButton,
            backButton;
    /**
     * typefacePosition indexes BitmapHelper.fontFiles and patternPosition indexes
     * BitmapHelper.patternList. textColor is the last solid color picked, as an ARGB int. All
     * three start at 0, so confirming untouched returns font 0, pattern 0 and color 0.
     */
    int typefacePosition,
            patternPosition,
            textColor;
    ImageView confirmButton;
    /**
     * The solid color panel and the gradient panel, swapped by the multi-color select and back
     * buttons.
     */
    LinearLayout colorPalettePanel, multiColorPalettePanel;
    /**
     * Containers filled at runtime: stylePicker gets the font row, colorPicker the solid swatches
     * and patternPicker the pattern thumbnails.
     */
    HorizontalScrollView stylePicker, colorPicker, patternPicker;
    RelativeLayout contentLayout;
    LinearLayout extraLayout;
    TextView previewText;
    ImageView addTextButton, styleToggleButton, colorToggleButton, patternToggleButton, rainbowColorButton, yellowOrangeColorButton, redBlueColorButton, orangePinkColorButton, tealGreyColorButton,
            cyanBlueColorButton, yellowGreenColorButton, ltBlueGreenColorButton, darkOrangeBlueGreyColorButton, darkOrangePurpleColorButton;
    /**
     * Text restored on the preview whenever a pattern is picked. It changes only when the add-text
     * dialog accepts non-empty input, so until then a pattern pick shows "hello".
     */
    String lastText = "hello";
    /**
     * Picking a solid color clears both flags, and picking a pattern sets patternEnabledFlag and
     * clears shaderEnabledFlag. A gradient button sets shaderEnabledFlag but leaves
     * patternEnabledFlag alone, so both can be true after a pattern followed by a gradient.
     */
    boolean shaderEnabledFlag = false, patternEnabledFlag = false;
    /**
     * Gradient index from 0 to 13, as chosen in applyGradient's if-chain.
     */
    int shaderPosition = 0;

    EditText textInput;

    Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is laid out fullscreen from the
        // first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtext);
        // bindViews must come first because the builders below add children to stylePicker,
        // colorPicker and patternPicker and read previewText.
        bindViews();
        currentActivity = this;
        adRequest = new AdRequest.Builder().build();


        addStyleViews();
        addColorSwatches();
        // initPatternList must precede addPatternSwatches. On an empty list the swatch loop runs
        // zero times and the pattern picker stays empty.
        initPatternList();
        addPatternSwatches();
        // Starts the preview in font 0, matching the default typefacePosition of 0.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapHelper.fontFiles[0]));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addnewtext:
                showAddTextDialog();
                break;
            case R.id.btn_back:
                // Leaving through this button never calls setResult, so the caller receives the
                // Activity default of RESULT_CANCELED.
                StartAppAd.showAd(this);
                finish();
                break;
            case R.id.btn_confirm:
                StartAppAd.showAd(this);
                Intent resultIntent = new Intent();
                // TEXT_COLOR always carries the last solid color, even while a gradient or pattern
                // is shown. The two flags tell the receiver which of the color, pattern index and
                // shader index is current.
                resultIntent.putExtra("TEXT", previewText.getText().toString());
                resultIntent.putExtra("TEXT_COLOR", textColor);
                resultIntent.putExtra("TEXT_TYPEFACE_POS", typefacePosition);
                resultIntent.putExtra("TEXT_PATTERN_POS", patternPosition);
                resultIntent.putExtra("TEXT_PATTERN_ENABLED", patternEnabledFlag);
                resultIntent.putExtra("TEXT_SHADER_POS", shaderPosition);
                resultIntent.putExtra("TEXT_SHADER_ENABLED", shaderEnabledFlag);
                AddtextActivity.this.setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case R.id.btn_setstyletext:
                // Whichever branch runs, the color, gradient and pattern panels end up hidden. The
                // style picker is shown only if it was hidden, so a second press closes it.
                if (stylePicker.getVisibility() == View.GONE) {
                    patternPicker.setVisibility(View.GONE);
                    colorPalettePanel.setVisibility(View.GONE);
                    multiColorPalettePanel.setVisibility(View.GONE);
                    stylePicker.setVisibility(View.VISIBLE);
                } else {
                    stylePicker.setVisibility(View.GONE);
                    colorPalettePanel.setVisibility(View.GONE);
                    multiColorPalettePanel.setVisibility(View.GONE);
                    patternPicker.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_setcolortext:
                // Unlike the other two toggles, this one never touches multiColorPalettePanel, so
                // the gradient panel keeps whatever visibility it had.
                if (colorPalettePanel.getVisibility() == View.GONE) {
                    colorPalettePanel.setVisibility(View.VISIBLE);
                    patternPicker.setVisibility(View.GONE);
                    stylePicker.setVisibility(View.GONE);
                } else {
                    colorPalettePanel.setVisibility(View.GONE);
                    patternPicker.setVisibility(View.GONE);
                    stylePicker.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_setpatterntext:
                if (patternPicker.getVisibility() == View.GONE) {
                    patternPicker.setVisibility(View.VISIBLE);
                    colorPalettePanel.setVisibility(View.GONE);
                    multiColorPalettePanel.setVisibility(View.GONE);
                    stylePicker.setVisibility(View.GONE);
                } else {
                    patternPicker.setVisibility(View.GONE);
                    colorPalettePanel.setVisibility(View.GONE);
                    multiColorPalettePanel.setVisibility(View.GONE);
                    stylePicker.setVisibility(View.GONE);
                }
                break;
            // gradient tile functions
            case R.id.btn_multicolorcolorselectADDTEXT:
                // Switches to the gradient panel only while the solid panel is showing; otherwise
                // the press is ignored.
                if (colorPalettePanel.getVisibility() == View.VISIBLE) {
                    colorPalettePanel.setVisibility(View.GONE);
                    multiColorPalettePanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_backcolorplatterADDTEXT:
                colorPalettePanel.setVisibility(View.GONE);
                break;
            case R.id.btn_backmulticolorplatterADDTEXT:
                // Reverse of the select button: swaps back from the gradient panel to the solid
                // panel, and only if the gradient panel is visible.
                if (multiColorPalettePanel.getVisibility() == View.VISIBLE) {
                    multiColorPalettePanel.setVisibility(View.GONE);
                    colorPalettePanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_rainbowcolorADDTEXT:
                // The flag must be set before applyGradient, which returns without drawing
                // anything when shaderEnabledFlag is false. The same pattern repeats in every
                // gradient case below.
                shaderEnabledFlag = true;
                shaderPosition = 0;
                applyGradient(0);
                break;
            case R.id.btn_cyanbluecolorADDTEXT:
                shaderEnabledFlag = true;
                shaderPosition = 5;
                applyGradient(5);
                break;
            case R.id.btn_dporangepurplecolorADDTEXT:
                shaderEnabledFlag = true;
                shaderPosition = 9;
                applyGradient(9);
                break;
            case R.id.btn_dporangebluegreycolorADDTEXT:
                shaderEnabledFlag = true;
                shaderPosition = 8;
                applyGradient(8);
                break;
            case R.id.btn_yelloworangecolorADDTEXT:
                shaderEnabledFlag = true;
                shaderPosition = 1;
                applyGradient(1);
                break;
            case R.id.btn_ltbluegreencolorADDTEXT:
                shaderEnabledFlag = true;
                shaderPosition = 7;
                applyGradient(7);
                break;
            case R.id.btn_redbluecolorADDTEXT:
                shaderEnabledFlag = true;
                shaderPosition = 2;
                applyGradient(2);
                break;
            case R.id.btn_tealgreycolorADDTEXT:
                shaderEnabledFlag = true;
                shaderPosition = 4;
                applyGradient(4);
                break;
            case R.id.btn_orangepinkcolorADDTEXT:
                shaderEnabledFlag = true;
                shaderPosition = 3;
                applyGradient(3);
                break;
            case R.id.btn_yellowgreencolorADDTEXT:
                shaderEnabledFlag = true;
                shaderPosition = 6;
                applyGradient(6);
                break;
            case R.id.btn_tealpinkcolorADDTEXT:
                shaderEnabledFlag = true;
                shaderPosition = 10;
                applyGradient(10);
                break;
            case R.id.btn_purpleorangecolorADDTEXT:
                shaderEnabledFlag = true;
                shaderPosition = 11;
                applyGradient(11);
                break;
            case R.id.btn_teallightbluecolorADDTEXT:
                shaderEnabledFlag = true;
                shaderPosition = 12;
                applyGradient(12);
                break;
            case R.id.btn_cyanlightgreencolorADDTEXT:
                shaderEnabledFlag = true;
                shaderPosition = 13;
                applyGradient(13);
                break;
        }
    }

    /**
     * Looks up every static view in activity_addtext and registers this activity as their click
     * listener. Any id missing from that layout leaves its field null and fails at the matching
     * setOnClickListener call.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        confirmButton = (ImageView) findViewById(R.id.btn_confirm);
        colorPalettePanel = (LinearLayout) findViewById(R.id.layout_colorplatteADDTEXT);
        multiColorPalettePanel = (LinearLayout) findViewById(R.id.layout_multicolorplatteADDTEXT);
        colorPlatterBackButton = (ImageView) findViewById(R.id.btn_backcolorplatterADDTEXT);
        multiColorPlatterBackButton = (ImageView) findViewById(R.id.btn_backmulticolorplatterADDTEXT);
        multiColorSelectButton = (ImageView) findViewById(R.id.btn_multicolorcolorselectADDTEXT);
        rainbowColorButton = (ImageView) findViewById(R.id.btn_rainbowcolorADDTEXT);
        yellowOrangeColorButton = (ImageView) findViewById(R.id.btn_yelloworangecolorADDTEXT);
        redBlueColorButton = (ImageView) findViewById(R.id.btn_redbluecolorADDTEXT);
        orangePinkColorButton = (ImageView) findViewById(R.id.btn_orangepinkcolorADDTEXT);
        tealGreyColorButton = (ImageView) findViewById(R.id.btn_tealgreycolorADDTEXT);
        cyanBlueColorButton = (ImageView) findViewById(R.id.btn_cyanbluecolorADDTEXT);
        yellowGreenColorButton = (ImageView) findViewById(R.id.btn_yellowgreencolorADDTEXT);
        ltBlueGreenColorButton = (ImageView) findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        darkOrangeBlueGreyColorButton = (ImageView) findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        darkOrangePurpleColorButton = (ImageView) findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        tealPinkColorButton = (ImageView) findViewById(R.id.btn_tealpinkcolorADDTEXT);
        purpleOrangeColorButton = (ImageView) findViewById(R.id.btn_purpleorangecolorADDTEXT);
        tealLightBlueColorButton = (ImageView) findViewById(R.id.btn_teallightbluecolorADDTEXT);
        cyanLightGreenColorButton = (ImageView) findViewById(R.id.btn_cyanlightgreencolorADDTEXT);

        rainbowColorButton.setOnClickListener(this);
        yellowOrangeColorButton.setOnClickListener(this);
        redBlueColorButton.setOnClickListener(this);
        orangePinkColorButton.setOnClickListener(this);
        tealGreyColorButton.setOnClickListener(this);
        cyanBlueColorButton.setOnClickListener(this);
        yellowGreenColorButton.setOnClickListener(this);
        ltBlueGreenColorButton.setOnClickListener(this);
        darkOrangeBlueGreyColorButton.setOnClickListener(this);
        darkOrangePurpleColorButton.setOnClickListener(this);
        tealPinkColorButton.setOnClickListener(this);
        purpleOrangeColorButton.setOnClickListener(this);
        tealLightBlueColorButton.setOnClickListener(this);
        cyanLightGreenColorButton.setOnClickListener(this);
        previewText = (TextView) findViewById(R.id.txt_previewtext);
        addTextButton = (ImageView) findViewById(R.id.btn_addnewtext);
        styleToggleButton = (ImageView) findViewById(R.id.btn_setstyletext);
        colorToggleButton = (ImageView) findViewById(R.id.btn_setcolortext);
        patternToggleButton = (ImageView) findViewById(R.id.btn_setpatterntext);
        patternPicker = (HorizontalScrollView) findViewById(R.id.hscrollview_pattern);
        // colorPicker gets no listener; it only hosts the swatch row built in addColorSwatches.
        colorPicker = (HorizontalScrollView) findViewById(R.id.hscrollview_color);
        stylePicker = (HorizontalScrollView) findViewById(R.id.hscrollview_style);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        styleToggleButton.setOnClickListener(this);
        colorToggleButton.setOnClickListener(this);
        patternToggleButton.setOnClickListener(this);
        colorPlatterBackButton.setOnClickListener(this);
        multiColorPlatterBackButton.setOnClickListener(this);
        multiColorSelectButton.setOnClickListener(this);

    }


    /**
     * Builds one horizontal row with a "Style" label per entry in BitmapHelper.fontFiles, each
     * drawn in its own font loaded from assets/style/. If any font asset fails to load, the
     * exception skips stylePicker.addView, so the picker stays empty.
     */
    private void addStyleViews() {
        try {
            LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER);

            for (int i = 0; i < BitmapHelper.fontFiles.length; i++) {
                // The copy is final so the anonymous listener can capture this iteration's index.
                final int styleIndex = i;
                TextView styleText = new TextView(this);
                container.addView(styleText);
                styleText.setText("Style");
                styleText.setTextColor(Color.BLACK);
                styleText.setTextSize(24);
                styleText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapHelper.fontFiles[styleIndex]));
                styleText.setPadding(20, 8, 20, 8);
                container.setBackgroundColor(Color.parseColor("#f2c6c6"));
                styleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                styleText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Records the index for the result Intent and reloads the same asset to
                        // apply it to the preview.
                        typefacePosition = styleIndex;
                        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapHelper.fontFiles[styleIndex]));
                    }
                });
            }

            stylePicker.addView(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one tinted swatch per color in ColorPalettes.getColorList(). An empty list adds nothing
     * to colorPicker.
     */
    private void addColorSwatches() {
        try {
            if (!ColorPalettes.getColorList().isEmpty()) {
                LinearLayout container = new LinearLayout(this);
                container.setOrientation(LinearLayout.HORIZONTAL);

                for (int i = 0; i < ColorPalettes.getColorList().size(); i++) {
                    ImageView swatch = new ImageView(this);
                    // The id is the swatch's position in the list. The tag holds the color itself,
                    // which the click handler reads back.
                    swatch.setId(i);
                    swatch.setTag(ColorPalettes.getColorList().get(i));
                    swatch.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    swatch.setImageResource(R.drawable.img_color);
                    // MULTIPLY tints the img_color drawable with the palette color; for example, a
                    // white pixel times red gives red.
                    swatch.setColorFilter(new PorterDuffColorFilter(ColorPalettes.getColorList().get(i), PorterDuff.Mode.MULTIPLY));

                    container.addView(swatch);

                    // The -1 values are MATCH_PARENT for both width and height.
                    swatch.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

                    swatch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag was stored as an Integer in the loop above, so this cast
                            // unboxes it to the ARGB color.
                            int selectedColor = (int) v.getTag();
                            applySolidColor(selectedColor);
                        }
                    });
                }
                colorPicker.addView(container);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the preview's solid color and records it in textColor. When a gradient or pattern is
     * active, it first removes the paint shader, because a shader on the Paint supplies the glyph
     * colors in place of the text color. It then clears both flags so the result reports a plain
     * color.
     */
    private void applySolidColor(int selectedColor) {
        try {
            if (shaderEnabledFlag || patternEnabledFlag) {
                previewText.getPaint().setShader(null);
                previewText.setTextColor(selectedColor);
                textColor = selectedColor;
                shaderEnabledFlag = false;
                patternEnabledFlag = false;
            } else {
                previewText.setTextColor(selectedColor);
                textColor = selectedColor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 100x100-pixel thumbnail per pattern, decoded with sampling toward 90x90 to limit
     * memory. Clicking a thumbnail tiles the full-size bitmap across the preview's glyphs.
     */
    private void addPatternSwatches() {
        try {
            LinearLayout patternContainerLayout = new LinearLayout(this);
            patternContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < BitmapHelper.patternList.size(); i++) {
                final int patternIndex = i;
                ImageView patternView = new ImageView(this);
                patternView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                patternView.setImageBitmap(BitmapHelper.decodeSampledBitmap(getResources(), BitmapHelper.patternList.get(patternIndex).getResourceId(), 90, 90));
                patternContainerLayout.addView(patternView);

                int patternViewSize = 100;
                patternView.setLayoutParams(new LinearLayout.LayoutParams(patternViewSize, patternViewSize));

                patternView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Re-sets the current text and then replaces it with lastText, so the
                        // preview shows the last dialog-accepted caption when the pattern is
                        // applied.
                        refreshPreviewText(previewText.getText().toString());
                        previewText.setText(lastText);
                        // The full resource is decoded again on each click, not the sampled
                        // thumbnail, so the tile keeps its native size.
                        Bitmap bitmapImage = BitmapFactory.decodeResource(getResources(), BitmapHelper.patternList.get(patternIndex).getResourceId());
                        // REPEAT on both axes tiles the bitmap across the whole text, however many
                        // glyphs it spans.
                        BitmapShader mShader = new BitmapShader(bitmapImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        previewText.getPaint().setShader(mShader);
                        patternPosition = patternIndex;
                        patternEnabledFlag = true;
                        // Clearing shaderEnabledFlag makes the result report the pattern rather
                        // than a gradient.
                        shaderEnabledFlag = false;
                    }
                });
            }

            patternPicker.addView(patternContainerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * super.onBackPressed already finishes the activity without a result, so the caller gets
     * RESULT_CANCELED, as with the back button.
     */
    public void onBackPressed() {
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
        finish();
    }

    /**
     * Fills the static BitmapHelper.patternList with pattern1 to pattern52 in order, so
     * patternPosition n refers to drawable pattern(n+1). The isEmpty guard means it is filled once
     * per process, and reopening this activity does not add duplicates.
     */
    private void initPatternList() {
        try {
            if (BitmapHelper.patternList.isEmpty()) {
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern1));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern2));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern3));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern4));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern5));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern6));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern7));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern8));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern9));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern10));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern11));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern12));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern13));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern14));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern15));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern16));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern17));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern18));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern19));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern20));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern21));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern22));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern23));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern24));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern25));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern26));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern27));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern28));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern29));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern30));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern31));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern32));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern33));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern34));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern35));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern36));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern37));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern38));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern39));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern40));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern41));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern42));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern43));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern44));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern45));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern46));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern47));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern48));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern49));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern50));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern51));
                BitmapHelper.patternList.add(new PatternItem(R.drawable.pattern52));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with an EditText for a new caption. OK with non-empty input updates both the
     * preview and lastText; Cancel leaves both unchanged.
     */
    private void showAddTextDialog() {
        try {
            // The view is inflated without a parent because the dialog supplies its own container.
            View view = LayoutInflater.from(this).inflate(R.layout.addtext_edittext, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
            builder.setTitle("Add New Text");
            builder.setView(view);

            textInput = (EditText) view.findViewById(R.id.edt_addtext);
            textInput.requestFocus();
            textInput.setHint("Enter Text");
            textInput.setTextColor(Color.parseColor("#4d6571"));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String inputString = textInput.getText().toString();
                    // Only the empty string is rejected; whitespace-only input is accepted as
                    // text.
                    if (inputString.equals("")) {
                        // Opening a fresh dialog reassigns textInput to its new EditText. The
                        // setError call on the next line must come after this call so the error
                        // marks the field the user can see.
                        showAddTextDialog();
                        textInput.setError("* Text Required");
                    } else {
                        previewText.setText(inputString);
                        lastText = inputString;
                    }
                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Applies the selected gradient to the preview text

    public void applyGradient(int position) {
        // Starts empty. If position is outside 0 to 13 no branch replaces it, the LinearGradient
        // constructor throws because it needs at least two colors, and the catch leaves the
        // preview unchanged.
        int[] colorArray = new int[0];
        try {
            if (shaderEnabledFlag) {
                if (position == 0) {
                    colorArray = ColorPalettes.getRainbowColors();
                } else if (position == 1) {
                    colorArray = ColorPalettes.getYellowOrangeColors();
                } else if (position == 2) {
                    colorArray = ColorPalettes.getRedBlueColors();
                } else if (position == 3) {
                    colorArray = ColorPalettes.getOrangePinkColors();
                } else if (position == 4) {
                    colorArray = ColorPalettes.getTealGreyColors();
                } else if (position == 5) {
                    colorArray = ColorPalettes.getCyanBlueColors();
                } else if (position == 6) {
                    colorArray = ColorPalettes.getYellowGreenColors();
                } else if (position == 7) {
                    colorArray = ColorPalettes.getLtBlueGreenColors();
                } else if (position == 8) {
                    colorArray = ColorPalettes.getDpOrangeBlueGreyColors();
                } else if (position == 9) {
                    colorArray = ColorPalettes.getDpOrangePurpleColors();
                } else if (position == 10) {
                    colorArray = ColorPalettes.getTealPinkColors();
                } else if (position == 11) {
                    colorArray = ColorPalettes.getPurpleOrangeColors();
                } else if (position == 12) {
                    colorArray = ColorPalettes.getTealLightBlueColors();
                } else if (position == 13) {
                    colorArray = ColorPalettes.getCyanLightGreenColors();
                }

                // The ramp spans y=0 to y=150 pixels with colors spread evenly. MIRROR runs it
                // back and forth beyond that, so y=150 gets the last color and y=300 the first
                // again.
                Shader shader = new LinearGradient(0, 0, 0, 150, colorArray, null, Shader.TileMode.MIRROR);
                Matrix matrix = new Matrix();
                // Rotates the shader's coordinate space by 180 degrees about the origin (0,0).
                matrix.setRotate(180);
                shader.setLocalMatrix(matrix);
                // Renders the preview on a software layer using the text paint.
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, previewText.getPaint());
                // Re-setting the text invalidates the view. The redraw runs later on the UI
                // thread, after the shader below has been installed.
                refreshPreviewText(previewText.getText().toString());
                previewText.getPaint().setShader(shader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the preview to the given string, or re-sets the preview's current text when the string
     * is empty. Both callers pass the preview's own current text, so the visible text stays the
     * same; the call only makes the TextView invalidate and redraw.
     */
    private void refreshPreviewText(String textToRemove) {
        try {
            if (!textToRemove.equals("")) {
                previewText.setText(textToRemove);
            } else {
                String currentText = previewText.getText().toString();
                previewText.setText(currentText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
