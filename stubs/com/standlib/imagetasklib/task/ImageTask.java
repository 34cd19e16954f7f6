// Stands in for com.standlib.imagetasklib's image task: saves the picture into the app folder ("1"), shares it ("2")
// or sets it as wallpaper ("3"). Not an AsyncTask: one instance is called again and again.
package com.standlib.imagetasklib.task;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.standlib.imagetasklib.bitmaputils.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageTask {

    private final Activity activity;
    private final String folderName;
    private final String shareText;

    public ImageTask(Activity activity, String folderName, String shareText) {
        this.activity = activity;
        this.folderName = folderName;
        this.shareText = shareText;
    }

    public void handleImage(Bitmap bitmap, String mode) {
        try {
            if ("1".equals(mode)) {
                saveImage(bitmap);
            } else if ("2".equals(mode)) {
                shareImage(bitmap);
            } else if ("3".equals(mode)) {
                setWallpaper(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastHelper.showToast(activity, "Something went wrong");
        }
    }

    private void saveImage(Bitmap bitmap) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".png");
        writePng(bitmap, file);
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()},
                new String[]{"image/png"}, null);
        ToastHelper.showToast(activity, "Image saved");
    }

    private void shareImage(Bitmap bitmap) throws IOException {
        File file = new File(activity.getExternalCacheDir(), "share_image.png");
        writePng(bitmap, file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        activity.startActivity(Intent.createChooser(share, "Share Image"));
    }

    private void setWallpaper(Bitmap bitmap) throws IOException {
        WallpaperManager.getInstance(activity).setBitmap(bitmap);
        ToastHelper.showToast(activity, "Wallpaper set");
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
