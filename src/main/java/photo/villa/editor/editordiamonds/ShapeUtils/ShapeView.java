/*
 * Shows one photo as the background of a child ImageView inside a frame sized to that bitmap.
 * onMeasure fits the bitmap into the space offered without changing its proportions. dispatchDraw
 * adds a white border on top when the photo is selected. onTouchEvent tells a drag from a tap
 * using the system touch slop, and a tap goes through performClick, which makes this photo the
 * item whose background alpha the shared SeekBar sets.
 */
package photo.villa.editor.editordiamonds.ShapeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import photo.villa.editor.editordiamonds.StickUtils.OpacityMenu;

// A photo in the editor: the masked bitmap is the background of its ImageView.
// It moves by drag; a tap runs the editor's click listener and then opens the opacity menu bound to this photo.
public class ShapeView extends FrameLayout implements OpacityMenu.Item {

    private ImageView imageView;
    private OpacityMenu opacityMenu;
    private Paint borderPaint;
    private boolean borderVisible = false;
    private int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public ShapeView(Context context, Bitmap bitmap, SeekBar opacitySeekBar, LinearLayout opacityMenu, LinearLayout navigationMenu,
                     LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context);
        // Each photo builds its own OpacityMenu over the same shared layouts and SeekBar, so which
        // item the menu drives is held in the SeekBar tag rather than in this object.
        this.opacityMenu = new OpacityMenu(opacitySeekBar, opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu);
        // Distance in pixels that a finger may move from the down point and still count as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        imageView = new ImageView(context);
        imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        addView(imageView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The photo starts centred in a RelativeLayout parent; dragging changes only its
        // translation, not this rule.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The border is 2 dp wide, so on a screen with density 3 it is 6 pixels.
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public ImageView getImageView() {
        return imageView;
    }

    // Hides the selection border
    public void clearSelection() {
        borderVisible = false;
        invalidate();
    }

    // The photo keeps its aspect ratio and is made smaller when it does not fit
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable background = imageView.getBackground();
        int width = 0;
        int height = 0;
        // Without a background of positive size, width and height stay 0 and the view measures as
        // empty.
        if (background != null && background.getIntrinsicWidth() > 0 && background.getIntrinsicHeight() > 0) {
            width = background.getIntrinsicWidth();
            height = background.getIntrinsicHeight();
            // Scale starts at 1, so the photo only ever shrinks and is never enlarged. Example: a
            // 2000x1000 bitmap offered 1080x1920 gets min(1, 0.54, 1.92) = 0.54, giving 1080x540.
            float scale = 1f;
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                scale = Math.min(scale, (float) MeasureSpec.getSize(widthMeasureSpec) / width);
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                scale = Math.min(scale, (float) MeasureSpec.getSize(heightMeasureSpec) / height);
            }
            width = (int) (width * scale);
            height = (int) (height * scale);
        }
        // The child is measured to exactly this size, so its background drawable stretches over
        // the whole frame.
        imageView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the border lies on top of the photo.
        if (borderVisible) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because changing the translation moves the view's own
        // coordinate system during the drag.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = rawX;
                downY = lastY = rawY;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves inside the slop still update lastX and lastY. Once moved turns true, the
                // photo follows only from that point, and the distance covered inside the slop is
                // never applied.
                if (Math.abs(rawX - downX) > touchSlop || Math.abs(rawY - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    setTranslationX(getTranslationX() + rawX - lastX);
                    setTranslationY(getTranslationY() + rawY - lastY);
                }
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture that never left the slop counts as a click.
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }

    // The editor's click listener clears every selection and closes an open opacity menu,
    // so this photo shows its border and opens the menu afterwards. A second tap leaves the menu closed.
    @Override
    public boolean performClick() {
        // Read before super.performClick(), because the editor's listener closes the menu. Read
        // afterwards, it could no longer tell a second tap from a first.
        boolean menuWasMine = opacityMenu.isOpenFor(this);
        boolean handled = super.performClick();
        borderVisible = true;
        invalidate();
        if (!menuWasMine) {
            opacityMenu.open(this);
        }
        return handled;
    }

    @Override
    public int getOpacity() {
        // The background drawable's alpha, 0..255; the SeekBar starts from this value when the
        // menu opens.
        return imageView.getBackground().getAlpha();
    }

    @Override
    public void setOpacity(int opacity) {
        imageView.getBackground().setAlpha(opacity);
    }
}
