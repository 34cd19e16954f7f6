/*
 * Shows a full-screen, swipeable pager over the images in the app's folder on external storage,
 * starting at the page named in the launching intent, with buttons to go back, share the current
 * image or delete it. onCreate reads the start index and a path array from the intent, then lists
 * the folder into the static imageFiles array. PhotoPagerAdapter takes its page count from
 * imageFiles, while each page fragment loads its picture from the static filePaths array by the
 * same index. Both static arrays are shared by the activity, the adapter and the fragments, so
 * removePage drops the same index from both to keep them in step. The "n/total" label is refreshed
 * after every page change and every deletion.
 */
package photo.villa.editor.editorbubbles.activity;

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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import photo.villa.editor.editordiamonds.activity.CreationActivity;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import photo.villa.editor.editordiamonds.R;

public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager viewPager;
    String[] fileLabels;
    ImageView shareButton, deleteButton, backButton;
    RelativeLayout contentLayout;
    LinearLayout bottomLayout;
    PhotoPagerAdapter adapter;
    /**
     * Entries listed from the app folder in onCreate. Because it is static, the adapter sees it
     * too, and removePage replaces it with a new array rather than editing it. Its length is both
     * the page count and the total shown in the label.
     */
    static File[] imageFiles;
    String[] fileNames;
    TextView countLabel;
    /**
     * Bundle key under which onSaveInstanceState stores the current page and
     * onRestoreInstanceState reads it back.
     */
    String pageKey = "pageno";
    Activity activity;
    File folder;
    int imageCount, savedPage;
    /**
     * Paths from the intent's "filepath" extra. Page fragments load the entry at their own index,
     * so this array is indexed in parallel with imageFiles.
     */
    static String[] filePaths;
    private Toast toast;
    /**
     * Start page from the intent's "position" extra, also used to index imageFiles in onCreate.
     */
    private static int position;
    AdRequest adRequest;
    private NativeAd adView;
    InterstitialAd facebookAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, otherwise
        // the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creationview);

        // Must come before anything below touches viewPager or countLabel.
        initViews();
        activity = this;
        adRequest = new AdRequest.Builder().build();

        Intent intent = getIntent();
        if (intent != null) {
            // getInt returns 0 when "position" is absent, and "size" defaults to 0 the same way.
            position = intent.getExtras().getInt("position");
            filePaths = intent.getStringArrayExtra("filepath");
            imageCount = intent.getIntExtra("size", 0);

        }
        try {
            // When nothing is mounted, only a toast is shown and folder keeps its previous value.
            // If that value is null, the exists() call below throws into the catch and the listing
            // is skipped.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "No SDCARD Found!", Toast.LENGTH_LONG)
                        .show();
            } else
                folder = new File(Environment.getExternalStorageDirectory()
                        + File.separator + AppConstants.folderName);

            boolean success = true;

            // mkdirs also creates missing parents. success stays true when the folder already
            // existed.
            if (!folder.exists()) {
                success = folder.mkdirs();
            }

            if (success) {
                if (folder.isDirectory()) {
                    // listFiles returns entries in no guaranteed order. A null result makes the
                    // next line throw into the catch.
                    imageFiles = folder.listFiles();

                    fileNames = new String[imageFiles.length];
                    fileLabels = new String[imageFiles.length];
                    // An out-of-range start index throws here and is caught. For example, with 3
                    // files and position 3 the pager is still set up below.
                    folder = imageFiles[position].getAbsoluteFile();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            adapter = new PhotoPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            // Set after the adapter is attached so the pager has pages to select. For example,
            // position 2 with 5 files makes the label read "3/5".
            viewPager.setCurrentItem(position);
            updatePageLabel();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // tell the pager to listen for changed pages
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int i) {
                try {
                    // With an empty list the label is left as it was.
                    if (imageFiles.length > 0) {

                        updatePageLabel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Looks up the pager, the count label and the three buttons, and routes every button click to
     * onClick. findViewById searches the current content view, so this must run after
     * setContentView.
     */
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
     * Builds an interstitial ad from the R.string.FB_INST id, starts loading it and shows it as
     * soon as onAdLoaded fires. The other callbacks do nothing.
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


    /**
     * Stores the pager's current page before the superclass writes its own state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (viewPager != null)
            outState.putInt(pageKey, viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the page back, defaulting to 0 when the key is missing.
        if (savedInstanceState != null)
            savedPage = savedInstanceState.getInt(pageKey, 0);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_backfullgallery:
                // Shows a StartApp ad, then closes this screen.
                StartAppAd.showAd(this);
                finish();
                break;
            case R.id.btn_sharefullgallery:
                shareImage();
                break;
            case R.id.btn_deletefullgallery:
                // A stored true for "delete_image_alert" deletes at once. Otherwise, since the
                // default is false, the user must confirm in the dialog first.
                if (CreationActivity.getBooleanPreference(getApplicationContext(), "delete_image_alert", false)) {
                    deleteImage();
                } else {
                    final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertNativeStyle);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View view = inflater.inflate(R.layout.native_dialoglayout, null);

                    final TextView title = (TextView) view.findViewById(R.id.txt_titleAlert);
                    final TextView message = (TextView) view.findViewById(R.id.txt_titleMessage);

                    title.setText(R.string.native_confirmationtitle);
                    message.setText(R.string.native_deletemessage);
                    builder.setView(view);
                    // Not cancelable, so only the DELETE or CANCEL button closes the dialog.
                    builder.setCancelable(false);

                    String DELETE = "DELETE";
                    String CANCEL = "CANCEL";
                    builder.setPositiveButton(DELETE, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            deleteImage();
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
                break;
        }
    }

    private void shareImage() {
        try {
            File shareFile = imageFiles[viewPager.getCurrentItem()].getAbsoluteFile();
            if (shareFile.exists()) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + shareFile));
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share photo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found),
                        Toast.LENGTH_SHORT).show();
                finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes MediaStore rows whose DATA column equals the file's path so media indexes stop
     * listing it. It tries the canonical path first. If no row matched and the absolute path
     * differs, for example through a symbolic link in the storage path, it retries with that path.
     * An IOException from getCanonicalPath skips both deletes.
     */
    public void deleteFromMediaStore(ContentResolver resolver, File file) {

        try {
            String path = file.getCanonicalPath();
            Uri uri = MediaStore.Files.getContentUri("external");
            int result = resolver.delete(
                    uri,
                    MediaStore.Files.FileColumns.DATA + "=?",
                    new String[]{path}
            );

            // If nothing matched the canonical path, retry with the absolute path.
            if (result == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(path)) {
                    resolver.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?",
                            new String[]{absolutePath});
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the MediaStore entry first, then the file. If the file cannot be deleted, it shows
     * an error and returns before the pager is touched, so pages still match files. After a
     * successful removal, it refreshes the label, or finishes when no pages remain. For example,
     * deleting the only image closes the screen.
     */
    private void deleteImage() {
        try {
            File deleteFile = imageFiles[viewPager.getCurrentItem()].getAbsoluteFile();
            if (deleteFile.exists()) {

                deleteFromMediaStore(getContentResolver(), deleteFile);
                // The exists() re-check lets a file that is already gone after the MediaStore step
                // count as deleted rather than as a failure.
                if (deleteFile.exists() && !deleteFile.delete()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_went_wrong),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                int currentViewPosition = viewPager.getCurrentItem();
                adapter.removePage(currentViewPosition);

                // Cancelling the previous toast keeps rapid deletions from queueing several
                // messages.
                if (toast != null) { // if there is already a toast that is displayed, cancel it.
                    toast.cancel();
                }
                toast = Toast.makeText(getApplicationContext(), "Delete photo successfully",
                        Toast.LENGTH_SHORT);
                toast.show();
                if (adapter.getCount() != 0) {
                    updatePageLabel();
                } else {
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePageLabel() {
        // Builds a 1-based position over the total, so index 0 of 4 files reads "1/4".
        String pageLabel = (viewPager.getCurrentItem() + 1) + "/" + (imageFiles.length);
        countLabel.setText(pageLabel);
    }

    /**
     * Creates page fragments on demand from the shared static arrays. As a
     * FragmentStatePagerAdapter, it discards off-screen fragments and keeps only their saved
     * state.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return (imageFiles.length);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Passes the whole path array plus the index, and the fragment picks its own entry.
            return Fragment_comman.newInstance(arg0, filePaths);
        }

        /**
         * Rebuilds both static arrays without the given index, then tells the pager to refresh.
         * For example, removing index 1 from four entries turns entries 0, 2 and 3 into 0, 1 and
         * 2. If filePaths is shorter than imageFiles, the loop throws before either array is
         * reassigned, so both stay unchanged.
         */
        public void removePage(int currentItem) {
            try {
                ArrayList<File> arrtempArrayList = new ArrayList<>();
                ArrayList<String> arrTempArrayList1 = new ArrayList<>();
                for (int loop = 0; loop < imageFiles.length; loop++) {
                    if (currentItem != loop) {
                        arrtempArrayList.add(imageFiles[loop]);
                        arrTempArrayList1.add(filePaths[loop]);
                    }
                }

                imageFiles = arrtempArrayList.toArray(new File[arrtempArrayList.size()]);
                filePaths = arrTempArrayList1.toArray(new String[arrTempArrayList1.size()]);

                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * POSITION_NONE makes the pager rebuild every fragment on notifyDataSetChanged. After a
         * removal each index refers to a different entry, so kept fragments would show the wrong
         * picture.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * A single pager page. Its index and path array travel in the arguments bundle, and it loads
     * filePaths at that index with Glide.
     */
    public static class Fragment_comman extends Fragment {
        public static final String argPageKey = "ARG_PAGE", argFilePathKey = "FILE_PATH";
        ImageView preview;
        String[] filePaths;

        private int pageIndex;

        /**
         * Use this factory rather than the constructor, because the framework restores only the
         * arguments bundle when it recreates the fragment.
         */
        public static Fragment_comman newInstance(int pageIndex, String[] filePaths) {
            Bundle args = new Bundle();
            args.putInt(argPageKey, pageIndex);
            args.putStringArray(argFilePathKey, filePaths);
            Fragment_comman fragment = new Fragment_comman();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Read in onCreate so both fields are set before onCreateView runs.
            pageIndex = getArguments().getInt(argPageKey);
            filePaths = getArguments().getStringArray(argFilePathKey);
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.creationview_fragment, container, false);
            final ImageView preview1 = (ImageView) view.findViewById(R.id.imgRow);
            preview = (ImageView) view.findViewById(R.id.imgPreview);
            try {
                // With no path array the page stays blank.
                if (filePaths != null) {

                    // Loads into the imgRow view with a cross-fade, and clears the imgPreview view
                    // once the image is ready. Returning false from both callbacks lets Glide go
                    // on to set the result, or handle the error, on the target as usual.
                    com.bumptech.glide.Glide.with(getActivity()).load(filePaths[pageIndex]).crossFade().listener(new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            preview.setImageBitmap(null);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    }).into(preview1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }


    @Override
    public void onBackPressed() {
        // The superclass already finishes the activity. The StartApp back hook runs after that.
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
        finish();
    }
}
