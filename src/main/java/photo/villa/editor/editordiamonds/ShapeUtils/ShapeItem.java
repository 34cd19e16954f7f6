/*
 * Holds the state of one placed photo through plain getters and setters: its view, a numeric id,
 * the bitmap as loaded, a masked copy, the chosen mask index and a current bitmap. It does no work
 * of its own. Each setter only stores the reference it is given, so the caller keeps the view and
 * the bitmaps in step.
 */
package photo.villa.editor.editordiamonds.ShapeUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

// One photo placed in the editor
public class ShapeItem {

    private ImageView imageView;
    private int id;
    private Bitmap originalBitmap;
    private Bitmap maskedBitmap;
    /**
     * An int field, so it reads 0 until setMaskIndex is called.
     */
    private int maskIndex;
    private Bitmap bitmap;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public void setMaskedBitmap(Bitmap maskedBitmap) {
        this.maskedBitmap = maskedBitmap;
    }

    public int getMaskIndex() {
        return maskIndex;
    }

    public void setMaskIndex(int maskIndex) {
        this.maskIndex = maskIndex;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
