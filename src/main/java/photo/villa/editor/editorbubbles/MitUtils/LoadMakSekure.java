/*
 * Loads the MakSekure native library once, when the class is initialized, so both native
 * string-returning methods resolve before any call.
 */
package photo.villa.editor.editorbubbles.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    Context context;

    static {
        System.loadLibrary("MakSekure");
    }
    public LoadMakSekure(Context context) {
        this.context = context;
    }

    public native String xsdjzfrop();

    public native String KetchAdsService();

}
