/*
 * Shows the finished image held in BitmapHelper.finalBitmap and offers save, set-as-wallpaper and
 * share actions, each passed to an ImageTask with its own action code. Saving goes through the
 * permission flow inherited from RuntimePermissionsActivity: the click asks for gallery
 * permission, and onPermissionsGranted opens a confirmation dialog for request code 200. Wallpaper
 * asks for confirmation directly, while share acts at once on a bitmap drawn from the image layout
 * rather than on finalBitmap.
 */
package photo.villa.editor.editordiamonds.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.standlib.imagetasklib.task.ImageTask;
import com.startapp.android.publish.adsCommon.StartAppAd;

import photo.villa.editor.editordiamonds.R;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;

public class FinalActivity extends RuntimePermissionsActivity implements View.OnClickListener {
    /**
     * nextButton only displays the preview; initViews gives it no click listener.
     */
    ImageView saveButton, shareButton, wallpaperButton, nextButton;

    RelativeLayout imageLayout;
    ImageTask imageTask;
    Activity activity;
    AdRequest adRequest;
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate and setContentView, since they must
        // be set before any content is added.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_final);
        initViews();
        this.activity = this;
        this.adRequest = new AdRequest.Builder().build();
        // ImageTask gets the same folder name constant that the creation viewer lists, plus the
        // share text.
        imageTask = new ImageTask(this, AppConstants.folderName, AppConstants.shareText);
        try {
            // A failure while showing the preview is printed and the screen stays open.
            showPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onPermissionsGranted(int requestCode) {
        // Only request code 200 leads to the save confirmation; other granted codes are ignored.
        if (requestCode == 200) {
            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(FinalActivity.this, R.style.AlertNativeStyle);
            LayoutInflater inflater = LayoutInflater.from(FinalActivity.this);
            View layout = inflater.inflate(R.layout.native_dialoglayout, null);
            TextView txtTitle = (TextView) layout.findViewById(R.id.txt_titleAlert);
            TextView txtMessage = (TextView) layout.findViewById(R.id.txt_titleMessage);
            txtTitle.setText(R.string.native_confirmationtitle);
            txtMessage.setText(R.string.native_savemessage);
            alertDialog.setView(layout);
            alertDialog.setCancelable(false);

            // On pressing save button
            alertDialog.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With no final bitmap, SAVE just closes the dialog.
                    if (BitmapHelper.finalBitmap != null) {
                        imageTask.handleImage(BitmapHelper.finalBitmap, "1");
                    }
                    dialog.dismiss();
                }
            });

            // on pressing cancel button
            alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Showing Alert Message
            alertDialog.show();
        }
    }

    /**
     * A denied permission does nothing, so no save happens.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    private void initViews() {
        this.imageLayout = (RelativeLayout) findViewById(R.id.rel_img);
        this.saveButton = (ImageView) findViewById(R.id.btn_save);
        this.shareButton = (ImageView) findViewById(R.id.btn_share);
        this.wallpaperButton = (ImageView) findViewById(R.id.btn_setWall);
        this.nextButton = (ImageView) findViewById(R.id.img_next);
        this.saveButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.wallpaperButton.setOnClickListener(this);
    }

    /**
     * Builds a Facebook interstitial from the FB_INST resource and shows it as soon as it loads;
     * every other callback is empty.
     */
    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), this.getResources().getString(R.string.FB_INST));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {


            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {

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
                // The StartApp splash is disabled before the permission request; the save itself
                // waits for onPermissionsGranted.
                StartAppAd.disableSplash();
                requestGalleryPermission();
                break;
            case R.id.btn_setWall:
                android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(FinalActivity.this, R.style.AlertNativeStyle);
                LayoutInflater inflater = LayoutInflater.from(FinalActivity.this);
                View layout = inflater.inflate(R.layout.native_dialoglayout, null);
                TextView txtTitle = (TextView) layout.findViewById(R.id.txt_titleAlert);
                TextView txtMessage = (TextView) layout.findViewById(R.id.txt_titleMessage);
                txtTitle.setText(R.string.native_confirmationtitle);
                txtMessage.setText(R.string.native_wallpapermessage);
                alertDialog.setView(layout);
                // Not cancelable, so only SET or CANCEL closes the dialog.
                alertDialog.setCancelable(false);

                // On pressing set button
                alertDialog.setPositiveButton("SET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (BitmapHelper.finalBitmap != null) {
                            // The wallpaper action uses finalBitmap and is skipped when it is
                            // null.
                            imageTask.handleImage(BitmapHelper.finalBitmap, "3");
                        }
                        dialog.dismiss();
                    }
                });

                // on pressing cancel button
                alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Showing Alert Message
                alertDialog.show();
                break;
            case R.id.btn_share:
                // Share captures imageLayout as currently drawn instead of reading finalBitmap.
                this.imageTask.handleImage(BitmapHelper.getBitmapFromView(this.imageLayout), "2");
        }
    }

    private void showPreview() {
        try {
            // With no final bitmap the preview view keeps its layout image.
            if (BitmapHelper.finalBitmap != null) {
                this.nextButton.setImageBitmap(BitmapHelper.finalBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs, followed by an explicit finish.
        super.onBackPressed();
        finish();
    }

}
