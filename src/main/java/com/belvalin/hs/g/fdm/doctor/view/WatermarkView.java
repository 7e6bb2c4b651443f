/*
 * Draws a repeated, semi-transparent text watermark over the whole view, tilted by a rotation
 * angle. onDraw rotates the canvas about the view's centre and works out enough columns and rows
 * to cover the rotated area. It then shifts each row left by a random amount so the tiles do not
 * line up in columns. The setters change the text, size or angle and call invalidate so the next
 * draw uses them.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import java.security.SecureRandom;

public class WatermarkView extends View {
    private Paint paint;
    private String watermarkText = "水印示例";
    private int textSize = 30;
    private int textColor = Color.parseColor("#C8C9CC");
    private float rotation = -30f;

    /**
     * The spacings are converted to pixels once, at construction, using the system display
     * density.
     */
    private int spacingX = dp2px(30);
    private int spacingY = dp2px(50);

    public WatermarkView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * 将UI设计图上的像素dp转换，解决屏幕适配问题
     */
    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 2.75 gives
        // 82.5 + 0.5 = 83 px.
        int px = (int) (dp * density + 0.5f);
        return px;
    }


    /**
     * Returns a value in the inclusive range between the two arguments, given in either order;
     * equal arguments return that value.
     */
    private int randomInRange(int value1, int value2) {
        int max = Math.max(value1, value2);
        int min = Math.min(value1, value2);

        SecureRandom random = new SecureRandom();
        return min + random.nextInt(max - min + 1);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        // Alpha is set after setColor because setColor replaces the alpha with the colour's own,
        // which is opaque for this colour.
        paint.setAlpha(100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int wmWidth = getWidth();
        int wnHeight = getHeight();

        Rect textRect = new Rect();
        paint.getTextBounds(watermarkText, 0, watermarkText.length(), textRect);
        int textWidth = textRect.width();
        int textHeight = textRect.height();

        canvas.save();
        canvas.rotate(rotation, wmWidth / 2f, wnHeight / 2f);

        // Both counts cover 1.5 times a side plus one spacing, so the rotated grid still reaches
        // the corners. Example at 1080×1920 with spacingX 90 and text 120 px wide: (2880 + 90) /
        // 210 = 14, plus 1 gives 15 columns.
        int horNumber = (int) (((wmWidth > wnHeight ? wmWidth : wnHeight) * 1.5 + spacingX) / (spacingX + textWidth)) + 1;
        int verNumber = (int) ((wnHeight * 1.5 + spacingY) / (spacingY + textHeight)) + 1;

        // randomInRange picks each row's shift between these bounds and swaps them if reversed.
        // For 1080×1920, 0.7 × 1920 − 540 = 804 and 1080 / 4 = 270, so shifts fall between 270 and
        // 804 px. A new shift is drawn on every onDraw, so the pattern moves on each redraw.
        int offsetMin = (int) ((wmWidth > wnHeight ? wmWidth : wnHeight) * 0.7) - wmWidth / 2;
        offsetMin = offsetMin > 0 ? offsetMin : 0;
        int offsetMax = wmWidth / 4;

        for (int j = 0; j < verNumber; j++) {
            int offsetX = randomInRange(offsetMin, offsetMax);
            for (int i = 0; i < horNumber; i++) {
                float x = (spacingX + textWidth) * i - offsetX;
                // y is the text baseline, so adding textHeight keeps the first row below the top
                // edge before rotation.
                float y = (spacingY + textHeight) * j + textHeight;
                canvas.drawText(watermarkText, x, y, paint);
            }
        }

        canvas.restore();
    }


    /**
     * 旋转角度
     *
     * @param rotation 旋转角度
     */
    @Override
    public void setRotation(float rotation) {
        // super.setRotation is not called, so the view itself stays unrotated and only the angle
        // of the drawn text changes.
        this.rotation = rotation;
        invalidate();
    }

    /**
     * 字号
     *
     * @param textSize 字号
     */
    public void setTextSize(int textSize) {
        // The value goes to Paint.setTextSize, which takes pixels, not sp.
        this.textSize = textSize;
        paint.setTextSize(this.textSize);
        invalidate();
    }

    public void setWatermarkText(String watermarkText) {
        // Null or empty text is ignored and the previous text stays.
        if (TextUtils.isEmpty(watermarkText)) {
            return;
        }
        this.watermarkText = watermarkText;
        invalidate();
    }

    /**
     *
     * 控制水印各项参数
     */
    public static class WatermarkOptions {

        /**
         * 水印文本
         */
        public String text = "示例";

        /**
         * 字号
         */
        public int size = 30;

        /**
         * 旋转角度
         */
        public float rotation = -30f;

        public float getRotation() {
            return rotation;
        }

        public WatermarkOptions setSize(int size) {
            this.size = size;
            return this;
        }

        public WatermarkOptions setText(String text) {
            this.text = text;
            // In this static nested class WatermarkOptions.this is the same object as this, so
            // both setters return the instance for chaining.
            return WatermarkOptions.this;
        }

        public String getText() {
            return text;
        }

        public int getSize() {
            return size;
        }
    }


}
