/*
 * Final screen that shows the finished image from BitmapHelper.finalBitmap and offers save, share
 * and set-wallpaper buttons. Each button hands a bitmap to one shared ImageTask together with a
 * mode string: save passes "1", share "2" and wallpaper "3". Save first asks for the gallery
 * permission, and its confirmation dialog appears only in onPermissionsGranted. Share captures the
 * on-screen layout as a new bitmap, while save and wallpaper use finalBitmap, which must be set
 * before this screen opens.
 */
package photo.villa.editor.editorcoffeemug.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.standlib.imagetasklib.task.ImageTask;
import com.startapp.android.publish.adsCommon.StartAppAd;

import photo.villa.editor.editordiamonds.activity.RuntimePermissionsActivity;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;
import photo.villa.editor.editordiamonds.R;

public class FinalActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    RelativeLayout imageLayout;
    ImageView saveButton, shareButton, wallpaperButton, nextButton;
    ImageTask imageSaver;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate and setContentView, because they
        // cannot change once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        initViews();
        activity = this;
        adRequest = new AdRequest.Builder().build();
        // One ImageTask serves all three buttons and is built with the app's folder name and share
        // text.
        imageSaver = new ImageTask(FinalActivity.this, AppConstants.folderName, AppConstants.shareText);
        try {
            showPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            // Only request code 200 leads to the save dialog. Any other granted code does nothing.
            case 200:
                //Proceed with normal operation
                final android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertNativeStyle);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View viewMain = layoutInflater.inflate(R.layout.native_dialoglayout, null);
                TextView textTitleAlert = (TextView) viewMain.findViewById(R.id.txt_titleAlert);
                TextView textTitleMeassage = (TextView) viewMain.findViewById(R.id.txt_titleMessage);
                textTitleAlert.setText(R.string.native_confirmationtitle);
                textTitleMeassage.setText(R.string.native_savemessage);
                alertDialog.setView(viewMain);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null check skips the save when no finished bitmap exists, and the
                        // dialog is dismissed either way.
                        if(BitmapHelper.finalBitmap != null)
                            imageSaver.handleImage(BitmapHelper.finalBitmap, "1");
                        dialog.dismiss();
                    }
                });
                alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    //region intializing resources
    private void initViews() {
        imageLayout = (RelativeLayout) findViewById(R.id.rel_img);
        saveButton = (ImageView) findViewById(R.id.btn_save);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        wallpaperButton = (ImageView) findViewById(R.id.btn_setWall);
        // nextButton gets no click listener here; it only displays the preview bitmap.
        nextButton = (ImageView) findViewById(R.id.img_next);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
    }
    //endregion

    //region Facebook Ads
    private void initFacebookAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.FB_INST));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
            }
        });
    }
    //endregion

    //region Button Clicks Event
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Splash ads are turned off before the permission flow starts.
                StartAppAd.disableSplash();
                // The save dialog is shown from onPermissionGranted
                requestGalleryPermission();
                break;
            case R.id.btn_share:
                // Renders imageLayout to a bitmap at click time, so share sends what is on screen
                // rather than finalBitmap.
                imageSaver.handleImage(BitmapHelper.getBitmapFromView(imageLayout), "2");
                break;
            case R.id.btn_setWall:
                final android.support.v7.app.AlertDialog.Builder alertDialog1 = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertNativeStyle);
                LayoutInflater layoutInflater1 = LayoutInflater.from(this);
                View viewMain1 = layoutInflater1.inflate(R.layout.native_dialoglayout, null);
                TextView textTitleAlert1 = (TextView) viewMain1.findViewById(R.id.txt_titleAlert);
                TextView textTitleMeassage1 = (TextView) viewMain1.findViewById(R.id.txt_titleMessage);
                textTitleAlert1.setText(R.string.native_confirmationtitle);
                textTitleMeassage1.setText(R.string.native_wallpapermessage);
                alertDialog1.setView(viewMain1);
                alertDialog1.setCancelable(false);
                alertDialog1.setPositiveButton("SET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same null guard as save, but this path passes mode "3".
                        if(BitmapHelper.finalBitmap != null)
                            imageSaver.handleImage(BitmapHelper.finalBitmap, "3");
                        dialog.dismiss();
                    }
                });
                alertDialog1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog1.show();
                break;
        }
    }
    //endregion

    //region Show Preview
    private void showPreview() {
        try {
            if (BitmapHelper.finalBitmap != null) {
                // Without a finished bitmap, nextButton keeps whatever image its layout gives it.
                nextButton.setImageBitmap(BitmapHelper.finalBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region onBackPressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    //endregion
}
