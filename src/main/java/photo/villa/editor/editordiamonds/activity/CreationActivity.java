/*
 * Lists the files of the app folder on external storage as a grid of thumbnails. onResume rereads
 * the folder into files, which both the adapter and the click listener read, so the grid and the
 * paths passed on match. A tap sends every path, the tapped position and the count to
 * CreationViewActivity.
 */
package photo.villa.editor.editordiamonds.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import photo.villa.editor.editordiamonds.R;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;

// My Creations: the pictures saved in the app folder; a tap opens them in CreationViewActivity
public class CreationActivity extends AppCompatActivity {

    /**
     * Target edge in pixels for thumbnail decoding; the grid cells themselves are 120 dp high.
     */
    private static final int THUMB_SIZE = 200;

    GridView creationGrid;
    /**
     * Empty until onResume, so the adapter reports zero items before the first listing.
     */
    File[] files = new File[0];
    CreationAdapter creationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        creationGrid = (GridView) findViewById(R.id.gridview_creation);
        creationAdapter = new CreationAdapter();
        creationGrid.setAdapter(creationAdapter);
        creationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Built at tap time from the current listing, so position indexes the same array
                // the grid shows.
                String[] filePaths = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    filePaths[i] = files[i].getAbsolutePath();
                }
                Intent intent = new Intent(CreationActivity.this, CreationViewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("filepath", filePaths);
                intent.putExtra("size", files.length);
                startActivity(intent);
            }
        });
    }

    // Lists the folder again, so pictures deleted in CreationViewActivity are gone
    @Override
    protected void onResume() {
        super.onResume();
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
        File[] listed = folder.listFiles();
        // listFiles returns null when the folder is missing or unreadable, and the empty array
        // keeps the grid empty instead. The order is whatever listFiles gives; nothing is sorted
        // here.
        files = listed != null ? listed : new File[0];
        creationAdapter.notifyDataSetChanged();
    }

    /**
     * Reads a boolean from the default SharedPreferences and returns defaultValue when the key is
     * absent.
     */
    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    private class CreationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.length;
        }

        @Override
        public Object getItem(int position) {
            return files[position];
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id can point to a different file after the folder is
            // listed again.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only this adapter's ImageViews come back as convertView, so the cast holds, and the
            // layout setup runs only for new views.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(CreationActivity.this);
                // Each cell is the full column width and 120 dp high.
                int size = (int) (120 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // Thumbnail, sampled down to about THUMB_SIZE pixels
            String path = files[position].getAbsolutePath();
            // The first pass, with inJustDecodeBounds, reads only the image size into options and
            // decodes no pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = BitmapHelper.sampleSize(options, THUMB_SIZE, THUMB_SIZE);
            options.inJustDecodeBounds = false;
            // The second pass decodes the reduced bitmap. For a file that is not a decodable image
            // the result is null, and the cell shows no picture.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
            return imageView;
        }
    }
}
