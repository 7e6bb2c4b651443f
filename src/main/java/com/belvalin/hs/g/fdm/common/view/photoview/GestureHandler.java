/*
 * Turns raw touch events into drag, fling and scale callbacks on a GestureListener. create chooses
 * by SDK level from three nested handlers, each building on the one before. BaseGestureHandler
 * detects single-pointer drags past the touch slop and flings above the minimum fling velocity.
 * PointerGestureHandler follows one active pointer and hands over to another pointer when the
 * active one lifts. ScaleGestureHandler also feeds each event to a ScaleGestureDetector. The
 * listener is assigned by create after construction, and the handlers call it without a null
 * check.
 */
package com.belvalin.hs.g.fdm.common.view.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class GestureHandler {
    GestureListener listener;

    public interface GestureListener {
        void onDrag(float dx, float dy);

        void onFling(float startX, float startY, float velocityX, float
                velocityY);

        void onScale2(float scaleFactor, float focusX, float focusY);
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract boolean isInProgress();

    private static class BaseGestureHandler extends GestureHandler {
        private VelocityTracker velocityTracker;
        private boolean dragging;

        float lastX;
        float lastY;

        final float touchSlop;
        final float minFlingVelocity;

        public BaseGestureHandler(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // A fresh VelocityTracker is taken on every down and recycled on up or cancel,
                    // so velocity only covers the current gesture.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastX = getTouchX(ev);
                    lastY = getTouchY(ev);
                    dragging = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float x = getTouchX(ev);
                    float y = getTouchY(ev);
                    float dx = x - lastX;
                    float dy = y - lastY;

                    // lastX and lastY do not move until dragging starts, so dx and dy measure the
                    // total movement from the down point. With a slop of 8, moves of 5 and then 10
                    // pixels in x give no drag and then onDrag(10, 0), which includes the slop
                    // distance.
                    if (!dragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        dragging = Math.sqrt((dx * dx) + (dy * dy))
                                >= touchSlop;
                    }

                    // Once dragging, each move reports only its own delta, because lastX and lastY
                    // follow the finger; movements are added to the tracker only from this point.
                    if (dragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;

                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A fling is checked only if the gesture became a drag; a tap or a small move
                    // never flings.
                    if (dragging && velocityTracker != null) {
                        lastX = getTouchX(ev);
                        lastY = getTouchY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);

                        float vX = velocityTracker.getXVelocity();
                        float vY = velocityTracker.getYVelocity();

                        // If the velocity is greater than minVelocity, perform
                        // a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY))
                                >= minFlingVelocity) {
                            // The velocities are negated before they are passed on, and a fling
                            // happens when either axis reaches the minimum, so a fast vertical
                            // swipe with no horizontal speed still qualifies.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }

                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
            }
            // Always returns true, so the view keeps receiving the rest of each gesture.
            return true;
        }

        @Override
        public boolean isInProgress() {
            return false;
        }

        float getTouchX(MotionEvent ev) {
            return ev.getX();
        }

        float getTouchY(MotionEvent ev) {
            return ev.getY();
        }
    }

    @TargetApi(5)
    private static class PointerGestureHandler extends BaseGestureHandler {
        /**
         * Holds -1 when no pointer is down; activePointerIndex is recomputed on every event
         * because pointer indices can shift as fingers come and go.
         */
        private int activePointerId = -1;
        private int activePointerIndex = 0;

        public PointerGestureHandler(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The mask strips the pointer index bits so ACTION_POINTER_UP is recognised whichever
            // finger lifts.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int pointerIndex = (ev.getAction() &
                            MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                            MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);
                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                    break;
            }

            // findPointerIndex returns -1 when the pointer is absent; getX(-1) then throws, and
            // getTouchX and getTouchY fall back to the first pointer.
            activePointerIndex = ev.findPointerIndex(activePointerId != -1 ?
                    activePointerId : 0);
            return super.onTouchEvent(ev);
        }

        @Override
        float getTouchX(MotionEvent ev) {
            try {
                return ev.getX(activePointerIndex);
            } catch (Exception e) {
                return ev.getX();
            }
        }

        @Override
        float getTouchY(MotionEvent ev) {
            try {
                return ev.getY(activePointerIndex);
            } catch (Exception e) {
                return ev.getY();
            }
        }
    }

    @TargetApi(8)
    private static class ScaleGestureHandler extends PointerGestureHandler {
        /**
         * Forwards every scale step's factor and focus point to onScale2; onScaleBegin returns
         * true so the detector keeps tracking the pinch.
         */
        private final ScaleGestureDetector.OnScaleGestureListener
                scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScale2(detector.getScaleFactor(), detector
                        .getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };

        private final ScaleGestureDetector scaleDetector;

        public ScaleGestureHandler(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The detector sees each event before the drag logic, so a pinch can produce both
            // scale and drag callbacks; isInProgress shows whether a scale is underway.
            scaleDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }

        @Override
        public boolean isInProgress() {
            return scaleDetector.isInProgress();
        }
    }

    /**
     * Below ECLAIR only the single-pointer handler is used, below FROYO pointer tracking is added,
     * and FROYO or later also gets pinch scaling.
     */
    public static GestureHandler create(Context context, GestureListener
            listener) {
        int sdk = Build.VERSION.SDK_INT;
        GestureHandler gestureDetector;
        if (sdk < Build.VERSION_CODES.ECLAIR) {
            gestureDetector = new BaseGestureHandler(context);
        } else if (sdk < Build.VERSION_CODES.FROYO) {
            gestureDetector = new PointerGestureHandler(context);
        } else {
            gestureDetector = new ScaleGestureHandler(context);
        }

        gestureDetector.listener = listener;
        return gestureDetector;
    }
}
