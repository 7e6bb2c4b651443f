/*
 * Decides between a warning and an exit from how close together back-key presses arrive.
 */
package com.belvalin.hs.fdm.common.util;

import android.view.KeyEvent;

public class DoubleBackPressHandler {

  private long lastBackTime = 0;

  private int intervalMillis = 1000;

  private BackPressListener mListener;

  public DoubleBackPressHandler(BackPressListener listener, int interMillis) {
    mListener = listener;
    intervalMillis = interMillis;
  }

  /**
   * 处理按键点击 KEYCODE_BACK
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      long currTime = System.currentTimeMillis();

      // Example with 2000 ms: a press at 10000 warns and stores 10000; a press at 11500 is within
      // 2000, so it exits. An exit does not reset the stored time, so further quick presses also
      // exit. Only back-key down events are consumed (true).
      if ((currTime - lastBackTime) > intervalMillis) {
        mListener.onBackWarning();
        lastBackTime = System.currentTimeMillis();
      } else {
        mListener.onBackExit();
      }

      return true;
    }

    return false;
  }

}
