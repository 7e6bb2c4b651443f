/*
 * Detects the soft keyboard opening and closing by watching global layout passes on a view. On
 * each pass it compares the window's visible frame with the root view's height and notifies the
 * registered listeners only when the shown/hidden state flips. The constructor registers itself
 * with the view tree, so listeners added afterwards receive every later change.
 */
package com.belvalin.hs.g.fdm.doctor.module.healtheducation;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘的弹出与收起
 */
public class KeyboardVisibilityObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;

    private final List<KeyboardVisibilityListener> listeners = new ArrayList<>();
    /**
     * Last state reported to listeners; it lets repeated layout passes with the same keyboard
     * state be ignored.
     */
    private boolean keyboardShown;

    public KeyboardVisibilityObserver(View rootView) {
        this(rootView, false);
    }
    /**
     * keyboardShown seeds the starting state, so the first notification is a show only if the
     * keyboard appears while this is false.
     */
    public KeyboardVisibilityObserver(View rootView, boolean keyboardShown) {
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;
        ViewTreeObserver viewTreeObserver = this.rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(this);

    }


    public interface KeyboardVisibilityListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    private void notifyKeyboardHidden() {
        for(KeyboardVisibilityListener listener : listeners) {
            if(listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        for(KeyboardVisibilityListener listener : listeners) {
            if(listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    /**
     * Listeners are kept in insertion order and notified in that order; null entries are skipped
     * during notification rather than rejected here.
     */
    public void addListener(KeyboardVisibilityListener listener) {
        listeners.add(listener);
    }


    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        int rootViewHeight = rootView.getRootView().getHeight();
        // The keyboard height is the root height minus the visible frame height. For example, a
        // root of 1920 with a frame from top 0 to bottom 1100 gives 820.
        int keyboardHeight = rootViewHeight - (r.bottom - r.top);


        // Crossing above 300 reports shown and crossing below 300 reports hidden, each only once
        // per change. A height of exactly 300 changes nothing.
        if (!keyboardShown && keyboardHeight > 300) {
            keyboardShown = true;
            notifyKeyboardShown(keyboardHeight);
        } else if (keyboardShown && keyboardHeight < 300) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
        Log.e("高度",keyboardHeight+"");

    }


}
