/*
 * Base class for the editor's stickers: subclasses draw into a box inset by handleRadius, and this
 * class draws the controls around it and interprets touch. On ACTION_DOWN the touch point picks a
 * mode (drag, delete or scale), and later MOVE and UP events act on that mode. The handles respond
 * only while the controls are visible. Moving, scaling and rotating change only the view's
 * translation, scale and rotation, never its layout size.
 */
package photo.villa.editor.editordiamonds.StickUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

// A sticker in the editor. It moves by drag. Its controls are a frame, a delete handle (top left)
// and a scale-and-rotate handle (bottom right). A tap runs the editor's click listener and then
// shows the controls and opens the opacity menu bound to this sticker.
public abstract class StickerView extends View implements OpacityMenu.Item {

    /**
     * Touch modes, chosen on ACTION_DOWN and kept until the next down event.
     */
    private static final int TOUCH_DRAG = 0;
    private static final int TOUCH_DELETE = 1;
    private static final int TOUCH_SCALE = 2;

    /**
     * A per-sticker OpacityMenu over the shared layouts; the SeekBar tag records which item it
     * drives.
     */
    private OpacityMenu opacityMenu;
    // 0..255, set by the opacity menu
    protected int opacity = 255;
    // Room around the content for the handles
    protected float handleRadius;

    private boolean controlsVisible = true;
    /**
     * Refilled on each draw and read by onTouchEvent, so handles are hit-tested against the box of
     * the last draw.
     */
    private RectF box = new RectF();
    private Paint framePaint, handlePaint, iconPaint;
    private int touchSlop;
    private int touchMode;
    private boolean moved;
    private float downX, downY, lastX, lastY;
    private float centerX, centerY, startDistance, startAngle, startScale, startRotation;

    public StickerView(Context context, SeekBar opacitySeekBar, LinearLayout opacityMenu, LinearLayout navigationMenu,
                       LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context);
        this.opacityMenu = new OpacityMenu(opacitySeekBar, opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp: at density 2 the handles have a 24-pixel radius, and the content is inset 24
        // pixels on each side.
        handleRadius = 12 * density;

        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(density);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(Color.DKGRAY);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setStrokeWidth(2 * density);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    // Draws the sticker itself into box
    protected abstract void drawContent(Canvas canvas, RectF box);

    // Hides the frame and the handles
    public void setControlItemsHidden() {
        controlsVisible = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // box corners are the handle centres, so circles of radius handleRadius fit exactly inside
        // the view's edges.
        box.set(handleRadius, handleRadius, getWidth() - handleRadius, getHeight() - handleRadius);
        drawContent(canvas, box);
        if (controlsVisible) {
            float icon = handleRadius / 2;
            canvas.drawRect(box, framePaint);
            canvas.drawCircle(box.left, box.top, handleRadius, handlePaint);
            canvas.drawLine(box.left - icon, box.top - icon, box.left + icon, box.top + icon, iconPaint);
            canvas.drawLine(box.left - icon, box.top + icon, box.left + icon, box.top - icon, iconPaint);
            canvas.drawCircle(box.right, box.bottom, handleRadius, handlePaint);
            canvas.drawLine(box.right - icon, box.bottom - icon, box.right + icon, box.bottom + icon, iconPaint);
            canvas.drawCircle(box.right, box.bottom, icon / 2, iconPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = TOUCH_DRAG;
                // The delete handle is tested first, so where both hit circles overlap (a box
                // diagonal under 4 * handleRadius) the touch deletes.
                if (controlsVisible && isOnHandle(event.getX(), event.getY(), box.left, box.top)) {
                    touchMode = TOUCH_DELETE;
                } else if (controlsVisible && isOnHandle(event.getX(), event.getY(), box.right, box.bottom)) {
                    touchMode = TOUCH_SCALE;
                    // Captures the centre, distance and angle once, so each move is measured
                    // against the gesture start instead of being accumulated.
                    startScaling(rawX, rawY);
                }
                downX = lastX = rawX;
                downY = lastY = rawY;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the slop also cancels a pending delete or click, because ACTION_UP
                // checks moved.
                if (Math.abs(rawX - downX) > touchSlop || Math.abs(rawY - downY) > touchSlop) {
                    moved = true;
                }
                if (touchMode == TOUCH_DRAG && moved) {
                    setTranslationX(getTranslationX() + rawX - lastX);
                    setTranslationY(getTranslationY() + rawY - lastY);
                } else if (touchMode == TOUCH_SCALE) {
                    scaleAndRotate(rawX, rawY);
                }
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // In scale mode ACTION_UP does nothing, and the new scale and rotation stay.
                if (touchMode == TOUCH_DELETE && !moved) {
                    removeSticker();
                } else if (touchMode == TOUCH_DRAG && !moved) {
                    performClick();
                }
                break;
        }
        return true;
    }

    // The editor's click listener hides the controls of every sticker and closes an open opacity menu,
    // so this sticker shows its controls and opens the menu afterwards. A second tap leaves the menu closed.
    @Override
    public boolean performClick() {
        // Taken before super.performClick(), whose listener closes the menu; read afterwards, it
        // could not detect a second tap.
        boolean menuWasMine = opacityMenu.isOpenFor(this);
        boolean handled = super.performClick();
        controlsVisible = true;
        invalidate();
        if (!menuWasMine) {
            opacityMenu.open(this);
        }
        return handled;
    }

    @Override
    public int getOpacity() {
        return opacity;
    }

    @Override
    public void setOpacity(int opacity) {
        // Subclasses apply opacity only while drawing, so a redraw is needed.
        this.opacity = opacity;
        invalidate();
    }

    private boolean isOnHandle(float x, float y, float handleX, float handleY) {
        // The hit circle is twice the drawn radius. With handleRadius 24, a touch up to 48 pixels
        // from the corner counts.
        return Math.hypot(x - handleX, y - handleY) <= 2 * handleRadius;
    }

    // The centre of the sticker on the screen stays in place while it is scaled and rotated
    private void startScaling(float rawX, float rawY) {
        int[] parentLocation = new int[2];
        ((View) getParent()).getLocationOnScreen(parentLocation);
        // The pivot defaults to the view's centre, where scale and rotation act. Translation is
        // added because it moves the view without changing getLeft or getTop.
        centerX = parentLocation[0] + getLeft() + getPivotX() + getTranslationX();
        centerY = parentLocation[1] + getTop() + getPivotY() + getTranslationY();
        startDistance = (float) Math.hypot(rawX - centerX, rawY - centerY);
        startAngle = (float) Math.atan2(rawY - centerY, rawX - centerX);
        startScale = getScaleX();
        startRotation = getRotation();
    }

    private void scaleAndRotate(float rawX, float rawY) {
        // A touch exactly on the centre gives a start distance of 0, and this guard avoids
        // dividing by it.
        if (startDistance > 0) {
            // Example: start scale 1 and start distance 100; a finger now at 150 gives 1.5, while
            // one at 10 would give 0.1 and is held at 0.2.
            float scale = Math.max(0.2f, startScale * (float) Math.hypot(rawX - centerX, rawY - centerY) / startDistance);
            setScaleX(scale);
            setScaleY(scale);
            float angle = (float) Math.atan2(rawY - centerY, rawX - centerX);
            // Adds the angle swept around the centre since the down point: a finger moving a
            // quarter turn rotates the sticker 90 degrees further.
            setRotation(startRotation + (float) Math.toDegrees(angle - startAngle));
        }
    }

    private void removeSticker() {
        // Released before removal, so the SeekBar no longer drives a detached sticker.
        opacityMenu.closeFor(this);
        ((ViewGroup) getParent()).removeView(this);
    }
}
