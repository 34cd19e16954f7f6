/*
 * Final screen after editing. It previews the finished bitmap held in BitmapHelper.finalBitmap and
 * offers save, share and set-as-wallpaper, each handed to ImageTask with code "1", "2" or "3".
 * ImageTask is built with the same folder name that the gallery screen lists. Saving first goes
 * through requestGalleryPermission, and the outcome arrives in onPermissionsGranted, which asks
 * for confirmation before saving. Sharing captures the on-screen layout instead of finalBitmap.
 */
package photo.villa.editor.editorbubbles.activity;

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

    ImageView saveButton, shareButton, wallpaperButton, nextButton;
    RelativeLayout imageLayout;
    ImageTask imageTask;
    Activity activity;
    AdRequest adRequest;
    InterstitialAd facebookAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate and setContentView so they are in
        // place before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        initViews();
        activity = this;
        adRequest = new AdRequest.Builder().build();
        imageTask = new ImageTask(this, AppConstants.folderName, AppConstants.shareText);

        try {
            showPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only request code 200 opens the save confirmation dialog. Any other code does nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == 200) {
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertNativeStyle);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.native_dialoglayout, null);

            final TextView title = (TextView) view.findViewById(R.id.txt_titleAlert);
            final TextView message = (TextView) view.findViewById(R.id.txt_titleMessage);

            title.setText(R.string.native_confirmationtitle);
            message.setText(R.string.native_savemessage);
            builder.setView(view);
            builder.setCancelable(false);

            String SAVE = "SAVE";
            String CANCEL = "CANCEL";
            builder.setPositiveButton(SAVE, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Without a bitmap, SAVE just closes the dialog.
                    if (BitmapHelper.finalBitmap!=null)
                    imageTask.handleImage(BitmapHelper.finalBitmap, "1");
                    dialog.dismiss();
                }
            });


            builder.setNegativeButton(CANCEL, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });


            builder.show();
        }

    }

    /**
     * A refusal does nothing and shows no message.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {

    }


    /**
     * nextButton gets no click listener. It only serves as the preview target in showPreview.
     */
    private void initViews() {
        imageLayout = (RelativeLayout) findViewById(R.id.rel_img);
        saveButton = (ImageView) findViewById(R.id.btn_save);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        wallpaperButton = (ImageView) findViewById(R.id.btn_setWall);
        nextButton = (ImageView) findViewById(R.id.img_next);

        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

    }

    /**
     * Builds an interstitial ad from the R.string.FB_INST id, loads it and shows it as soon as it
     * has loaded. The other callbacks are empty.
     */
    private void initFacebookAd() {
        facebookAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.FB_INST));
        facebookAd.loadAd();

        facebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

                facebookAd.show();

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


    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.btn_save:
                StartAppAd.disableSplash();
                // Saving continues in onPermissionsGranted, not here.
                requestGalleryPermission();
                break;

            case R.id.btn_share:
                // Renders imageLayout into a bitmap at click time, so it shares exactly what is on
                // screen, with no null check and no confirmation dialog.
                imageTask.handleImage(BitmapHelper.getBitmapFromView(imageLayout), "2");

                break;

            case R.id.btn_setWall:
                final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertNativeStyle);
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.native_dialoglayout, null);

                final TextView title = (TextView) view.findViewById(R.id.txt_titleAlert);
                final TextView message = (TextView) view.findViewById(R.id.txt_titleMessage);

                title.setText(R.string.native_confirmationtitle);
                message.setText(R.string.native_wallpapermessage);
                builder.setView(view);
                builder.setCancelable(false);

                String SET = "SET";
                String CANCEL = "CANCEL";
                builder.setPositiveButton(SET, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Same null guard as for saving: without a bitmap, SET only closes the
                        // dialog.
                        if (BitmapHelper.finalBitmap!=null)
                        imageTask.handleImage(BitmapHelper.finalBitmap, "3");
                        dialog.dismiss();
                    }
                });


                builder.setNegativeButton(CANCEL, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });


                builder.show();
                break;


        }

    }


    /**
     * Shows finalBitmap in nextButton. When it is null, the image from the layout is left as it
     * is.
     */
    private void showPreview() {
        try {
            if (BitmapHelper.finalBitmap !=null)
            nextButton.setImageBitmap(BitmapHelper.finalBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
