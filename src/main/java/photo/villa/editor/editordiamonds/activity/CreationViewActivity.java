/*
 * Shows the images in the app's storage folder as a swipeable full-screen pager, with a page
 * counter and back, share and delete actions. onCreate takes the start position and a path array
 * from the launching intent, lists the folder into the static files array, and builds a
 * PhotoPagerAdapter whose page count comes from files while each Fragment_comman page loads its
 * image from filePaths by index, so the two arrays are kept index-aligned. Deleting removes the
 * media store row and the file, drops that index from both arrays, and refreshes the pager and
 * counter; the activity closes when no pages remain.
 */
package photo.villa.editor.editordiamonds.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import photo.villa.editor.editordiamonds.R;
import photo.villa.editor.editordiamonds.utils.AppConstants;

public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Page to open first; static, so it is shared by every instance of this activity.
     */
    private static int startPosition;
    ViewPager viewPager;
    TextView countLabel;
    ImageView shareButton;
    ImageView deleteButton;
    ImageView backButton;
    String pageKey = "pageno";
    int restoredPage;
    int totalSize;
    /**
     * Image paths handed to each page fragment; static and kept aligned with files so index i
     * names the same image in both.
     */
    static String[] filePaths;
    String[] fileNames;
    String[] fileLabels;
    /**
     * Files of the storage folder as listed in onCreate; its length drives the page count and the
     * counter, and removePage replaces it with a shortened copy.
     */
    static File[] files;
    /**
     * Holds the storage folder itself at first, then, after listing, the file at the start
     * position.
     */
    File currentFile;
    PhotoPagerAdapter pagerAdapter;
    LinearLayout bannerContainer;
    RelativeLayout adContainer;
    Activity activity;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    private Toast toast;
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView((int) R.layout.activity_creationview);
        initViews();
        this.activity = this;
        this.adRequest = new AdRequest.Builder().build();

        Intent intent = getIntent();
        if (intent != null) {
            // getExtras() is read directly, so the launching intent must carry extras; position is
            // the page to show first.
            startPosition = intent.getExtras().getInt("position");
            filePaths = intent.getStringArrayExtra("filepath");
            totalSize = intent.getIntExtra("size", 0);

        }

        try {
            // The folder is resolved only when external storage reports mounted; otherwise just a
            // toast is shown.
            if (Environment.getExternalStorageState().equals("mounted")) {
                this.currentFile = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstants.folderName);
            } else {
                Toast.makeText(this, "No SDCARD Found!", Toast.LENGTH_LONG).show();
            }
            // Proceeds when the folder already exists or mkdirs creates it; any failure here, such
            // as a start position beyond the listing, is caught and printed so the pager setup
            // below still runs.
            if (!this.currentFile.exists() ? this.currentFile.mkdirs() : true) {
                if (this.currentFile.isDirectory()) {
                    files = this.currentFile.listFiles();
                    this.fileNames = new String[files.length];
                    this.fileLabels = new String[files.length];
                    // For example, with five listed files and position 2, currentFile becomes the
                    // third file.
                    this.currentFile = files[startPosition].getAbsoluteFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Jumping to the start page before updateCounter makes the first label read
            // position+1, e.g. 3/5 for position 2 of five files.
            viewPager.setCurrentItem(startPosition);
            updateCounter();

        } catch (Exception e2) {
            e2.printStackTrace();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                try {
                    // The counter is refreshed only while at least one file is listed.
                    if (files.length > 0) {
                        updateCounter();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        countLabel = (TextView) findViewById(R.id.lbl_count);
        backButton = (ImageView) findViewById(R.id.img_backfullgallery);
        shareButton = (ImageView) findViewById(R.id.btn_sharefullgallery);
        deleteButton = (ImageView) findViewById(R.id.btn_deletefullgallery);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Builds a Facebook interstitial from the FB_INST string resource and shows it as soon as
     * loading completes; the other callbacks do nothing.
     */
    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), this.getResources().getString(R.string.FB_INST));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError error) {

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
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the visible page under the pageno key so it can be read back after recreation.
        if (viewPager != null) {
            outState.putInt(this.pageKey, viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to page 0 when the key is absent.
            this.restoredPage = savedInstanceState.getInt(this.pageKey, 0);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Shows a StartApp ad before closing the viewer.
            case R.id.img_backfullgallery:
                StartAppAd.showAd(this);
                finish();
                break;
            case R.id.btn_deletefullgallery:
                // When the delete_image_alert preference is true the photo is deleted at once;
                // otherwise a confirmation dialog asks first.
                boolean checkbox = CreationActivity.getBooleanPreference(getApplicationContext(), "delete_image_alert", false);
                if (checkbox) {
                    deleteCurrentPhoto();
                } else {
                    android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(CreationViewActivity.this, R.style.AlertNativeStyle);
                    LayoutInflater inflater = LayoutInflater.from(CreationViewActivity.this);
                    View layout = inflater.inflate(R.layout.native_dialoglayout, null);
                    TextView txtTitle = (TextView) layout.findViewById(R.id.txt_titleAlert);
                    TextView txtMessage = (TextView) layout.findViewById(R.id.txt_titleMessage);
                    txtTitle.setText(R.string.native_confirmationtitle);
                    txtMessage.setText(R.string.native_deletemessage);
                    alertDialog.setView(layout);
                    // Not cancelable, so only DELETE or CANCEL can close the dialog.
                    alertDialog.setCancelable(false);

                    // On pressing delete button
                    alertDialog.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteCurrentPhoto();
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
                break;
            case R.id.btn_sharefullgallery:
                share();
                break;
        }
    }

    private void share() {
        try {
            // The file is picked by the pager's current index into files, so files and the pages
            // must stay in the same order.
            File file = files[viewPager.getCurrentItem()].getAbsoluteFile();
            if (file.exists()) {

                Intent share = new Intent("android.intent.action.SEND");
                share.setType("image/*");
                share.putExtra("android.intent.extra.TEXT", AppConstants.shareText);
                share.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + file));
                try {
                    startActivity(Intent.createChooser(share, "Share photo"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A missing file closes the viewer after the toast.
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Removes the file's row from the external MediaStore files table by matching the _data
     * column. The canonical path is tried first; if no row matches and the absolute path differs
     * from it, for instance when the path runs through a symbolic link, the absolute path is tried
     * as well. An IOException from getCanonicalPath is printed and nothing is deleted.
     */
    public void deleteFromMediaStore(ContentResolver contentResolver, File srcfile) {
        try {
            String srcpath = srcfile.getCanonicalPath();
            Uri uri = MediaStore.Files.getContentUri("external");
            int result = contentResolver.delete(uri, "_data=?", new String[]{srcpath});
            if (result == 0) {
                String absolutePath = srcfile.getAbsolutePath();
                if (!absolutePath.equals(srcpath)) {
                    contentResolver.delete(uri, "_data=?", new String[]{absolutePath});
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void deleteCurrentPhoto() {
        try {
            File file = files[viewPager.getCurrentItem()].getAbsoluteFile();
            if (file.exists()) {
                // The media store row is removed before the file, so the gallery index no longer
                // refers to it.
                deleteFromMediaStore(getContentResolver(), file);
                // If the file still exists and cannot be deleted, the pager is left untouched and
                // only an error toast is shown.
                if (file.exists() && !file.delete()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_went_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
                int currentItem = viewPager.getCurrentItem();
                // Drops the same index from files and filePaths, which shifts every later page
                // down by one.
                pagerAdapter.removePage(currentItem);
                StringBuilder append;
                // Any earlier toast is cancelled first so repeated deletions do not queue
                // messages; both branches show the same text.
                if (toast != null) {
                    toast.cancel();
                    append = new StringBuilder();
                    append.append("Delete ");
                    append.append("photo");
                    append.append(" successfully");
                    toast = Toast.makeText(getApplicationContext(), append.toString(), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    append = new StringBuilder();
                    append.append("Delete ");
                    append.append("photo");
                    append.append(" successfully");
                    toast = Toast.makeText(getApplicationContext(), append.toString(), Toast.LENGTH_SHORT);
                    toast.show();
                }
                // Closes the viewer once the last photo is gone, otherwise refreshes the label;
                // e.g. deleting page 3 of 5 keeps the pager at index 2, which now holds the former
                // page 4, labelled 3/4.
                if (pagerAdapter.getCount() != 0) {
                    updateCounter();
                } else {
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the one-based current page over the number of listed files, e.g. index 0 with 4
     * files reads 1/4.
     */
    private void updateCounter() {
        StringBuilder builder = new StringBuilder();
        builder.append(viewPager.getCurrentItem() + 1);
        builder.append("/");
        builder.append(files.length);
        countLabel.setText(builder.toString());
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then StartApp's back handler, then an explicit
        // finish.
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
        finish();
    }

    /**
     * Pager adapter over the static arrays: the count comes from files, the page content from
     * filePaths.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each page gets the whole path array plus its index and picks its own entry.
            return Fragment_comman.newInstance(i, filePaths);
        }

        @Override
        public int getCount() {
            return files.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged rebuild all pages,
            // so after a removal each page shows the path now at its index rather than a stale
            // fragment.
            return POSITION_NONE;
        }

        /**
         * Rebuilds both arrays without the entry at index, walking files.length entries of each,
         * so filePaths must be at least as long as files; an exception in the loop is caught
         * before either array is replaced, leaving both unchanged. For example, removing index 1
         * from [a,b,c] yields [a,c].
         */
        public void removePage(int index) {
            try {
                List<File> filelist = new ArrayList();
                List<String> filepathlist = new ArrayList();
                for (int i = 0; i < files.length; i++) {
                    if (index != i) {
                        filelist.add(files[i]);
                        filepathlist.add(filePaths[i]);
                    }
                }
                files = (File[]) filelist.toArray(new File[filelist.size()]);
                filePaths = (String[]) filepathlist.toArray(new String[filepathlist.size()]);

                // Triggers the pager refresh that getItemPosition turns into a full rebuild.
                notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One pager page showing a single image; its index and path array travel in the arguments
     * bundle, so they come back when the fragment is recreated.
     */
    public static class Fragment_comman extends Fragment {
        public static final String FILE_PATH_KEY = "FILE_PATH";
        public static final String PAGE_ARG_KEY = "ARG_PAGE";
        private int pageIndex;
        String[] filePaths;
        ImageView previewView;

        /**
         * Puts the page number under ARG_PAGE and the array under FILE_PATH, the same literals as
         * the two key constants.
         */
        public static Fragment_comman newInstance(int page, String[] filePaths) {
            Bundle args = new Bundle();
            args.putInt("ARG_PAGE", page);
            args.putStringArray("FILE_PATH", filePaths);
            Fragment_comman fragmentPin = new Fragment_comman();
            fragmentPin.setArguments(args);
            return fragmentPin;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.pageIndex = getArguments().getInt("ARG_PAGE");
            this.filePaths = getArguments().getStringArray("FILE_PATH");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.creationview_fragment, container, false);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.imgRow);
            this.previewView = (ImageView) rootView.findViewById(R.id.imgPreview);
            try {
                // A null array leaves the page showing only the inflated layout.
                if (this.filePaths != null) {
                    com.bumptech.glide.Glide.with(getActivity())
                            .load(this.filePaths[this.pageIndex]).crossFade()
                            .listener(new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                                @Override
                                public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String s, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean b1, boolean b2) {
                                    // Once the image is ready the preview view is cleared;
                                    // returning false lets Glide still place the drawable into the
                                    // target.
                                    previewView.setImageBitmap(null);
                                    return false;
                                }

                                @Override
                                public boolean onException(Exception e, String s, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                    // Returning false leaves error handling to Glide's default.
                                    return false;
                                }
                            }).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
    }
}
