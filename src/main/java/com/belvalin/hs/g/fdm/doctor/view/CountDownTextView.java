/*
 * Shows a countdown as mm:ss, or as hh:mm:ss once an hour or more remains. start builds a
 * CountDownTimer that calls updateText each second and then the finish listener. stop cancels it,
 * and start calls stop first, so one view runs one timer at a time.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountDownTextView extends AppCompatTextView {

    //时间记录
    private long totalSeconds;

    //计时器
    private CountDownTimer timer;

    private OnCountDownFinishListener finishListener;

    public CountDownTextView(Context context) {
        super(context);
    }


    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Splits seconds into h, m and s. For 3725 this gives 1, 2 and 5, shown as 01:02:05; 125 shows
     * as 02:05. Hours wrap at 24, so whole days are dropped.
     */
    private void updateText(long seconds) {
        long s = seconds % 60;
        seconds /= 60;
        long m = seconds % 60;
        seconds /= 60;
        long h = seconds % 24;
        String text;
        if (h == 0) {
            text = String.format("%02d:%02d", m, s);
        } else {
            text = String.format("%02d:%02d:%02d", h, m, s);
        }
        setText(text);
    }

    public void start(long seconds) {
        // Negative input is clamped to 0, so the timer finishes at once and shows 00:00.
        totalSeconds = seconds < 0 ? 0 : seconds;
        stop();
        timer = new CountDownTimer(totalSeconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {   //剩余时间回调
                // Integer division drops the partial second, so 2999 ms left shows as 2.
                updateText(millisUntilFinished / 1000);
            }


            @Override
            public void onFinish() {  //到时回调

                updateText(0);

                if (finishListener != null) {
                    finishListener.onFinish2();
                }
            }
        };

        timer.start();
    }


    public void stop(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }


    public interface OnCountDownFinishListener {
        void onFinish2();
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener onCountDownFinishListener){
        this.finishListener = onCountDownFinishListener;
    }

}
