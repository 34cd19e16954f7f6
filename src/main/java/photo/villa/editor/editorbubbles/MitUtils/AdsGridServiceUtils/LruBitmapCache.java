package photo.villa.editor.editorbubbles.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * A memory LRU cache for bitmaps.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements
        ImageLoader.ImageCache {


    @Override
    protected int sizeOf(String key, Bitmap bitmap){
        return getBitmapSize(key, bitmap);
    }

    /**
     * Constructor for default max size which uses an eighth of the app's available memory.
     */
    public LruBitmapCache() {
        this(getDefaultCacheSize());
    }

    /**
     * Constructor with max size as parameter.
     * @param maxSize for this cache to use, in kilobytes.
     */
    public LruBitmapCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Returns a default cache size based on app's available memory.
     * @return an eighth of the app's max memory, in kilobytes.
     */
    public static int getDefaultCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        return cacheSize;
    }

    /**
     * Get size of bitmap.
     * @param key of bitmap; not used by default
     * @param bitmap to calculate size for.
     * @return size of bitmap in KB.
     */
    protected int getBitmapSize(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

}
