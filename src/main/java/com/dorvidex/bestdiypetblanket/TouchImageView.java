package com.dorvidex.bestdiypetblanket;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view of the preview screen that zooms the picture with a pinch, between its fitted size
 * and four times that, around the fingers. The zoom is drawn by the view itself, so its drawing
 * cache holds what is shown.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    /**
     * Package-private so tests can read the current zoom.
     */
    float scale = MIN_SCALE;
    private float focusX, focusY;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale is clamped to the range 1 to 4. For example, 3.5 times a factor of 1.5
                // is 5.25, which is stored as 4.
                scale = Math.max(MIN_SCALE, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                // The zoom centre follows the fingers on every step. Before the first pinch it is
                // (0,0), which has no effect at scale 1.
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, so the view reacts only to pinches and not to clicks.
        return scaleDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save() and restore() keep the scale from applying to anything drawn after the image.
        canvas.save();
        canvas.scale(scale, scale, focusX, focusY);
        super.onDraw(canvas);
        canvas.restore();
    }
}
