/*
 * Lets the user pick one sticker image from eight categories and returns the choice to the caller.
 * Each category button puts a new SmileyAdapter over an array of drawable ids into the grid and
 * clears any selection. A grid tap records the position, which the adapter reads to draw the
 * highlight. Confirm returns the category code "1" to "8" and the position as result extras, while
 * the back button closes with no result. StartApp ads appear on confirm, on the back button and on
 * the back key.
 */
package photo.villa.editor.editordiamonds.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.standlib.imagetasklib.bitmaputils.ToastHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;

import photo.villa.editor.editordiamonds.R;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;

public class SmileyActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView backButton,cakeButton,cartoonButton,comicButton,emojiButton,
            faceButton,flowerButton,glassButton,loveButton,confirmButton;
    GridView smileyGrid;
    /**
     * Category code sent back as CATAGORY_NAME. The category buttons set it to "1" through "8",
     * and it starts as "1" for the cake set shown first.
     */
    String selectedCategory="";
    /**
     * True once a grid item has been tapped in the current category; confirm will not return a
     * result without it.
     */
    boolean smileySelected=false;
    /**
     * Index into the current category's id array, or -1 for no selection. SmileyAdapter compares
     * each position with it to decide which cell to highlight.
     */
    private int selectedPosition=-1;
    SmileyAdapter smileyAdapter;
    RelativeLayout rootLayout;
    AdRequest adRequest;
    Activity activity;
    LinearLayout adContainer;
    private NativeAd nativeAdView;
    InterstitialAd facebookAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_smiley);
        initViews();
        activity=this;
        adRequest = new AdRequest.Builder().build();
        // Starts on the cake category, to match the adapter bound just below.
        selectedCategory="1";
        smileyAdapter=new SmileyAdapter(getApplicationContext(),AppConstants.cakeSmileys);
        smileyGrid.setAdapter(smileyAdapter);
        smileyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                smileySelected=true;
                selectedPosition=position;
                view.setBackgroundResource(R.drawable.smiley_selector);
                ((SmileyAdapter) parent.getAdapter()).notifyDataSetChanged();
                smileyGrid.setItemChecked(position,true);
            }
        });
    }

    private void initViews() {
        backButton=(ImageView)findViewById(R.id.btn_back);
        confirmButton=(ImageView)findViewById(R.id.btn_confirm);
        smileyGrid=(GridView)findViewById(R.id.gridview_smiley);
        cakeButton=(ImageView)findViewById(R.id.btn_cakeSMILEY);
        cartoonButton=(ImageView)findViewById(R.id.btn_cartoonSMILEY);
        comicButton=(ImageView)findViewById(R.id.btn_comicSMILEY);
        emojiButton=(ImageView)findViewById(R.id.btn_emojiSMILEY);
        faceButton=(ImageView)findViewById(R.id.btn_faceSMILEY);
        flowerButton=(ImageView)findViewById(R.id.btn_flowerSMILEY);
        glassButton=(ImageView)findViewById(R.id.btn_glassSMILEY);
        loveButton=(ImageView)findViewById(R.id.btn_loveSMILEY);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cakeButton.setOnClickListener(this);
        cartoonButton.setOnClickListener(this);
        comicButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        flowerButton.setOnClickListener(this);
        glassButton.setOnClickListener(this);
        loveButton.setOnClickListener(this);
    }
    private void loadFacebookAd() {
        facebookAdView = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.FB_INST));
        facebookAdView.loadAd();
        facebookAdView.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
              facebookAdView.show();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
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
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // Closing here sets no result, so the caller gets RESULT_CANCELED.
            case R.id.btn_back:
                StartAppAd.showAd(this);
                finish();
                break;
            case R.id.btn_confirm:
                // Only a tapped smiley is returned, as the category code plus its position within
                // that category. Without one, a toast asks for a selection and the screen stays
                // open. The ad is shown in both cases.
                if(smileySelected){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("CATAGORY_NAME", selectedCategory);
                    returnIntent.putExtra("SELECT_SMILEY_POSITION", selectedPosition);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }else{
                    ToastHelper.showToast(getApplicationContext(), "Select Atleast 1 Smiley");
                }
                StartAppAd.showAd(this);
                break;
            // Each category case sets its code, clears the selection and binds a fresh adapter.
            // This way a position from the previous category can never be confirmed against the
            // new one.
            case R.id.btn_cakeSMILEY:
                selectedCategory="1";
                selectedPosition=-1;
                smileySelected=false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.cakeSmileys));
                break;
            case R.id.btn_cartoonSMILEY:
                selectedCategory="2";
                selectedPosition=-1;
                smileySelected=false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.cartoonSmileys));
                break;
            case R.id.btn_comicSMILEY:
                selectedCategory="3";
                selectedPosition=-1;
                smileySelected=false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.comicSmileys));
                break;
            case R.id.btn_emojiSMILEY:
                selectedCategory="4";
                selectedPosition=-1;
                smileySelected=false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.emojiSmileys));
                break;
            case R.id.btn_faceSMILEY:
                selectedCategory="5";
                selectedPosition=-1;
                smileySelected=false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.faceSmileys));
                break;
            case R.id.btn_flowerSMILEY:
                selectedCategory="6";
                selectedPosition=-1;
                smileySelected=false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.flowerSmileys));
                break;
            case R.id.btn_glassSMILEY:
                selectedCategory="7";
                selectedPosition=-1;
                smileySelected=false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.glassSmileys));
                break;
            case R.id.btn_loveSMILEY:
                selectedCategory="8";
                selectedPosition=-1;
                smileySelected=false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.loveSmileys));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the screen with no result, and StartApp's back handling runs
        // afterwards.
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
        finish();
    }

    /**
     * An inner class, so getView reads the outer selectedPosition directly. It holds an array of
     * drawable resource ids, one per grid cell.
     */
    public class SmileyAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        Integer[] smileyIds;
        ImageView itemImage;

        SmileyAdapter(Context context,Integer[] smileyIds) {

            inflater = LayoutInflater.from(context);
            this.context = context;
            this.smileyIds=smileyIds;

        }

        @Override
        public int getCount() {
            return smileyIds.length;
        }

        /**
         * Returns null here and 0 from getItemId; the activity works only with positions.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Falls back to the system inflater service if the inflater from the constructor is
            // missing.
            if (inflater == null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // A recycled view is reused, and a new row is inflated from grid_smiley_row only when
            // none is supplied.
            if (view == null) {
                view = inflater.inflate(R.layout.grid_smiley_row, null);

            }
            // Background and selected state are reset on each bind, because a recycled view may
            // still carry the highlight of another position. Only the cell at selectedPosition
            // gets smiley_selector.
            if (selectedPosition!=i) {
                view.setBackgroundColor(0);
                view.setSelected(false);
            } else {
                view.setBackgroundResource(R.drawable.smiley_selector);
                view.setSelected(true);
            }
            // itemImage is reassigned on each call, so it refers only to the cell bound most
            // recently.
            itemImage = (ImageView) view.findViewById(R.id.img_gridsmiley);
            // The drawable is decoded again on each bind, through BitmapHelper with a 160 by 160
            // target, and is not kept between calls.
            Bitmap smileyBitmap = BitmapHelper.decodeSampledBitmap(getResources(),smileyIds[i], 160, 160);
            itemImage.setImageBitmap(smileyBitmap);

            return view;
        }
    }
}
