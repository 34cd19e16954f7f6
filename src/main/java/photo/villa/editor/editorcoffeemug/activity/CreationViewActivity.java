/*
 * A full-screen gallery that pages through the images in the app's external-storage folder, one
 * fragment per image, with a position counter and share, delete and back buttons. onCreate reads a
 * start index, a path array and a size from the launching intent. It lists the folder into the
 * static imageFiles array, then builds the pager adapter and jumps to the start index. The adapter
 * counts pages from imageFiles, while each fragment loads its picture from filePaths, so a delete
 * removes the same index from both arrays to keep them aligned.
 */
package photo.villa.editor.editorcoffeemug.activity;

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
import android.view.Window;
import android.view.WindowManager;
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

import photo.villa.editor.editordiamonds.activity.CreationActivity;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import photo.villa.editor.editordiamonds.R;

public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener {

    File photoDir;
    /**
     * Static, so the value outlives a single instance. It is overwritten from the intent's
     * "position" extra on each create and serves both as an index into imageFiles and as the
     * pager's first page.
     */
    private static int startPosition = 0;
    int restoredPage;
    ViewPager viewPager;
    TextView countLabel;
    ImageView deleteButton, shareButton, backButton;
    /**
     * Static array shared with the pager adapter. Its length is the page count and its order
     * defines the page indices, so it must stay index-aligned with filePaths.
     */
    static File[] imageFiles;
    int totalSize = 0;
    String pageKey = "pageno";
    CreationPagerAdapter pagerAdapter;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    String fileNames[], fileUris[];
    RelativeLayout rootLayout;
    LinearLayout bannerLayout;
    Activity activity;
    /**
     * Paths handed to every page fragment. The page at index i loads filePaths[i], so this array
     * needs at least as many entries as imageFiles.
     */
    static String filePaths[];
    private Toast toast;
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creationview);
        initViews();
        activity = this;
        adRequest = new AdRequest.Builder().build();

        Intent intent = getIntent();
        if (intent != null) {
            // getExtras() returns null when the intent carries no extras, so the caller must
            // always supply the position, filepath and size extras.
            startPosition = intent.getExtras().getInt("position");
            filePaths = intent.getStringArrayExtra("filepath");
            totalSize = intent.getIntExtra("size", 0);
        }

        //region Files Reading
        try {

            String sdCard = Environment.getExternalStorageState();

            // Storage must be mounted for photoDir to be set. Otherwise the exists() call below
            // raises, and the catch skips the whole listing.
            if (!sdCard.equals(Environment.MEDIA_MOUNTED))
                Toast.makeText(this, "No SDCARD Found!", Toast.LENGTH_LONG).show();
            else
                photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstants.folderName);

            boolean success = true;

            // The folder is created on first use. If mkdirs returns false, success stays false and
            // the listing is skipped.
            if (!photoDir.exists()) {
                success = photoDir.mkdirs();
            }
            if (success) {
                if (photoDir.isDirectory()) {
                    // listFiles gives no guaranteed order, and the order it returns decides which
                    // file each page index maps to for share and delete.
                    imageFiles = photoDir.listFiles();
                    fileNames = new String[imageFiles.length];
                    fileUris = new String[imageFiles.length];
                    // photoDir is reassigned to the file at the start index. An empty folder or an
                    // out-of-range start index throws here, and the catch swallows it.
                    photoDir = imageFiles[startPosition].getAbsoluteFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //endregion

        //region PagerAdapter Intialization
        try {
            pagerAdapter = new CreationPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // setCurrentItem comes after setAdapter so that the start index falls inside the
            // adapter's count.
            viewPager.setCurrentItem(startPosition);
            // Called directly because the page-change listener is registered afterwards and is
            // never told about the initial page.
            updateCounter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //endregion

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int width) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Skips the label refresh once no images remain.
                    if (imageFiles.length > 0) {
                        updateCounter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //region InitViews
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
    //endregion

    //region InitFaceBookAds
    private void initFacebookAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources()
                .getString(R.string.FB_INST));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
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
    //endregion

    //region SaveInstanceState
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the visible page under pageKey, and onRestoreInstanceState reads it back into
        // restoredPage.
        if (viewPager != null)
            outState.putInt(pageKey, viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }
    //endregion

    //region RestoreInstanceState
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            restoredPage = savedInstanceState.getInt(pageKey, 0);
        super.onRestoreInstanceState(savedInstanceState);
    }
    //endregion

    //region onClick

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_deletefullgallery:
                // When the stored "delete_image_alert" preference is true, the confirmation is
                // skipped and the image is deleted at once. With the default of false, the dialog
                // is shown.
                if (CreationActivity.getBooleanPreference(getApplicationContext(), "delete_image_alert", false)) {
                    deleteCurrentImage();
                } else {
                    final android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertNativeStyle);
                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    View viewMain = layoutInflater.inflate(R.layout.native_dialoglayout, null);
                    TextView textTitleAlert = (TextView) viewMain.findViewById(R.id.txt_titleAlert);
                    TextView textTitleMeassage = (TextView) viewMain.findViewById(R.id.txt_titleMessage);
                    textTitleAlert.setText(R.string.native_confirmationtitle);
                    textTitleMeassage.setText(R.string.native_deletemessage);
                    alertDialog.setView(viewMain);
                    // Not cancelable, so the dialog closes only through DELETE or CANCEL.
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteCurrentImage();
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
                break;
            case R.id.btn_sharefullgallery:
                shareCurrentImage();
                break;
            case R.id.img_backfullgallery:
                // Shows a StartApp ad before the gallery closes.
                StartAppAd.showAd(this);
                finish();
                break;
        }
    }

    //endregion

    //region ShareCurrentImage
    private void shareCurrentImage() {
        try {
            // The pager index maps straight onto imageFiles, so the shared file is the one on
            // screen only while the two stay aligned.
            File file = imageFiles[viewPager.getCurrentItem()].getAbsoluteFile();
            if (file.exists()) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(android.content.Intent.EXTRA_TEXT, AppConstants.shareText);
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file));
                try {
                    startActivity(Intent.createChooser(share, "Share photo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found),
                        Toast.LENGTH_SHORT).show();
                // When the file no longer exists, the gallery closes after the toast.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region DeleteFromMediaStore

    /**
     * Deletes the file from the media store.
     */
    public void deleteFromMediaStore(ContentResolver cr, File file) {
        // Removes the MediaStore row whose DATA column matches the file. It tries the canonical
        // path first and falls back to the absolute path only when nothing matched and the two
        // paths differ, for example when a file reached through a symbolic link is indexed under
        // its link path. An IOException from getCanonicalPath skips both deletes.
        try {
            final String canonicalPath = file.getCanonicalPath();
            final Uri uri = MediaStore.Files.getContentUri("external");

            final int result = cr.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            // delete returns the number of rows removed, so zero means no row was indexed under
            // the canonical path.
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    cr.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region DeleteCurrentImage
    private void deleteCurrentImage() {
        try {
            File file = imageFiles[viewPager.getCurrentItem()].getAbsoluteFile();
            if (file.exists()) {
                // The MediaStore entry is removed first, and the file itself is deleted
                // afterwards.
                deleteFromMediaStore(getContentResolver(), file);
                // If the file is already gone after the MediaStore call, the exists() check lets
                // this step count as success.
                if (file.exists() && !file.delete()) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_went_wrong), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // Removes the same index from imageFiles and filePaths, and the adapter then
                // rebuilds its pages.
                int current = viewPager.getCurrentItem();
                pagerAdapter.removeItem(current);
                // Cancelling the previous toast stops repeated deletes from queueing messages
                // behind each other.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(getApplicationContext(),
                        "Delete photo successfully", Toast.LENGTH_SHORT);
                toast.show();

                // When the last image is removed, the activity closes instead of showing an empty
                // pager.
                if (pagerAdapter.getCount() != 0) {
                    updateCounter();
                } else {
                    finish();
                }

            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.error_img_not_found), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region updateCounter
    private void updateCounter() {
        // Builds a 1-based label. On the third of five images the item index is 2, so the label
        // reads "3/5".
        int value = viewPager.getCurrentItem() + 1;
        String label = value + "/" + imageFiles.length;
        countLabel.setText(label);
    }
    //endregion

    //region class CreationPagerAdapter
    public class CreationPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Pager adapter whose page count and page content come from the outer static arrays.
         * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved
         * state.
         */
        public CreationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment receives the whole path array plus its own index rather than a single
            // path.
            return Fragment_comman.newInstance(position, filePaths);
        }


        @Override
        public int getCount() {
            return imageFiles.length;
        }


        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every fragment makes notifyDataSetChanged drop and
            // recreate all pages. Pages after a deleted item then pick up their new, shifted
            // index.
            return POSITION_NONE;
        }

        /**
         * Copies every entry except index into new lists and replaces both arrays, which keeps
         * them aligned. For example, removing index 1 from [a, b, c] leaves [a, c], and an index
         * outside the range removes nothing. filePaths[i] is read for each kept i, so filePaths
         * must be at least as long as imageFiles.
         */
        public void removeItem(int index) {
            try {
                List<File> tempImageFilesList = new ArrayList<>();
                List<String> tempImagePathList = new ArrayList<>();

                for (int i = 0; i < imageFiles.length; i++) {
                    if (index != i) {
                        tempImageFilesList.add(imageFiles[i]);
                        tempImagePathList.add(filePaths[i]);
                    }
                }

                imageFiles = new File[tempImageFilesList.size()];
                filePaths = new String[tempImagePathList.size()];
                imageFiles = tempImageFilesList.toArray(imageFiles);
                filePaths = tempImagePathList.toArray(filePaths);

                // Must follow the array swap so the adapter reads the new count.
                notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    //endregion

    //region Fragment
    public static class Fragment_comman extends Fragment {
        /**
         * Page fragment that shows one image, picked by index from the path array stored in its
         * arguments. Arguments are used because the framework recreates fragments through the
         * no-argument constructor and restores only the arguments bundle.
         */
        public static final String pageArgKey = "ARG_PAGE";
        public static final String filePathArgKey = "FILE_PATH";
        private int pageIndex;
        String filePaths[];
        ImageView previewView;

        public static Fragment_comman newInstance(int page, String filePath[]) {
            Bundle arg = new Bundle();
            arg.putInt(pageArgKey, page);
            arg.putStringArray(filePathArgKey, filePath);
            Fragment_comman fragment = new Fragment_comman();
            fragment.setArguments(arg);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads back the index and the path array that newInstance stored.
            pageIndex = getArguments().getInt(pageArgKey);
            filePaths = getArguments().getStringArray(filePathArgKey);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.creationview_fragment, container, false);
            ImageView rowView = (ImageView) v.findViewById(R.id.imgRow);
            previewView = (ImageView) v.findViewById(R.id.imgPreview);
            try {
                // Without a path array, the view is returned with no image loaded.
                if (filePaths != null) {

                    com.bumptech.glide.Glide
                            .with(getActivity())
                            .load(filePaths[pageIndex])
                            .crossFade()
                            .listener(new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                                @Override
                                public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Clears the preview image once the full image is ready.
                                    // Returning false lets Glide still place the drawable into
                                    // rowView.
                                    previewView.setImageBitmap(null);
                                    return false;
                                }

                                @Override
                                public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                    // Returning false leaves the failure to Glide's default
                                    // handling.
                                    return false;
                                }
                            })
                            .into(rowView);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }

    }
    //endregion

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // StartApp's back hook runs after the default back handling.
        StartAppAd.onBackPressed(this);
        finish();
    }

}
