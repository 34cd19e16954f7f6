/*
 * Shows the settings screen, with links to rate the app, more apps, a privacy page and four social
 * networks, plus a list of recommended apps that fills in when its loader calls back. Each link
 * first checks ConnectivityReceiver.isConnected() and does nothing when offline. A StartApp ad is
 * shown as the screen opens, and the toolbar's up arrow is routed through onBackPressed, which
 * closes the screen.
 */
package photo.villa.editor.editordiamonds.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

import photo.villa.editor.editordiamonds.MitUtils.AppPromoHelper;
import photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils.AdsItem;
import photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils.ListAdsLoader;
import photo.villa.editor.editordiamonds.R;
import photo.villa.editor.editordiamonds.utils.ConnectivityReceiver;
import photo.villa.editor.editordiamonds.utils.SocialShareHelper;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener,ListAdsLoader.OnListAdsLoadedListener {
    Toolbar toolbar;
    TextView rateNowText,moreAppsText,privacyText;
    ImageView facebookImage,twitterImage,instagramImage,whatsappImage;
    Activity activity;
    LinearLayout adsTextLayout;
    RelativeLayout recommendedAppsLayout;
    ListView recommendedAppsList;
    ListAdsLoader adsClickLogger;
    com.facebook.ads.InterstitialAd facebookAdView;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // initViews must run before setSupportActionBar, because it fills the toolbar field that
        // call uses.
        initViews();
        StartAppAd.showAd(this);
        StartAppAd.disableSplash();
        // activity is set before any click can arrive. The click handlers and the ad adapter pass
        // it to the helpers.
        activity=this;
        setSupportActionBar(toolbar);
        adsClickLogger = new ListAdsLoader(activity);
        // The toolbar title, colour and back-drawable navigation icon are applied only when an
        // action bar was installed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Settings");
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_back_creation));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The up arrow takes the same path as the back key.
                    SettingsActivity.this.onBackPressed();
                    finish();
                }
            });
        }

    }
    private void loadFacebookAd() {
        facebookAdView = new com.facebook.ads.InterstitialAd(getApplicationContext(), getResources().getString(R.string.FB_INST));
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
    private void initViews() {
        adsTextLayout=(LinearLayout)findViewById(R.id.layout_adstext);
        toolbar = (Toolbar) findViewById(R.id.setting_toolbar);
        rateNowText=(TextView)findViewById(R.id.btn_ratenowST);
        moreAppsText=(TextView)findViewById(R.id.btn_moreappsST);
        privacyText=(TextView)findViewById(R.id.btn_privacyST);
        facebookImage=(ImageView)findViewById(R.id.btn_facebookST);
        twitterImage=(ImageView)findViewById(R.id.btn_twitterST);
        whatsappImage=(ImageView)findViewById(R.id.btn_whatsappST);
        instagramImage=(ImageView)findViewById(R.id.btn_instagramST);
        recommendedAppsLayout=(RelativeLayout)findViewById(R.id.layout_recommendedappST);
        recommendedAppsList = (ListView) findViewById(R.id.list_recommendedapps);
        rateNowText.setOnClickListener(this);
        moreAppsText.setOnClickListener(this);
        facebookImage.setOnClickListener(this);
        twitterImage.setOnClickListener(this);
        whatsappImage.setOnClickListener(this);
        instagramImage.setOnClickListener(this);
        // Privacy has its own listener instead of the shared onClick. It opens the URL from the
        // privacy_url string in whatever app handles ACTION_VIEW, and only when online.
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityReceiver.isConnected()){
                    String url =getString(R.string.privacy_url);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Each case runs its helper only when online. An offline tap is dropped without any
        // message.
        switch (v.getId()){
            case R.id.btn_ratenowST:
                if (ConnectivityReceiver.isConnected()){
                    AppPromoHelper.rateApp(activity);
                }
                break;
            case R.id.btn_moreappsST:
                if (ConnectivityReceiver.isConnected()){
                    AppPromoHelper.openMoreApps(activity);
                }
                break;
            case R.id.btn_facebookST:
                if (ConnectivityReceiver.isConnected()){
                    SocialShareHelper.openFacebook(activity);
                }
                break;
            case R.id.btn_twitterST:
                if (ConnectivityReceiver.isConnected()){
                    SocialShareHelper.openTwitter(activity);
                }
                break;
            case R.id.btn_whatsappST:
                if (ConnectivityReceiver.isConnected()) {
                    SocialShareHelper.openWhatsapp(activity);
                }
                break;
            case R.id.btn_instagramST:
                if (ConnectivityReceiver.isConnected()){
                    SocialShareHelper.openInstagram(activity);
                }
                break;
            default:
                break;
        }

    }
    @Override
    public void onBackPressed() {
        // Closes the screen; the toolbar up arrow also ends up here.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onAdsLoaded(final ArrayList<AdsItem> items) {
        if (items!=null){
            recommendedAppsLayout.setVisibility(View.VISIBLE);
            adsTextLayout.setVisibility(View.VISIBLE);
            AdsGridAdapter adapter=new AdsGridAdapter(activity, R.layout.ads_listitem, items);
            recommendedAppsList.setAdapter(adapter);
            recommendedAppsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Turns the tapped row into its package name, counts the click through
                    // ListAdsLoader, then opens that app's page.
                    String packageName=items.get(position).getPackageName();
                    adsClickLogger.sendClickCount(packageName);
                    AppPromoHelper.openAppPage(activity, packageName);
                }
            });
        }
    }
}
