/*
 * Fresco image view that the user can pinch to zoom, drag with one finger and reset with a
 * horizontal fling. Every touch goes to a scale detector and a gesture detector, and both add
 * their changes to one shared matrix. onDraw applies that matrix to the canvas around the normal
 * drawing, and resetZoom turns it back into the identity matrix.
 */
package in.zenladex.smsblast.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class PinchToZoomDraweeView extends SimpleDraweeView {

    public PinchToZoomDraweeView(Context context) {
        this(context, null);
    }

    public PinchToZoomDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchToZoomDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Zoom Change listener
     */
    public interface ZoomChangeListener {
    }

    private final ScaleGestureDetector.OnScaleGestureListener scaleListener =
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(final ScaleGestureDetector detector) {
                    final Matrix transform = new Matrix();
                    final float focusX = detector.getFocusX();
                    final float focusY = detector.getFocusY();
                    transform.postTranslate(-focusX, -focusY);
                    transform.postScale(detector.getScaleFactor(), detector.getScaleFactor());
                    /* Adding focus shift to allow for scrolling with two pointers down. */
                    final float focusShiftX = focusX - lastFocusX;
                    final float focusShiftY = focusY - lastFocusY;
                    transform.postTranslate(focusX + focusShiftX, focusY + focusShiftY);
                    // postConcat adds this step to the zoom built up so far instead of replacing
                    // it.
                    matrix.postConcat(transform);
                    lastFocusX = focusX;
                    lastFocusY = focusY;
                    invalidate();
                    return true;
                }

                @Override
                public boolean onScaleBegin(final ScaleGestureDetector detector) {
                    // The starting focus is recorded here so the first onScale sees no false jump
                    // from a stale focus.
                    lastFocusX = detector.getFocusX();
                    lastFocusY = detector.getFocusY();
                    return true;
                }
            };

    /**
     * Field initialisers run after the superclass constructor, so getContext() is already valid
     * here.
     */
    private final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);

    private final Matrix matrix = new Matrix();

    float lastFocusX;
    float lastFocusY;

    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener());

    public class SwipeGestureListener
            implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
        // distance traveled across the screen in X direction to invoke swipe
        private int swipeThreshold = 20;
        // speed in X direction to invoke swipe
        private int swipeVelocityThreshold = 10;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        /**
         * distanceX and distanceY are the previous position minus the current one, so they are
         * negated to make the content follow the finger.
         */
        @Override
        public boolean onScroll(MotionEvent e1,
                                MotionEvent e2,
                                float distanceX,
                                float distanceY) {
            matrix.postTranslate(-distanceX, -distanceY);
            invalidate();
            return true;

        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1,
                               MotionEvent e2,
                               float velocityX,
                               float velocityY) {

            // A fling in either horizontal direction resets the zoom when it covers more than 20
            // px and moves faster than 10 px/s. Vertical flings leave the zoom unchanged.
            if (e1.getX() - e2.getX() > swipeThreshold
                    && Math.abs(velocityX) > swipeVelocityThreshold) {
                // HORIZONTAL SCROLL
                // RIGHT TO LEFT
                resetZoom();
            } else if (e2.getX() - e1.getX() > swipeThreshold
                    && Math.abs(velocityX) > swipeVelocityThreshold) {
                // LEFT TO RIGHT
                resetZoom();
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    public void resetZoom() {
        matrix.reset();
        invalidate();
    }

    public void setOnZoomChangeListener(final ZoomChangeListener listener) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnZoomChangeListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Both detectors get every event so a pinch and a drag can be recognised from the same
        // stream of touches.
        this.scaleDetector.onTouchEvent(motionEvent);
        gestureDetector.onTouchEvent(motionEvent);
        super.onTouchEvent(motionEvent);
        // Returning true claims the whole gesture, so the later move and up events keep coming to
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving the canvas state and restoring it afterwards keeps the matrix confined to this
        // view's own drawing.
        int state = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(state);
    }
}
