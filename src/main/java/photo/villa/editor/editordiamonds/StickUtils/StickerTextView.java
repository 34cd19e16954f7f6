/*
 * Renders a single line of text in the sticker box, shrunk to fit, while StickerView provides
 * placement, handles and opacity. Each setter stores a value and calls invalidate. drawContent
 * then chooses between the stored shader and the plain colour on every draw. A pattern or gradient
 * set later replaces the earlier shader.
 */
package photo.villa.editor.editordiamonds.StickUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import photo.villa.editor.editordiamonds.utils.BitmapHelper;
import photo.villa.editor.editordiamonds.utils.ColorPalettes;

// A text sticker, drawn on one line with the colour, font, pattern or gradient chosen on the text screen
public class StickerTextView extends StickerView {

    /**
     * Empty by default, so a new sticker draws no text until settext is called.
     */
    private String text = "";
    /**
     * Used only while no shader is set; the setAlpha call in drawContent then replaces its alpha
     * with opacity.
     */
    private int textColor;
    private Shader shader;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerTextView(Context context, SeekBar opacitySeekBar, LinearLayout opacityMenu, LinearLayout navigationMenu,
                           LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context, opacitySeekBar, opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu);
    }

    public void settext(String text) {
        this.text = text;
        invalidate();
    }

    public void settextcolor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void settypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    // Tiles pattern position of BitmapHelper.patternList over the text
    public void setshader(int position, boolean enabled) {
        if (enabled) {
            // position indexes BitmapHelper.patternList, and the pattern bitmap is decoded again
            // on every call.
            Bitmap pattern = BitmapFactory.decodeResource(getResources(), BitmapHelper.patternList.get(position).getResourceId());
            shader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            invalidate();
        }
    }

    // Fills the text with gradient position (0..13, the text screen's order)
    public void setColorCombinationShaderAddText(int position, boolean enabled) {
        if (enabled) {
            // The table has 14 gradients, so a position outside 0..13 throws
            // ArrayIndexOutOfBoundsException.
            int[][] gradients = {ColorPalettes.getRainbowColors(), ColorPalettes.getYellowOrangeColors(), ColorPalettes.getRedBlueColors(),
                    ColorPalettes.getOrangePinkColors(), ColorPalettes.getTealGreyColors(), ColorPalettes.getCyanBlueColors(),
                    ColorPalettes.getYellowGreenColors(), ColorPalettes.getLtBlueGreenColors(), ColorPalettes.getDpOrangeBlueGreyColors(),
                    ColorPalettes.getDpOrangePurpleColors(), ColorPalettes.getTealPinkColors(), ColorPalettes.getPurpleOrangeColors(),
                    ColorPalettes.getTealLightBlueColors(), ColorPalettes.getCyanLightGreenColors()};
            // The gradient runs vertically over 150 pixels and repeats mirrored beyond that band;
            // the 180 degree rotation about the origin flips its direction.
            shader = new LinearGradient(0, 0, 0, 150, gradients[position], null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(180);
            shader.setLocalMatrix(matrix);
            invalidate();
        }
    }

    @Override
    protected void drawContent(Canvas canvas, RectF box) {
        if (shader != null) {
            textPaint.setShader(shader);
            // With a shader, the colour supplies only the alpha, and setAlpha on the next line
            // replaces it.
            textPaint.setColor(Color.BLACK);
        } else {
            textPaint.setShader(null);
            textPaint.setColor(textColor);
        }
        textPaint.setAlpha(opacity);

        // The text fills the height of the box, or its width when it is long
        textPaint.setTextSize(box.height() * 0.6f);
        float width = textPaint.measureText(text);
        if (width > box.width()) {
            textPaint.setTextSize(textPaint.getTextSize() * box.width() / width);
            width = textPaint.measureText(text);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent centres the glyphs on
        // centerY instead of putting the baseline there.
        canvas.drawText(text, box.centerX() - width / 2, box.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
