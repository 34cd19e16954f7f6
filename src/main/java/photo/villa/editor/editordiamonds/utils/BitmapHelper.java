package photo.villa.editor.editordiamonds.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import photo.villa.editor.editordiamonds.ShapeUtils.PatternItem;
import photo.villa.editor.editordiamonds.ShapeUtils.ShapeItem;

public class BitmapHelper {

    // The photos placed in the editor
    public static ArrayList<ShapeItem> shapeItems = new ArrayList<>();
    // The text patterns; AddtextActivity fills it once
    public static ArrayList<PatternItem> patternList = new ArrayList<>();
    // Font files under assets/style/
    public static String[] fontFiles = {"DejaVuSans.ttf", "DejaVuSans-Bold.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};
    // The merged picture that FinalActivity shows, saves and sets as wallpaper
    public static Bitmap finalBitmap;

    // Draws the photo layer and the sticker layer on top of it (both fill the same FrameLayout) into one bitmap.
    public static Bitmap captureLayers(RelativeLayout editLayer, RelativeLayout stickerLayer) {
        Bitmap bitmap = Bitmap.createBitmap(editLayer.getWidth(), editLayer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        editLayer.draw(canvas);
        stickerLayer.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    // Decodes a drawable resource, sampled down to about reqWidth x reqHeight.
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    // The largest power of two by which a picture of the measured size can be sampled down
    // and still be at least reqWidth x reqHeight.
    public static int sampleSize(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (bounds.outWidth / (inSampleSize * 2) >= reqWidth && bounds.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
