// Stands in for com.standlib.imagetasklib.bitmaputils.MediaStoreHelper: deletes a MediaStore row (the camera's pending picture).
package com.standlib.imagetasklib.bitmaputils;

import android.content.Context;
import android.net.Uri;

public class MediaStoreHelper {

    public static void deleteImage(Context context, Uri uri) {
        context.getContentResolver().delete(uri, null, null);
    }
}
