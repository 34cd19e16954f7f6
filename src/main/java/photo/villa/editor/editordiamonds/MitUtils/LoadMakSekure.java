/*
 * Loads the native library MakSekure when the class is first initialised and exposes two native
 * methods that return strings.
 */
package photo.villa.editor.editordiamonds.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    Context context;

    public LoadMakSekure(Context con) {
        this.context = con;
    }

    static {
        System.loadLibrary("MakSekure");
    }

    public native String KetchAdsService();

    public native String xsdjzfrop();

}
