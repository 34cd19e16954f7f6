/*
 * Bitmap memory cache for Volley's ImageLoader, keyed by URL, with sizes and capacity counted in
 * kilobytes. The default capacity is one eighth of the heap limit.
 */
package photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class LruBitmapCache extends LruCache implements ImageLoader.ImageCache {

    public LruBitmapCache() {
        this(defaultCacheSize());
    }

    public LruBitmapCache(int maxSize) {
        super(maxSize);
    }

    public static int defaultCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Example: a 256 MB heap limit is 262144 KB, which gives a cache of 32768 KB.
        return maxMemory / 8;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (Bitmap) value);
    }

    protected int sizeOfBitmap(String bitmapKey, Bitmap bitmapValue) {
        // The result is in KB to match maxSize. Example: 400 row bytes times a height of 100 is
        // 40000 bytes, which integer division turns into 39 KB. Bitmaps under 1 KB count as 0.
        return (bitmapValue.getRowBytes() * bitmapValue.getHeight()) / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return (Bitmap) get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
