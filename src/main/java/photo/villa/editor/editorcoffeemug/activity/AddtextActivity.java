/*
 * Runs a screen where the user types a text, picks a font, a solid color, a gradient or a tiled
 * pattern for it, and sees the result on a preview TextView, then returns those choices to the
 * calling activity. onCreate binds the fixed views, then builds the font, color and pattern strips
 * at runtime from BitmapHelper and ColorPalettes, filling the pattern list before its strip is
 * built. Clicks go through onClick or through per-button listeners, which change the preview paint
 * and the fields typefaceIndex, textColor, shaderIndex, useShader, patternIndex and
 * patternEnabled. On confirm those fields go back to the caller as Intent extras with RESULT_OK.
 */
package photo.villa.editor.editorcoffeemug.activity;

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
import photo.villa.editor.editordiamonds.utils.ColorPalettes;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;
import photo.villa.editor.editordiamonds.R;

/**
 * Toolbar, panel and gradient buttons are handled here through onClick, which tells them apart by
 * view id. The font, color and pattern buttons built at runtime get their own anonymous listeners
 * instead.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {

    Activity activity;
    AdRequest adRequest;

    ImageView backButton, confirmButton;

    InterstitialAd fbInterstitialAd;
    private NativeAd adHolder;


    RelativeLayout rootRelativeLayout;
    LinearLayout containerLayout, multiColorPlatter, colorPlatter;
    /**
     * Toolbar buttons: the first opens the text dialog, and the other three toggle the style
     * strip, the solid color panel and the pattern strip.
     */
    ImageView addTextBtn, styleTextBtn, colorTextBtn, patternTextBtn;

    /**
     * Fourteen gradient swatches plus the button that opens the gradient panel. In onClick each
     * swatch maps to a fixed index from 0 to 13, which applyGradient turns into a color array.
     */
    ImageView rainbowColorBtn, yellowOrangeColorBtn, redBlueColorBtn,
            orangePinkColorBtn, tealGreyColorBtn, cyanBlueColorBtn,
            yellowGreenColorBtn, ltBlueGreenColorBtn, dpOrangeBlueGreyColorBtn,
            dpOrangePurpleColorBtn, tealPinkColorBtn, purpleOrangeColorBtn, tealLightBlueColorBtn, cyanLightGreenColorBtn, multiColorSelectBtn;

    /**
     * Close buttons for the two color panels. The gradient panel's button goes back to the solid
     * color panel instead of closing both.
     */
    ImageView backColorPlatterBtn, backMultiColorPlatterBtn;

    /**
     * In onCreate, styleScroll receives the font samples, colorScroll the solid color swatches and
     * patternScroll the pattern thumbnails.
     */
    HorizontalScrollView styleScroll, colorScroll, patternScroll;
    TextView previewText;
    EditText textInput;
    /**
     * Last text accepted from the add-text dialog. It starts as "hello", and a pattern click
     * writes it back into the preview, so until the dialog is confirmed a pattern click shows
     * "hello".
     */
    String currentText = "hello";
    /**
     * typefaceIndex indexes BitmapHelper.fontFiles, patternIndex indexes BitmapHelper.patternList,
     * and textColor holds the last solid color picked. All three start at 0 and are read only when
     * confirm packs them into the result.
     */
    int typefaceIndex, patternIndex, textColor;
    /**
     * A gradient swatch sets useShader and a pattern thumbnail sets patternEnabled. applyTextColor
     * checks them to know that a shader must be removed before a plain color can show, and both
     * flags are returned to the caller.
     */
    boolean useShader = false, patternEnabled = false;
    /**
     * Position of the last chosen gradient, the same number passed to applyGradient, so the caller
     * receives the palette position and not the colors.
     */
    int shaderIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtext);

        //bind views with ids
        bindViews();
        activity = this;
        adRequest = new AdRequest
                .Builder().build();


        //setup and populate button press
        buildStyleButtons();
        // The strip builders need the scroll views bound in bindViews. populatePatterns must run
        // before buildPatternButtons, because that loop sizes itself from
        // BitmapHelper.patternList, and on a first launch an empty list would give an empty strip.
        buildColorButtons();
        populatePatterns();
        buildPatternButtons();

        // Gives the preview font 0, which is the value typefaceIndex holds until a style is
        // tapped, so the returned index matches what was shown even when no style is picked.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(),
                "style/" + BitmapHelper.fontFiles[0]));
    }

    private void setupFacebookAd() {
        fbInterstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.FB_INST));
        fbInterstitialAd.loadAd();
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                fbInterstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
    }


    /**
     * Looks up each view from activity_addtext and registers this activity as click listener for
     * the toolbar, panel and gradient buttons. onClick branches on the view id, so a new button
     * needs both a listener here and a case there.
     */
    private void bindViews() {

        //basic stuff
        backButton = findViewById(R.id.btn_back);
        confirmButton = findViewById(R.id.btn_confirm);

        colorPlatter = findViewById(R.id.layout_colorplatteADDTEXT);
        multiColorPlatter = findViewById(R.id.layout_multicolorplatteADDTEXT);
        backColorPlatterBtn = findViewById(R.id.btn_backcolorplatterADDTEXT);
        backMultiColorPlatterBtn = findViewById(R.id.btn_backmulticolorplatterADDTEXT);
        multiColorSelectBtn = findViewById(R.id.btn_multicolorcolorselectADDTEXT);

        rainbowColorBtn = findViewById(R.id.btn_rainbowcolorADDTEXT);
        yellowOrangeColorBtn = findViewById(R.id.btn_yelloworangecolorADDTEXT);
        redBlueColorBtn = findViewById(R.id.btn_redbluecolorADDTEXT);
        orangePinkColorBtn = findViewById(R.id.btn_orangepinkcolorADDTEXT);
        tealGreyColorBtn = findViewById(R.id.btn_tealgreycolorADDTEXT);
        cyanBlueColorBtn = findViewById(R.id.btn_cyanbluecolorADDTEXT);
        yellowGreenColorBtn = findViewById(R.id.btn_yellowgreencolorADDTEXT);
        ltBlueGreenColorBtn = findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        dpOrangeBlueGreyColorBtn = findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        dpOrangePurpleColorBtn = findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        tealPinkColorBtn = findViewById(R.id.btn_tealpinkcolorADDTEXT);
        purpleOrangeColorBtn = findViewById(R.id.btn_purpleorangecolorADDTEXT);
        tealLightBlueColorBtn = findViewById(R.id.btn_teallightbluecolorADDTEXT);
        cyanLightGreenColorBtn = findViewById(R.id.btn_cyanlightgreencolorADDTEXT);

        rainbowColorBtn.setOnClickListener(this);
        yellowOrangeColorBtn.setOnClickListener(this);
        redBlueColorBtn.setOnClickListener(this);
        orangePinkColorBtn.setOnClickListener(this);
        tealGreyColorBtn.setOnClickListener(this);
        cyanBlueColorBtn.setOnClickListener(this);
        yellowGreenColorBtn.setOnClickListener(this);
        ltBlueGreenColorBtn.setOnClickListener(this);
        dpOrangeBlueGreyColorBtn.setOnClickListener(this);
        dpOrangePurpleColorBtn.setOnClickListener(this);
        tealPinkColorBtn.setOnClickListener(this);
        purpleOrangeColorBtn.setOnClickListener(this);
        tealLightBlueColorBtn.setOnClickListener(this);
        cyanLightGreenColorBtn.setOnClickListener(this);

        addTextBtn = findViewById(R.id.btn_addnewtext);
        styleTextBtn = findViewById(R.id.btn_setstyletext);
        colorTextBtn = findViewById(R.id.btn_setcolortext);
        patternTextBtn = findViewById(R.id.btn_setpatterntext);
        previewText = findViewById(R.id.txt_previewtext);
        patternScroll = findViewById(R.id.hscrollview_pattern);
        colorScroll = findViewById(R.id.hscrollview_color);
        styleScroll = findViewById(R.id.hscrollview_style);


        //setup listeners
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        addTextBtn.setOnClickListener(this);
        styleTextBtn.setOnClickListener(this);
        colorTextBtn.setOnClickListener(this);
        patternTextBtn.setOnClickListener(this);
        backColorPlatterBtn.setOnClickListener(this);
        backMultiColorPlatterBtn.setOnClickListener(this);
        multiColorSelectBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The switch covers closing and swapping panels, choosing gradients, opening the text
        // dialog and confirming.
        switch (view.getId()) {

            case R.id.btn_back:

                // Back button: shows an ad, then finishes without setResult, so the caller
                // receives RESULT_CANCELED and no extras.
                StartAppAd.showAd(this);
                finish();
                break;

            case R.id.btn_backcolorplatterADDTEXT:
                colorPlatter.setVisibility(View.GONE);
                break;

            // Goes back from the gradient panel to the solid color panel, and does nothing when
            // the gradient panel is not showing.
            case R.id.btn_backmulticolorplatterADDTEXT:
                if (multiColorPlatter.getVisibility() == View.VISIBLE) {
                    multiColorPlatter.setVisibility(View.GONE);
                    colorPlatter.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_confirm:

                StartAppAd.showAd(this);
                // Packs each choice as an extra. The receiver must use these keys and types: TEXT
                // String, TEXT_COLOR int, TEXT_TYPEFACE_POS int, TEXT_PATTERN_POS int,
                // TEXT_PATTERN_ENABLED boolean, TEXT_SHADER_POS int and TEXT_SHADER_ENABLED
                // boolean. TEXT is read from the preview, not from currentText.
                Intent i = new Intent();
                i.putExtra("TEXT", previewText.getText().toString());
                i.putExtra("TEXT_COLOR", textColor);
                i.putExtra("TEXT_TYPEFACE_POS", typefaceIndex);
                i.putExtra("TEXT_PATTERN_POS", patternIndex);
                i.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                i.putExtra("TEXT_SHADER_POS", shaderIndex);
                i.putExtra("TEXT_SHADER_ENABLED", useShader);
                // setResult has to come before finish, because the result is handed to the caller
                // when the activity finishes.
                setResult(RESULT_OK, i);
                finish();
                break;

            // Swaps the solid color panel for the gradient panel, but only while the solid panel
            // is the one showing.
            case R.id.btn_multicolorcolorselectADDTEXT:
                if (colorPlatter.getVisibility() == View.VISIBLE) {
                    colorPlatter.setVisibility(View.GONE);
                    multiColorPlatter.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_addnewtext:
                showAddTextDialog();
                break;

            // Each gradient swatch sets useShader first, because applyGradient does nothing while
            // it is false, then stores the index it passes. For example, this swatch stores and
            // applies 5, which applyGradient maps to getCyanBlueColors. patternEnabled is left as
            // it was.
            case R.id.btn_cyanbluecolorADDTEXT:
                useShader = true;
                shaderIndex = 5;
                applyGradient(5);
                break;

            case R.id.btn_cyanlightgreencolorADDTEXT:
                useShader = true;
                shaderIndex = 13;
                applyGradient(13);
                break;

            case R.id.btn_dporangebluegreycolorADDTEXT:
                useShader = true;
                shaderIndex = 8;
                applyGradient(8);
                break;

            case R.id.btn_dporangepurplecolorADDTEXT:
                useShader = true;
                shaderIndex = 9;
                applyGradient(9);
                break;

            case R.id.btn_ltbluegreencolorADDTEXT:
                useShader = true;
                shaderIndex = 7;
                applyGradient(7);
                break;

            case R.id.btn_orangepinkcolorADDTEXT:
                useShader = true;
                shaderIndex = 3;
                applyGradient(3);
                break;

            case R.id.btn_purpleorangecolorADDTEXT:
                useShader = true;
                shaderIndex = 11;
                applyGradient(11);
                break;

            case R.id.btn_setcolortext:
                // Toggles the solid color panel and hides the pattern and style strips in both
                // branches. The gradient panel is not touched here.
                if (colorPlatter.getVisibility() == View.GONE) {
                    colorPlatter.setVisibility(View.VISIBLE);
                    patternScroll.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                } else {
                    colorPlatter.setVisibility(View.GONE);
                    patternScroll.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_setpatterntext:
                // The pattern and style toggles follow the same scheme, but they also hide the
                // gradient panel.
                if (patternScroll.getVisibility() == View.GONE) {
                    patternScroll.setVisibility(View.VISIBLE);
                    colorPlatter.setVisibility(View.GONE);
                    multiColorPlatter.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                } else {
                    patternScroll.setVisibility(View.GONE);
                    colorPlatter.setVisibility(View.GONE);
                    multiColorPlatter.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_setstyletext:
                if (styleScroll.getVisibility() == View.GONE) {
                    patternScroll.setVisibility(View.GONE);
                    colorPlatter.setVisibility(View.GONE);
                    multiColorPlatter.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.VISIBLE);
                } else {
                    styleScroll.setVisibility(View.GONE);
                    colorPlatter.setVisibility(View.GONE);
                    multiColorPlatter.setVisibility(View.GONE);
                    patternScroll.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_tealgreycolorADDTEXT:
                useShader = true;
                shaderIndex = 4;
                applyGradient(4);
                break;

            case R.id.btn_teallightbluecolorADDTEXT:
                useShader = true;
                shaderIndex = 12;
                applyGradient(12);
                break;

            case R.id.btn_tealpinkcolorADDTEXT:
                useShader = true;
                shaderIndex = 10;
                applyGradient(10);
                break;

            case R.id.btn_yellowgreencolorADDTEXT:
                useShader = true;
                shaderIndex = 6;
                applyGradient(6);
                break;

            case R.id.btn_yelloworangecolorADDTEXT:
                useShader = true;
                shaderIndex = 1;
                applyGradient(1);
                break;

            case R.id.btn_rainbowcolorADDTEXT:
                useShader = true;
                shaderIndex = 0;
                applyGradient(0);
                break;

            case R.id.btn_redbluecolorADDTEXT:
                useShader = true;
                shaderIndex = 2;
                applyGradient(2);
                break;

            // Any id without a case is ignored.
            default:
                break;
        }
    }

    /**
     * Creates one "Style" sample per entry of BitmapHelper.fontFiles, each drawn in its own font
     * loaded from assets/style/, in one horizontal row inside styleScroll. Tapping a sample stores
     * its position in typefaceIndex and applies that font to the preview. The row is added only
     * after the loop, so a failure such as a missing font asset, which is caught and printed,
     * leaves the strip empty.
     */
    private void buildStyleButtons() {
        try {
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER);
            for (int i = 0; i < BitmapHelper.fontFiles.length; i++) {
                TextView button = new TextView(this);
                ll.addView(button);
                button.setText("Style");
                button.setTextColor(Color.BLACK);
                button.setTextSize(24);
                button.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapHelper.fontFiles[i]));
                button.setPadding(20, 8, 20, 8);
                ll.setBackgroundColor(Color.parseColor("#f2c6c6"));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                button.setLayoutParams(layoutParams);
                // Copies the loop counter into a final local so that each listener keeps its own
                // position; the third sample, for example, always sets typefaceIndex to 2.
                final int styleIndex = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        typefaceIndex = styleIndex;
                        previewText.setTypeface(Typeface.createFromAsset(getAssets(),
                                "style/" + BitmapHelper.fontFiles[styleIndex]));
                    }
                });
            }
            styleScroll.addView(ll);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds one tinted swatch per color from ColorPalettes.getColorList() in a row inside
     * colorScroll. When the list is empty, nothing is added.
     */
    private void buildColorButtons() {
        try {
            if (!ColorPalettes.getColorList().isEmpty()) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < ColorPalettes.getColorList().size(); i++) {
                    ImageView buttonImg = new ImageView(this);
                    // The id is the list position and the tag is the color int itself. The click
                    // handler reads the tag back and unboxes it to int, so no second lookup in the
                    // palette is needed.
                    buttonImg.setId(i);
                    buttonImg.setTag(ColorPalettes.getColorList().get(i));
                    buttonImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    buttonImg.setImageResource(R.drawable.img_color);
                    // MULTIPLY tints the shared img_color drawable with the swatch color, so a
                    // single drawable serves all swatches.
                    buttonImg.setColorFilter(new PorterDuffColorFilter(ColorPalettes.getColorList().get(i),
                            PorterDuff.Mode.MULTIPLY));
                    linearLayout.addView(buttonImg);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    buttonImg.setLayoutParams(layoutParams);

                    buttonImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int color = (int) view.getTag();
                            applyTextColor(color);
                        }
                    });
                }
                colorScroll.addView(linearLayout);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sets a solid color on the preview and records it in textColor. When a gradient or pattern
     * was applied, the paint shader is cleared first, because a shader on the paint takes over
     * from the text color when drawing. Both flags are then reset so that the result reports a
     * plain color.
     */
    private void applyTextColor(int color) {
        try {
            if (useShader || patternEnabled) {
                previewText.getPaint().setShader(null);
                previewText.setTextColor(color);
                textColor = color;
                useShader = false;
                patternEnabled = false;
            } else {
                previewText.setTextColor(color);
                textColor = color;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Adds a 100 by 100 px thumbnail per entry of BitmapHelper.patternList, decoded through
     * BitmapHelper.decodeSampledBitmap with 90 by 90 as the requested size. Tapping a thumbnail
     * tiles that pattern across the preview text.
     */
    private void buildPatternButtons() {
        try {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < BitmapHelper.patternList.size(); i++) {
                ImageView buttonImg = new ImageView(this);
                buttonImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                buttonImg.setImageBitmap(BitmapHelper.decodeSampledBitmap(getResources(),
                        BitmapHelper.patternList.get(i).getResourceId(), 90, 90));
                linearLayout.addView(buttonImg);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
                buttonImg.setLayoutParams(layoutParams);

                final int patternIdx = i;
                buttonImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preview's own text is set again, then replaced with currentText, so
                        // after a pattern click the preview always shows the last dialog text, or
                        // "hello" if none was entered.
                        refreshText(previewText.getText().toString());
                        previewText.setText(currentText);
                        // Decodes the pattern from its resource for the shader separately from the
                        // thumbnail. REPEAT in both directions tiles it over the whole text; a
                        // pattern 64 px wide, for example, starts again at 64, 128 and so on.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                BitmapHelper.patternList.get(patternIdx).getResourceId());
                        BitmapShader bitmapShader = new BitmapShader(bitmap,
                                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        previewText.getPaint().setShader(bitmapShader);

                        // Records the pattern, marks it active and clears useShader, so the result
                        // reports the pattern as the fill and not a gradient.
                        patternIndex = patternIdx;
                        patternEnabled = true;
                        useShader = false;
                    }
                });
            }
            patternScroll.addView(linearLayout);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The default back handling finishes without a result, so, as with the back button, the caller
     * gets RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
        finish();
    }

    /**
     * Fills the shared static BitmapHelper.patternList with the 52 pattern drawables in order, but
     * only while it is empty, so reopening this screen adds no duplicates. A pattern's list
     * position is the patternIndex returned to the caller, so reordering these lines changes what
     * a given patternIndex means.
     */
    private void populatePatterns() {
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
     * Shows a dialog with a text field. OK with non-empty input puts the text in both the preview
     * and currentText, and CANCEL just dismisses the dialog.
     */
    private void showAddTextDialog() {
        try {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.addtext_edittext, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
            builder.setTitle("Add New Text");
            builder.setView(dialogView);
            // textInput is a field, not a local, so the OK handler reads whichever dialog's field
            // was assigned last.
            textInput = dialogView.findViewById(R.id.edt_addtext);
            textInput.requestFocus();
            textInput.setHint("Enter Text");
            textInput.setTextColor(Color.parseColor("#4d6571"));
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String etText = textInput.getText().toString();
                            // Empty input opens a new dialog. That call reassigns textInput to the
                            // new dialog's field, so the error message lands on the new, visible
                            // field, because the positive button has already dismissed the first
                            // dialog.
                            if (etText.equals("")) {
                                showAddTextDialog();
                                textInput.setError("* Text Required");
                            } else {
                                previewText.setText(etText);
                                currentText = etText;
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
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Maps a position from 0 to 13 to one ColorPalettes gradient and paints the preview text with
     * it, but only when useShader is true. For a position outside 0 to 13 the color array stays
     * empty; LinearGradient rejects fewer than two colors with an exception, which the catch
     * prints, and the preview is left unchanged.
     */
    public void applyGradient(int position) {
        int[] gradientColors = new int[0];
        try {
            if (useShader) {
                if (position == 0) {
                    gradientColors = ColorPalettes.getRainbowColors();
                } else if (position == 1) {
                    gradientColors = ColorPalettes.getYellowOrangeColors();
                } else if (position == 2) {
                    gradientColors = ColorPalettes.getRedBlueColors();
                } else if (position == 3) {
                    gradientColors = ColorPalettes.getOrangePinkColors();
                } else if (position == 4) {
                    gradientColors = ColorPalettes.getTealGreyColors();
                } else if (position == 5) {
                    gradientColors = ColorPalettes.getCyanBlueColors();
                } else if (position == 6) {
                    gradientColors = ColorPalettes.getYellowGreenColors();
                } else if (position == 7) {
                    gradientColors = ColorPalettes.getLtBlueGreenColors();
                } else if (position == 8) {
                    gradientColors = ColorPalettes.getDpOrangeBlueGreyColors();
                } else if (position == 9) {
                    gradientColors = ColorPalettes.getDpOrangePurpleColors();
                } else if (position == 10) {
                    gradientColors = ColorPalettes.getTealPinkColors();
                } else if (position == 11) {
                    gradientColors = ColorPalettes.getPurpleOrangeColors();
                } else if (position == 12) {
                    gradientColors = ColorPalettes.getTealLightBlueColors();
                } else if (position == 13) {
                    gradientColors = ColorPalettes.getCyanLightGreenColors();
                }

                // Builds a vertical gradient from y 0 to 150 in view coordinates, with null
                // positions so the colors are spaced evenly. MIRROR reverses it in each following
                // 150 px band: with three colors, for example, the middle one falls at y 75, and
                // the band from 150 to 300 runs from the last color back to the first.
                Shader mLinearGradient = new LinearGradient(0, 0, 0, 150,
                        gradientColors,
                        null, Shader.TileMode.MIRROR);
                // The 180 degree rotation about the origin is set as the shader's local matrix, so
                // it moves where gradient coordinates fall, not the text layout.
                Matrix matrix = new Matrix();
                matrix.setRotate(180);
                mLinearGradient.setLocalMatrix(matrix);
                // Draws the preview through a software layer that uses the text paint.
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, previewText.getPaint());
                // Setting the text again invalidates the view. The shader set on the next line is
                // in place before that redraw runs, since both happen on the UI thread.
                refreshText(previewText.getText().toString());
                previewText.getPaint().setShader(mLinearGradient);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Calls setText again so the view invalidates and redraws with its current paint. Both callers
     * pass the preview's own text; an empty argument does not replace the text, because the
     * preview's current text is set instead.
     */
    private void refreshText(String text) {
        try {
            if (!text.equals(""))
                previewText.setText(text);
            else {
                String textToShow = previewText.getText().toString();
                previewText.setText(textToShow);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
