/*
 * Lets the user style a single line of text on a preview TextView and hands the result back to the
 * activity that started this one. In onCreate, three option panels are built into horizontal
 * scroll views: one for font styles, one for solid color swatches and one for tiled patterns. A
 * further set of gradient buttons lives in a separate multi-color palette. Toolbar buttons in
 * onClick show one panel and hide the others, and a dialog replaces the text. Each choice updates
 * the preview and is recorded in shared fields (typefacePos, textColor, patternPos, shaderPos and
 * the two enabled flags). The confirm button copies these fields into result extras.
 */
package photo.villa.editor.editordiamonds.activity;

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

import photo.villa.editor.editordiamonds.R;
import photo.villa.editor.editordiamonds.ShapeUtils.PatternItem;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;
import photo.villa.editor.editordiamonds.utils.ColorPalettes;

public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Index into BitmapHelper.fontFiles; it starts at 0 to agree with the typeface that onCreate
     * applies to the preview, and it is returned as TEXT_TYPEFACE_POS.
     */
    int typefacePos=0;
    /**
     * Index into BitmapHelper.patternList of the last tapped pattern; it stays 0 until a pattern
     * is tapped, so the caller should read it together with TEXT_PATTERN_ENABLED.
     */
    int patternPos;
    /**
     * Last swatch color chosen; it keeps the int default 0 until a swatch is tapped, and choosing
     * a gradient or pattern does not change it.
     */
    int textColor;
    Activity activity;
    AdRequest adRequest;
    private NativeAd adView;
    InterstitialAd fbInterstitial;
    ImageView confirmBtn,backBtn;
    LinearLayout containerLayout;
    ImageView addTextBtn,setColorBtn,setStyleBtn,setPatternBtn;
    ImageView backColorPlatterBtn,backMultiColorPlatterBtn,multiColorSelectBtn;
    LinearLayout colorPlatter,multiColorPlatter;
    ImageView rainbowColorBtn,yellowOrangeColorBtn,redBlueColorBtn,orangePinkColorBtn,tealGreyColorBtn,cyanBlueColorBtn, yellowGreenColorBtn,ltBlueGreenColorBtn,dpOrangeBlueGreyColorBtn,dpOrangePurpleColorBtn,tealPinkColorBtn, purpleOrangeColorBtn,tealLightBlueColorBtn,cyanLightGreenColorBtn;
    HorizontalScrollView  patternScroll,colorScroll,styleScroll;
    EditText textInput;
    TextView previewText;
    /**
     * Text last accepted in the add-text dialog; tapping a pattern resets the preview to this
     * value.
     */
    String currentText="hello";
    /**
     * Set by every gradient button and cleared by a pattern tap or a solid color tap;
     * applyGradientShader does nothing while it is false.
     */
    boolean gradientEnabled=false;
    /**
     * Set by a pattern tap and cleared by a solid color tap; the gradient buttons leave it as it
     * is.
     */
    boolean patternEnabled=false;
    /**
     * Gradient index 0 to 13, in the same order as the gradient cases in onClick and the if-chain
     * in applyGradientShader, so the three must be changed together.
     */
    int shaderPos=0;
    RelativeLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtext);
        // The view fields must be looked up first, because the populate methods below add their
        // rows to styleScroll, colorScroll and patternScroll, which would otherwise still be null.
        initViews();
        activity=this;
        adRequest = new AdRequest.Builder().build();
        populateStyles();
        populateColorSwatches();
        // Runs before populatePatterns, which builds one thumbnail per entry and would build none
        // from an empty list.
        fillPatternList();
        populatePatterns();
        // Uses font index 0 so the preview matches the default typefacePos.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(),"style/"+BitmapHelper.fontFiles[0]));
    }

    private void loadFacebookAd() {
        // Builds an interstitial using the placement id from the FB_INST string resource.
        fbInterstitial = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.FB_INST));
        fbInterstitial.loadAd();
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad as soon as it has loaded; the other callbacks are empty, so a load
                // error simply means no ad appears.
                fbInterstitial.show();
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

    private void initViews() {

        backBtn = (ImageView)findViewById(R.id.btn_back);
        confirmBtn = (ImageView)findViewById(R.id.btn_confirm);
        colorPlatter=(LinearLayout)findViewById(R.id.layout_colorplatteADDTEXT);
        multiColorPlatter=(LinearLayout)findViewById(R.id.layout_multicolorplatteADDTEXT);
        backColorPlatterBtn = (ImageView)findViewById(R.id.btn_backcolorplatterADDTEXT);
        backMultiColorPlatterBtn=(ImageView)findViewById(R.id.btn_backmulticolorplatterADDTEXT);
        multiColorSelectBtn = (ImageView)findViewById(R.id.btn_multicolorcolorselectADDTEXT);
        rainbowColorBtn = (ImageView)findViewById(R.id.btn_rainbowcolorADDTEXT);
        yellowOrangeColorBtn = (ImageView)findViewById(R.id.btn_yelloworangecolorADDTEXT);
        redBlueColorBtn = (ImageView)findViewById(R.id.btn_redbluecolorADDTEXT);
        orangePinkColorBtn = (ImageView)findViewById(R.id.btn_orangepinkcolorADDTEXT);
        tealGreyColorBtn = (ImageView)findViewById(R.id.btn_tealgreycolorADDTEXT);
        cyanBlueColorBtn = (ImageView)findViewById(R.id.btn_cyanbluecolorADDTEXT);
        yellowGreenColorBtn = (ImageView)findViewById(R.id.btn_yellowgreencolorADDTEXT);
        ltBlueGreenColorBtn = (ImageView)findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        dpOrangeBlueGreyColorBtn = (ImageView)findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        dpOrangePurpleColorBtn = (ImageView)findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        tealPinkColorBtn = (ImageView)findViewById(R.id.btn_tealpinkcolorADDTEXT);
        purpleOrangeColorBtn = (ImageView)findViewById(R.id.btn_purpleorangecolorADDTEXT);
        tealLightBlueColorBtn = (ImageView)findViewById(R.id.btn_teallightbluecolorADDTEXT);
        cyanLightGreenColorBtn = (ImageView)findViewById(R.id.btn_cyanlightgreencolorADDTEXT);
        // All palette and toolbar buttons share this activity as their listener, and onClick tells
        // them apart by view id.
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
        addTextBtn=(ImageView)findViewById(R.id.btn_addnewtext);
        setStyleBtn=(ImageView)findViewById(R.id.btn_setstyletext);
        setColorBtn=(ImageView)findViewById(R.id.btn_setcolortext);
        setPatternBtn=(ImageView)findViewById(R.id.btn_setpatterntext);
        previewText=(TextView)findViewById(R.id.txt_previewtext);
        patternScroll=(HorizontalScrollView)findViewById(R.id.hscrollview_pattern);
        colorScroll=(HorizontalScrollView)findViewById(R.id.hscrollview_color);
        styleScroll=(HorizontalScrollView)findViewById(R.id.hscrollview_style);

        backBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        addTextBtn.setOnClickListener(this);
        setStyleBtn.setOnClickListener(this);
        setColorBtn.setOnClickListener(this);
        setPatternBtn.setOnClickListener(this);
        backColorPlatterBtn.setOnClickListener(this);
        backMultiColorPlatterBtn.setOnClickListener(this);
        multiColorSelectBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_back:

                // No setResult is called on this path, so the caller receives RESULT_CANCELED with
                // no data.
                StartAppAd.showAd(this);
                finish();
                break;

            case R.id.btn_confirm:

                StartAppAd.showAd(this);
                Intent intent=new Intent();
                // The text is read from the preview as it currently shows, and the color, font,
                // pattern and gradient state come from the fields; the caller must read the same
                // extra keys.
                intent.putExtra("TEXT",previewText.getText().toString());
                intent.putExtra("TEXT_COLOR",textColor);
                intent.putExtra("TEXT_TYPEFACE_POS",typefacePos);
                intent.putExtra("TEXT_PATTERN_POS",patternPos);
                intent.putExtra("TEXT_PATTERN_ENABLED",patternEnabled);
                intent.putExtra("TEXT_SHADER_POS",shaderPos);
                intent.putExtra("TEXT_SHADER_ENABLED",gradientEnabled);
                setResult(RESULT_OK,intent);
                finish();
                break;

            case R.id.btn_addnewtext:
                showAddTextDialog();
                break;
            // Closes the single-color palette only; the multi-color palette and the other panels
            // are not touched.
            case R.id.btn_backcolorplatterADDTEXT:
                colorPlatter.setVisibility(View.GONE);
                break;
            case R.id.btn_backmulticolorplatterADDTEXT:
                // Swaps back from the gradient palette to the single-color palette, but only while
                // the gradient palette is showing.
                if (multiColorPlatter.getVisibility()==View.VISIBLE){
                    multiColorPlatter.setVisibility(View.GONE);
                    colorPlatter.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_multicolorcolorselectADDTEXT:
                // Swaps from the single-color palette to the gradient palette; a tap while the
                // single-color palette is hidden does nothing.
                if (colorPlatter.getVisibility()==View.VISIBLE){
                    colorPlatter.setVisibility(View.GONE);
                    multiColorPlatter.setVisibility(View.VISIBLE);
                }
                break;
            // Each gradient case sets the flag before the call, because applyGradientShader
            // returns without drawing while gradientEnabled is false; the shaderPos value is also
            // what the confirm button returns.
            case R.id.btn_rainbowcolorADDTEXT:
                gradientEnabled=true;
                shaderPos=0;
                applyGradientShader(0);
                break;
            case R.id.btn_yelloworangecolorADDTEXT:
                gradientEnabled=true;
                shaderPos=1;
                applyGradientShader(1);
                break;
            case R.id.btn_redbluecolorADDTEXT:
                gradientEnabled=true;
                shaderPos=2;
                applyGradientShader(2);
                break;
            case R.id.btn_orangepinkcolorADDTEXT:
                gradientEnabled=true;
                shaderPos=3;
                applyGradientShader(3);
                break;
            case R.id.btn_tealgreycolorADDTEXT:
                gradientEnabled=true;
                shaderPos=4;
                applyGradientShader(4);
                break;
            case R.id.btn_cyanbluecolorADDTEXT:
                gradientEnabled=true;
                shaderPos=5;
                applyGradientShader(5);
                break;
            case R.id.btn_yellowgreencolorADDTEXT:
                gradientEnabled=true;
                shaderPos=6;
                applyGradientShader(6);
                break;
            case R.id.btn_ltbluegreencolorADDTEXT:
                gradientEnabled=true;
                shaderPos=7;
                applyGradientShader(7);
                break;
            case R.id.btn_dporangebluegreycolorADDTEXT:
                gradientEnabled=true;
                shaderPos=8;
                applyGradientShader(8);
                break;
            case R.id.btn_dporangepurplecolorADDTEXT:
                gradientEnabled=true;
                shaderPos=9;
                applyGradientShader(9);
                break;
            case R.id.btn_tealpinkcolorADDTEXT:
                gradientEnabled=true;
                shaderPos=10;
                applyGradientShader(10);
                break;
            case R.id.btn_purpleorangecolorADDTEXT:
                gradientEnabled=true;
                shaderPos=11;
                applyGradientShader(11);
                break;
            case R.id.btn_teallightbluecolorADDTEXT:
                gradientEnabled=true;
                shaderPos=12;
                applyGradientShader(12);
                break;
            case R.id.btn_cyanlightgreencolorADDTEXT:
                gradientEnabled=true;
                shaderPos=13;
                applyGradientShader(13);
                break;
            case R.id.btn_setstyletext:
                // Acts as a toggle: when the style row is hidden it is shown and every other panel
                // is hidden; otherwise all four panels are hidden.
                if (styleScroll.getVisibility()==View.GONE){
                    patternScroll.setVisibility(View.GONE);
                    colorPlatter.setVisibility(View.GONE);
                    multiColorPlatter.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.VISIBLE);
                }else{
                    styleScroll.setVisibility(View.GONE);
                    colorPlatter.setVisibility(View.GONE);
                    multiColorPlatter.setVisibility(View.GONE);
                    patternScroll.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_setcolortext:
                // Acts as a toggle on the single-color palette, and it hides the pattern and style
                // rows in both branches.
                if (colorPlatter.getVisibility()==View.GONE){
                    colorPlatter.setVisibility(View.VISIBLE);
                    patternScroll.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);

                }else{
                    colorPlatter.setVisibility(View.GONE);
                    patternScroll.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_setpatterntext:
                // Acts as a toggle on the pattern row: when it is hidden it is shown alone;
                // otherwise all four panels are hidden.
                if (patternScroll.getVisibility()==View.GONE){
                    patternScroll.setVisibility(View.VISIBLE);
                    colorPlatter.setVisibility(View.GONE);
                    multiColorPlatter.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                }else{
                    patternScroll.setVisibility(View.GONE);
                    colorPlatter.setVisibility(View.GONE);
                    multiColorPlatter.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                }
             break;

        }
    }

    /**
     * Builds one item per font file, each drawing the word "Style" in its own font, and puts them
     * in a single horizontal row inside styleScroll.
     */
    private void populateStyles() {
        try {
            LinearLayout style_linear_layout = new LinearLayout(this);
            style_linear_layout.setOrientation(LinearLayout.HORIZONTAL);
            style_linear_layout.setGravity(Gravity.CENTER);

            for (int i=0;i<BitmapHelper.fontFiles.length;i++){
                TextView item = new TextView(this);
                style_linear_layout.addView(item);
                item.setText("Style");
                item.setTextColor(Color.BLACK);
                item.setTextSize(24);
                // The font is loaded from the assets folder "style/" for every item; if any load
                // throws, the catch skips the addView below, so the style panel stays empty.
                Typeface tf = Typeface.createFromAsset(getAssets(), "style/"+BitmapHelper.fontFiles[i]);
                item.setTypeface(tf);
                item.setPadding(20,8,20,8);
                // The same background color is set on the row on every pass, so only the last call
                // matters.
                style_linear_layout.setBackgroundColor(Color.parseColor("#f2c6c6"));

                item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // A final copy of the loop index, because the listener needs a value that does not
                // change.
                final int position=i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the index for the result and reloads the same font file onto the
                        // preview.
                        typefacePos=position;
                        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/"+BitmapHelper.fontFiles[position]));
                    }
                });
            }
            styleScroll.addView(style_linear_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateColorSwatches() {
        try {
            // When the palette list is empty, no row is added and the color panel shows nothing.
            if (!ColorPalettes.getColorList().isEmpty()){
                LinearLayout colorLinearLayout=new LinearLayout(this);
                colorLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i=0;i<ColorPalettes.getColorList().size();i++){
                ImageView item=new ImageView(this);
                // The view id is the swatch's list index, so ids run from 0 up to size minus 1.
                item.setId(i);
                // The swatch keeps its color in the tag for the click handler
                item.setTag(ColorPalettes.getColorList().get(i));
                item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.setImageResource(R.drawable.img_color);
                // MULTIPLY tints the img_color drawable by multiplying each channel by the swatch
                // color. For example, a white pixel (255, 255, 255) times the color (128, 0, 0)
                // gives (128, 0, 0), so the white areas show exactly the swatch color.
                item.setColorFilter(new PorterDuffColorFilter(ColorPalettes.getColorList().get(i), PorterDuff.Mode.MULTIPLY));
                colorLinearLayout.addView(item);
                item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unboxes the color stored in the tag by the setTag call above.
                        int c=(int) v.getTag();
                        applyTextColor(c);
                    }
                });
            }
                colorScroll.addView(colorLinearLayout);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyTextColor(int c) {
        try{
        // A shader on the paint takes precedence over the text color when drawing, so it must be
        // removed before a solid color can show; both mode flags are reset so the result extras
        // report a plain color.
        if (gradientEnabled||patternEnabled){
            previewText.getPaint().setShader(null);
            previewText.setTextColor(c);
            textColor=c;
            gradientEnabled=false;
            patternEnabled=false;
        }else{
            previewText.setTextColor(c);
            textColor=c;
        }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds one thumbnail per pattern in BitmapHelper.patternList in list order, so a thumbnail's
     * position is the same as its list index and the same as patternPos.
     */
    private void populatePatterns() {
        try{
        LinearLayout patternLayout=new LinearLayout(this);
        patternLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i=0;i<BitmapHelper.patternList.size();i++){
            ImageView item=new ImageView(this);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Thumbnails are decoded at a reduced sample size for about 90 by 90 and shown in 100
            // by 100 views; these LayoutParams are raw pixels, not dp.
            item.setImageBitmap(BitmapHelper.decodeSampledBitmap(getResources(),BitmapHelper.patternList.get(i).getResourceId(),90,90));
            patternLayout.addView(item);
            item.setLayoutParams(new LinearLayout.LayoutParams(100,100));
            final int position=i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-sets the text to what the preview already shows, then replaces it with
                    // currentText. As a result, a pattern tap always shows the last text accepted
                    // in the dialog, or "hello" before any was entered.
                    refreshPreview(previewText.getText().toString());
                    previewText.setText(currentText);
                    // The full-size pattern is decoded again on every tap.
                    Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), BitmapHelper.patternList.get(position).getResourceId());
                    // REPEAT in both directions tiles the pattern bitmap across the whole text
                    // area, starting at the view's origin.
                    BitmapShader shader = new BitmapShader(bitmap1, Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
                    previewText.getPaint().setShader(shader);
                    patternPos=position;
                    patternEnabled=true;
                    // A pattern replaces any gradient, so the gradient flag is cleared while
                    // patternEnabled is set.
                    gradientEnabled=false;
                }
            });
        }
        patternScroll.addView(patternLayout);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity with no result set; the ad call and
        // the second finish follow it.
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
        finish();
    }

    // The pattern list is shared, so it is filled only once
    private void fillPatternList(){
        try{
        // The order of these adds fixes each pattern's index (pattern1 is at 0 and pattern52 at
        // 51). TEXT_PATTERN_POS returns that index, so reordering the list changes what positions
        // already returned by this screen refer to.
        if (BitmapHelper.patternList.isEmpty()){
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
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    private void showAddTextDialog() {
        try{
        // A new view and a new dialog are built on every call, including the repeat call made when
        // OK is pressed with empty text.
        final View AddTextAlert = LayoutInflater.from(this).inflate(R.layout.addtext_edittext, null);
        AlertDialog.Builder builder = new
                AlertDialog.Builder(this,R.style.AlertNativeStyle);
        builder.setTitle("Add New Text");
        builder.setView(AddTextAlert);
        // The field is reassigned on each call, and the OK handler reads the field rather than a
        // local variable, so it always sees the newest dialog's input.
        textInput = (EditText) AddTextAlert.findViewById(R.id.edt_addtext);
        textInput.requestFocus();

        textInput.setHint("Enter Text");
        textInput.setTextColor(Color.parseColor("#4d6571"));

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String getString = textInput.getText().toString();
                // Only a completely empty string is rejected; text made only of spaces is
                // accepted. On rejection, a new dialog is opened first, which reassigns textInput,
                // so the setError on the next line marks the new dialog's field.
                if (getString.equals("")) {
                    showAddTextDialog();
                    textInput.setError("* Text Required");
                }else{
                    // Both the preview and currentText take the new text, so a later pattern tap
                    // keeps showing it.
                    previewText.setText(getString);
                    currentText=getString;
                }
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling leaves both the preview and currentText unchanged.
                dialog.dismiss();
            }
        });
        builder.create().show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The parameter hides the field of the same name; the callers in onClick pass the same value
     * that they have just stored in the field.
     */
    public void applyGradientShader(int shaderPos) {
    // Starts as an empty array, and only an index from 0 to 13 replaces it. For any other index,
    // LinearGradient throws IllegalArgumentException because it needs at least two colors; the
    // catch then leaves the preview as it was.
    int[] ColorSchemes=new int[]{};
        try{
        if (gradientEnabled){
            if (shaderPos==0){
                ColorSchemes= ColorPalettes.getRainbowColors();
            }else if (shaderPos==1){
                ColorSchemes= ColorPalettes.getYellowOrangeColors();
            }else if (shaderPos==2){
                ColorSchemes= ColorPalettes.getRedBlueColors();
            }else if (shaderPos==3){
                ColorSchemes= ColorPalettes.getOrangePinkColors();
            }else if (shaderPos==4){
                ColorSchemes= ColorPalettes.getTealGreyColors();
            }else if (shaderPos==5){
                ColorSchemes= ColorPalettes.getCyanBlueColors();
            }else if (shaderPos==6){
                ColorSchemes= ColorPalettes.getYellowGreenColors();
            }else if (shaderPos==7){
                ColorSchemes= ColorPalettes.getLtBlueGreenColors();
            }else if (shaderPos==8){
                ColorSchemes= ColorPalettes.getDpOrangeBlueGreyColors();
            }else if (shaderPos==9){
                ColorSchemes= ColorPalettes.getDpOrangePurpleColors();
            }else if (shaderPos==10){
                ColorSchemes= ColorPalettes.getTealPinkColors();
            }else if (shaderPos==11){
                ColorSchemes= ColorPalettes.getPurpleOrangeColors();
            }else if (shaderPos==12){
                ColorSchemes= ColorPalettes.getTealLightBlueColors();
            }else if (shaderPos==13){
                ColorSchemes= ColorPalettes.getCyanLightGreenColors();
            }

            // Builds a vertical gradient from y 0 to y 150 pixels, with the colors evenly spaced
            // because positions is null. MIRROR reflects it beyond that range. For example, with
            // three colors A, B and C: A is at 0, B at 75 and C at 150, then B again at 225 and A
            // at 300.
            Shader shader = new LinearGradient(0, 0, 0, 150, ColorSchemes,
                    null, Shader.TileMode.MIRROR);

            Matrix matrix = new Matrix();
            matrix.setRotate(180);
            // The local matrix rotates the gradient 180 degrees about the view origin.
            shader.setLocalMatrix(matrix);
            // The preview is drawn in a software layer that uses the text's own paint.
            previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, previewText.getPaint());

            // Re-setting the text requests a new layout and draw that runs later. Because the
            // shader is set on the very next line, that pending draw uses the new shader.
            refreshPreview(previewText.getText().toString());

            previewText.getPaint().setShader(shader);
        }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With the callers in this document, the argument is always the preview's current text, so
     * both branches set the text to the value it already has. The call is useful only for the
     * redraw that setText triggers.
     */
    private void refreshPreview(String string) {
        try{
        if (!string.equals("")){
            previewText.setText(string);
        }else{
            String previousText=previewText.getText().toString();
            previewText.setText(previousText);
        }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
