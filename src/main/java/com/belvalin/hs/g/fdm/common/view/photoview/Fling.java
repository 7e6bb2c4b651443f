/*
 * Hides the scroller behind a small interface for fling animations. A caller starts a fling, calls
 * computeScrollOffset each frame and reads getCurrX and getCurrY until it returns false, or stops
 * early with forceFinished. create always returns the ScrollerFling wrapper around
 * android.widget.Scroller.
 */
package com.belvalin.hs.g.fdm.common.view.photoview;

import android.content.Context;
import android.widget.Scroller;

public abstract class Fling {
    public abstract void fling(int startX, int startY, int velocityX, int
            velocityY, int minX, int maxX, int minY, int maxY,
                               int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean computeScrollOffset();

    public abstract int getCurrX();

    public abstract int getCurrY();

    private static class ScrollerFling extends Fling {
        private Scroller scroller;

        public ScrollerFling(Context context) {
            scroller = new Scroller(context);
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // Scroller.fling has no overscroll arguments, so overX and overY are ignored and the
            // fling stops at the min and max bounds.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }
    }

    public static Fling create(Context context) {
        return new ScrollerFling(context);
    }
}
