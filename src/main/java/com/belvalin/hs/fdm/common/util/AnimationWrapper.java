/*
 * Wraps an Android view animation loaded from a resource and relays its start, repeat and end
 * events to optional single-method listeners. The constructor loads the animation and registers
 * the wrapper as its listener. The chainable setters store the callbacks, and each overridden
 * method forwards its event only when the matching callback is non-null. Typical use is to
 * construct, optionally call withLinearInterpolator and the setters, then call startOn with the
 * target view.
 */
package com.belvalin.hs.fdm.common.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

public class AnimationWrapper implements Animation.AnimationListener {

    private Animation animation;
    private EndListener endListener;
    private StartListener startListener;
    private RepeatListener repeatListener;

    /**
     * 开始监听
     * <p>
     * onAnimationStart
     */
    public interface StartListener {
        public void onAnimationStart(Animation animation);
    }

    /**
     * 结束监听
     * <p>
     * onAnimationEnd
     */
    public interface EndListener {
        public void onAnimationEnd(Animation animation);
    }

    /**
     * 重复监听
     * <p>
     * onAnimationRepeat
     */
    public interface RepeatListener {
        public void onAnimationRepeat(Animation animation);
    }

    /**
     * 构造器
     *
     * @param context
     * @param ref
     */
    public AnimationWrapper(Context context, int ref) {
        // The wrapper registers itself once here, and the callbacks are read only when an event
        // fires, so a callback set before an event arrives still receives it.
        animation = AnimationUtils.loadAnimation(context, ref);
        animation.setAnimationListener(this);
    }

    /**
     * 设置有速率的插补器
     */
    public AnimationWrapper withLinearInterpolator() {
        // Replaces whatever interpolator the resource declared, so the animation runs at constant
        // speed.
        animation.setInterpolator(new LinearInterpolator());
        return this;
    }

    /**
     * 开始执行动画
     *
     * @param v
     */
    public void startOn(View v) {
        v.startAnimation(animation);
    }

    public AnimationWrapper setEndListener(EndListener endListener) {
        this.endListener = endListener;
        return this;
    }

    public AnimationWrapper setStartListener(StartListener startListener) {
        this.startListener = startListener;
        return this;
    }

    public AnimationWrapper setRepeatListener(RepeatListener repeatListener) {
        this.repeatListener = repeatListener;
        return this;
    }

    /**
     * Each forwarder passes on the Animation that fired and drops the event when no callback is
     * set.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (endListener != null) {
            endListener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (repeatListener != null) {
            repeatListener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (startListener != null) {
            startListener.onAnimationStart(animation);
        }
    }

}
