/*
 * Draws a drawable scaled so that its longer side is BOX_SIZE pixels, while StickerView supplies
 * the handles, touch handling and opacity. The view measures as that content plus one handleRadius
 * of margin on each side. drawContent stretches the drawable over the box that onDraw computes.
 */
package photo.villa.editor.editordiamonds.StickUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.SeekBar;

// An image sticker: the drawable, fitted into a square of BOX_SIZE pixels
public class ClipArt extends StickerView {

    private static final int BOX_SIZE = 250;

    private Drawable drawable;
    private int contentWidth, contentHeight;

    public ClipArt(Context context, Drawable drawable, SeekBar opacitySeekBar, LinearLayout navigationMenu, LinearLayout opacityMenu,
                   LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context, opacitySeekBar, opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu);
        // mutate() gives this sticker its own drawable state, so setting alpha here does not
        // change other uses of the same resource.
        this.drawable = drawable.mutate();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Example: a 500x250 drawable gives scale 0.5 and content of 250x125 pixels.
        float scale = (float) BOX_SIZE / Math.max(width, height);
        contentWidth = Math.round(width * scale);
        contentHeight = Math.round(height * scale);
    }

    // Hides the frame and the handles
    public void clearSelection() {
        setControlItemsHidden();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs offered by the parent are ignored. The layout size is fixed, and later
        // resizing comes from view scale set by StickerView.
        setMeasuredDimension(contentWidth + 2 * (int) handleRadius, contentHeight + 2 * (int) handleRadius);
    }

    @Override
    protected void drawContent(Canvas canvas, RectF box) {
        drawable.setBounds((int) box.left, (int) box.top, (int) box.right, (int) box.bottom);
        drawable.setAlpha(opacity);
        drawable.draw(canvas);
    }
}
