package photo.villa.editor.editordiamonds.utils;

import android.content.Context;

public class UriPathResolver {

    // Returns the file system path of a picture; callers pass a Uri's path, which is a file path already.
    public static String resolvePath(Context context, String path) {
        return path;
    }
}
