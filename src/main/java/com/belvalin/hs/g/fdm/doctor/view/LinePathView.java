/*
 * Collects finger strokes into one Path and paints it: onTouchEvent extends the path for each
 * handled event and keeps the last point, onDraw fills the back colour and then strokes the path,
 * and clear empties the path and resets touched.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: the finger's strokes are drawn in black over the back colour. getTouched tells
 * whether anything has been drawn since the last clear.
 */
public class LinePathView extends View {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backColor = Color.TRANSPARENT;
    private boolean touched;
    private float lastX;
    private float lastY;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the midpoint to the new point is the
                // end, which smooths the line; with last (0,0) and new (10,20) the curve ends at
                // (5,10).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                // Only a move sets touched, so a tap that never moves does not count as drawn.
                touched = true;
                break;
            case MotionEvent.ACTION_UP:
                // Finishes the stroke at the point where the finger lifted.
                path.lineTo(x, y);
                performClick();
                break;
            default:
                // Other actions are not consumed and leave lastX and lastY unchanged.
                return false;
        }
        // Saved after each handled event so the next move curves from this point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Filled first so the strokes lie on top; the transparent default leaves the background
        // behind the view showing.
        canvas.drawColor(backColor);
        canvas.drawPath(path, paint);
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        invalidate();
    }

    public boolean getTouched() {
        return touched;
    }

    public void clear() {
        path.reset();
        touched = false;
        invalidate();
    }
}
