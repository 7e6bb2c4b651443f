/*
 * A plus/minus counter that keeps num within minNum..maxNum. Both buttons route through
 * changeCount, which either applies the step, shows the new value and reports onCountChanged, or
 * leaves num as it is and reports onMinReached or onMaxReached. Clicks are ignored while editable
 * is false.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.doctor.R;

public class CartAddSubView extends RelativeLayout {

    private int minNum = 1;
    private int maxNum = 30;

    private int num = 1;

    private boolean editable = true;

    private TextView numText;

    private OnCartCountChangeListener listener;

    public CartAddSubView(Context context) {
        super(context);
        initViews();
    }

    public CartAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cart_add_sub, this);
        numText = (TextView) findViewById(R.id.tv_num);
        numText.setText(String.valueOf(num));
        findViewById(R.id.iv_add).setOnClickListener(v -> {
            if(editable) {
                changeCount(1);
            }
        });
        findViewById(R.id.iv_sub).setOnClickListener(v -> {
            if(editable) {
                changeCount(-1);
            }
        });
    }

    /**
     * msp is the step, +1 or -1 from the buttons. With the default range 1..30: at num 1 a minus
     * gives 0 < 1, so onMinReached fires; at num 30 a plus gives 31 > 30, so onMaxReached fires.
     */
    private void changeCount(int msp) {
        if (msp < 0) {
            if (num + msp < minNum) {
                if (listener != null) {
                    listener.onMinReached();
                }
                return;
            }
        } else {
            // Checking Integer.MAX_VALUE first keeps num + msp below from overflowing to a
            // negative number and passing the range test.
            if (num == Integer.MAX_VALUE) {
                if (listener != null) {
                    listener.onMaxReached();
                }
                return;
            }
            if (num + msp > maxNum) {
                if (listener != null) {
                    listener.onMaxReached();
                }
                return;
            }
        }
        num += msp;
        numText.setText(String.valueOf(num));
        if (listener != null) {
            listener.onCountChanged(num);
        }
    }

    /**
     * Only stores the bounds; the current num is not adjusted, and the bounds apply from the next
     * button press.
     */
    public void setRange(int min, int max) {
        minNum = min;
        maxNum = max;
    }
    public void setEditEnable(boolean ep){
    editable = ep;
}
    /**
     * Sets and shows the value with no range check and without calling the listener.
     */
    public void setNum(int num){
        this.num = num;
        numText.setText(String.valueOf(this.num));
    }

    public void setOnCartCountChangeListener(OnCartCountChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCartCountChangeListener {
        void onCountChanged(int num);
        void onMinReached();
        void onMaxReached();
    }
}
