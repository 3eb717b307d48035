/*
 * Keeps one Matrix as the image matrix and changes it in place: fitImage resets it to the fit
 * scale, centred, whenever the drawable or the view size changes, while pinch, double tap and drag
 * post scale or translate steps onto it. After each gesture step keepInView shifts the image back
 * so a side smaller than the view is centred and a larger side leaves no gap at the view's edges.
 * fitScale, set by fitImage, is both the lower bound for pinching and the reference for the double
 * tap.
 */
package view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view for forecast pictures: the image starts fitted and centred, pinch zooms it (up to
 * MAX_ZOOM times the fitted size), a drag moves it while zoomed, and a double tap switches between
 * double size and fitted.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    /** Scale at which the whole image fits the view. */
    private float fitScale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = currentScale();
                        // The target scale is clamped between fitScale and fitScale * MAX_ZOOM,
                        // and the applied step is target / scale; at scale 1 with fitScale 0.5, a
                        // factor of 3 gives 3, clamped to 2, so zoomBy(2).
                        float target = Math.max(fitScale,
                                Math.min(scale * detector.getScaleFactor(), fitScale * MAX_ZOOM));
                        zoomBy(target / scale, detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin treats a scale within 1% of fitScale as still fitted, so float
                // error does not keep a fitted image from zooming in.
                if (currentScale() > fitScale * 1.01f) {
                    fitImage();
                } else {
                    // Only reached when about fitted, so doubling stays below MAX_ZOOM times
                    // fitScale.
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // onScroll gives the previous position minus the current one, so negating it moves
                // the image the way the finger went.
                matrix.postTranslate(-dx, -dy);
                keepInView();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can set a drawable before this class's fields exist.
        if (matrix != null) {
            fitImage();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; returning true keeps the rest of each gesture coming to
        // this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** Fits the whole image into the view, centred. */
    private void fitImage() {
        Drawable d = getDrawable();
        // Without a drawable, a laid-out size or intrinsic dimensions (a colour drawable reports
        // -1) there is nothing to fit, and the matrix is left unchanged.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // A 1000x500 image in a 500x500 view gives min(0.5, 1.0) = 0.5, so it shows at 500x250 and
        // moves down by (500 - 250) / 2 = 125.
        fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
                (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fitScale) / 2,
                (getHeight() - d.getIntrinsicHeight() * fitScale) / 2);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        matrix.postScale(factor, factor, focusX, focusY);
        keepInView();
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Scaling is always uniform here, so the x scale alone gives the current zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Centres the image along a side where it is smaller than the view, and otherwise keeps its
     * edges from moving inside the view.
     */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // The drawable's bounds mapped through the matrix give where the image sits on screen now.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(correction(rect.left, rect.right, getWidth()),
                correction(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * Returns the shift for one axis; with size 100, an image spanning 10..70 is smaller and moves
     * by (100 - 60) / 2 - 10 = 10 to span 20..80, while one spanning 20..220 moves by -20 to start
     * at 0.
     */
    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
