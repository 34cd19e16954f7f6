/*
 * Decodes a picture file at a bounded size in two passes: the first reads only the dimensions, and
 * the second decodes with a power-of-two sample size.
 */
package photo.villa.editor.editordiamonds.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class BitmapLoader {

    private static final int MAX_SIZE = 1024;

    // Decodes the picture file at uri.getPath(), sampled down so that no side is larger than MAX_SIZE.
    public static Bitmap loadBitmap(Uri uri) {
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        // The sample size doubles until both sides fit. For 3000x2000 it tries 2, but 1500 is
        // still over 1024, so it goes to 4, which gives 750x500.
        while (options.outWidth / inSampleSize > MAX_SIZE || options.outHeight / inSampleSize > MAX_SIZE) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
