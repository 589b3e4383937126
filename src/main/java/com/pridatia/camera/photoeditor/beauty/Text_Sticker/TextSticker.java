package com.pridatia.camera.photoeditor.beauty.Text_Sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * A sticker that draws its text in one colour, or filled with a texture or gradient shader.
 * Sizes are in sp. resizeText() must run after the text, size or font change.
 */
public class TextSticker extends Sticker {
    private final DisplayMetrics metrics;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    /**
     * The text starts empty rather than null so the constructor's layout works before setText is
     * called.
     */
    private String text = "";
    private float minTextSize;
    private float maxTextSize;
    private StaticLayout staticLayout;
    private int width;
    private int height;

    public TextSticker(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        // This is 10 dp on every side. For example, density 3 gives 30 px.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        minTextSize = sp(6);
        maxTextSize = sp(32);
        // Laying out the empty text sets width, height and staticLayout before any draw.
        resizeText();
    }

    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics);
    }

    public void setText(String text) {
        // The layout is not rebuilt here, so the old text is drawn until resizeText() runs.
        this.text = text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setMinTextSize(float size) {
        // The size is taken in sp and stored in pixels.
        minTextSize = sp(size);
    }

    public void setMaxTextSize(float size) {
        maxTextSize = sp(size);
    }

    /**
     * Fills the text with the drawable, tiled and mirrored at its edges like the text screen's preview.
     */
    public void setTexture(Context context, int drawableRes) {
        textPaint.setShader(new BitmapShader(BitmapFactory.decodeResource(context.getResources(), drawableRes),
                Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
    }

    /**
     * Back to the plain text colour.
     */
    public void setDefaultTexture(Context context) {
        // With the shader removed, the colour from setTextColor shows again.
        textPaint.setShader(null);
    }

    public void setGradientText(Context context, Shader shader) {
        textPaint.setShader(shader);
    }

    /**
     * The font file name is taken under assets/textfonts.
     */
    public void setTextFontFile(Context context, String fontFile) {
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "textfonts/" + fontFile));
    }

    /**
     * Lays the text out at the maximum size, smaller (not below the minimum) while it is wider than
     * the screen, and fits the sticker's box to it.
     */
    public void resizeText() {
        // The limit is the screen width, not the view width. For example, a 1080 px screen with 30
        // px padding gives 1020.
        int maxWidth = metrics.widthPixels - 2 * padding;
        float size = maxTextSize;
        textPaint.setTextSize(size);
        // The size shrinks 1 px per step. At 3x scale it starts from 96 px (32 sp) and never goes
        // below 18 px (6 sp).
        while (size > minTextSize && Layout.getDesiredWidth(text, textPaint) > maxWidth) {
            // The clamp makes the last step land exactly on the minimum.
            size = Math.max(minTextSize, size - 1);
            textPaint.setTextSize(size);
        }
        // At the minimum size the text can still be too wide. The box is then capped at maxWidth
        // and StaticLayout wraps the text onto more lines. The floor of 1 keeps empty text at a
        // nonzero width.
        int textWidth = Math.max(1, Math.min(maxWidth, (int) Math.ceil(Layout.getDesiredWidth(text, textPaint))));
        staticLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        width = textWidth + 2 * padding;
        // The height grows with each wrapped line.
        height = staticLayout.getHeight() + 2 * padding;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The text is drawn inside the padding, matching the box that resizeText sized.
        canvas.translate(padding, padding);
        staticLayout.draw(canvas);
    }
}
