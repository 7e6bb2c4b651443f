/*
 * Callbacks for a two-step back press: a first press warns, a quick second press exits.
 */
package com.belvalin.hs.fdm.common.util;

public interface BackPressListener {

  /**
   * 超过返回间隔
   */
  void onBackWarning();

  /**
   * 未超过返回间隔
   */
  void onBackExit();

}
