/*
 * Keeps two matrices for the attached ImageView: a base matrix that fits the drawable centred in
 * the view, and a supplementary matrix holding the user's zoom and pan, and every change
 * multiplies them into the draw matrix the view renders with. Touches pass to the scale detector
 * first and then to the gesture detector. Pinch and double tap go through zoomTo, drags translate
 * the supplementary matrix, and both end in checkBounds, which recentres or clamps the picture.
 * update rebuilds the base matrix and clears the zoom, so it has to run whenever the drawable or
 * the view's size changes.
 */
package com.melbelio.patient.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Matrix zoom for an ImageView: the picture is fitted to the view, then pinch (1x-3x), double tap
 * (1x/2x) and drag (when zoomed) move it. While zoomed the parent pager gets the touch only once
 * the picture's edge is reached.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * The bound is relative to the fitted size, because getScale reads only suppMatrix; the lower
     * bound of 1 is written into zoomTo.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    public interface OnPhotoTapListener {
        /** x and y are fractions of the shown photo (of the view while no photo is shown). */
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    /**
     * Maps intrinsic drawable pixels to the fitted position; only update changes it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Applied after baseMatrix, so its translations and zoom focus points are in view pixels.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Also read by getDisplayRect, so that rectangle reflects the last apply call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer overwritten by every getScale call.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        // ImageView uses the image matrix only with the MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous scale event, so multiplying by
                // the current scale gives the absolute target, e.g. 1.5 × 1.1 = 1.65.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF r = getDisplayRect();
                    if (r == null) {
                        // With no drawable the tap is measured against the view; max(1, …) keeps
                        // the division off zero while the view has no size.
                        r = new RectF(0, 0, Math.max(1, imageView.getWidth()), Math.max(1, imageView.getHeight()));
                    }
                    // Example: picture spanning x 100–500 and a tap at 300 gives 0.5; taps on the
                    // letterbox fall outside 0–1.
                    photoTapListener.onPhotoTap(imageView, (e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 0.01 margin absorbs float drift after zooming back to 1; reset also clears
                // the pan.
                if (getScale() > 1.01f) {
                    suppMatrix.reset();
                    apply();
                } else {
                    zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Skips panning while a pinch runs, so two-finger moves only zoom.
                if (scaleDetector.isInProgress()) {
                    return true;
                }
                RectF before = getDisplayRect();
                // Unzoomed, the drag is not consumed and goes to the parent pager.
                if (before == null || getScale() <= 1.01f) {
                    allowParentIntercept(true);
                    return false;
                }
                float left = before.left;
                // dx and dy are the distance scrolled (previous point minus current), so negating
                // them moves the picture with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                checkBounds();
                // At the edge the drag goes on to the pager (next or previous photo).
                RectF after = getDisplayRect();
                // A mainly horizontal drag whose left edge checkBounds held still (under 1 px)
                // means the picture is pinned at a side.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(after.left - left) < 1f) {
                    allowParentIntercept(true);
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Fits a new drawable (or a new view size) to the view and drops the zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth(), vh = imageView.getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits; a move keeps the zoom, which update would drop.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each gesture starts by deciding from the current zoom; a second finger then always
            // blocks the parent so the pinch isn't taken.
            allowParentIntercept(getScale() <= 1.01f);
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            allowParentIntercept(false);
        }
        // The scale detector runs first so isInProgress is current when onScroll runs.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void allowParentIntercept(boolean allow) {
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Only the x scale is read; every postScale here uses equal factors.
        return values[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale));
        // Example: at 2.5 asking for 4 clamps to 3, so the factor is 1.2; the focus point stays
        // where it is on screen.
        float factor = target / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
    }

    /** Centres a photo smaller than the view and keeps a larger one covering it. */
    private void checkBounds() {
        // Applied first so getDisplayRect measures the new matrix.
        apply();
        RectF r = getDisplayRect();
        if (r == null) {
            return;
        }
        int vw = imageView.getWidth(), vh = imageView.getHeight();
        float dx = 0, dy = 0;
        if (r.width() <= vw) {
            // Example: view 400 wide, picture 300 wide at left 20: dx = 50 − 20 = 30, centring it.
            dx = (vw - r.width()) / 2 - r.left;
        } else if (r.left > 0) {
            // Wider than the view: gaps at either side are closed by moving that edge to the
            // view's edge.
            dx = -r.left;
        } else if (r.right < vw) {
            dx = vw - r.right;
        }
        if (r.height() <= vh) {
            dy = (vh - r.height()) / 2 - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < vh) {
            dy = vh - r.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // Base first, then the user's transform, so the latter acts in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Intrinsic bounds mapped through the last applied matrix, in view pixels.
        drawMatrix.mapRect(r);
        return r;
    }
}
