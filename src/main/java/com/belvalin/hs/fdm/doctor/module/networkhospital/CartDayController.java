/*
 * Keeps a follow-up day count for a screen that has a check toggle, a plus/minus counter and four
 * preset day buttons, and keeps the three in step. Picking a preset or changing the counter
 * updates dayCount. The toggle only shows or hides the input and decides whether getDayCount
 * reports a value at all. The root view passed in must contain every referenced id, because
 * initViews looks each one up once and keeps it.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.view.CartAddSubView;

/**
 * -控件：天数复选框(R.id.tv_check)、天数选择（R.id.cav_day)、快捷天数 (R.id.tv_day_3...R.id.tv_day_28)
 * -数据: 天数(默认 3)
 * -动作:
 *   1. 控件交互: tv_check 切换天数选择的可见性; 点击快捷天数 (tv_day_3...tv_day_28) 更新天数
 *   2. 天数选择(cav_day)的更新: 更新天数并清除快捷天数的 selected, 超出 1 - 30 时会有不同提示
 *   3. 设置天数： tv_check 自身的选中状态和 cav_day 的可见性随之改变
 * -接口：获取天数、设置天数、设置是否可编辑
 */
public class CartDayController {

    private CartAddSubView cartView;
    private View rootView;
    private TextView checkView;
    private TextView[] dayViews;
    /**
     * Starts at 3, and goes back to 3 whenever setDayCount(null) turns the toggle off.
     */
    private int dayCount = 3;
    private LinearLayout constantDayLayout;

    public CartDayController(View rootView) {
        this.rootView = rootView;
        initViews();
    }

    /**
     * The hidden counter uses INVISIBLE, so it keeps its space, while the preset row uses GONE and
     * collapses.
     */
    private void updateVisibility(){
        if (checkView.isSelected()) {
            cartView.setVisibility(View.VISIBLE);
            constantDayLayout.setVisibility(View.VISIBLE);
        } else {
            cartView.setVisibility(View.INVISIBLE);
            constantDayLayout.setVisibility(View.GONE);
        }
    }

    private void initViews(){
        constantDayLayout = rootView.findViewById(R.id.ll_constant_day);
        dayViews = new TextView[]{
                rootView.findViewById(R.id.tv_day_3),
                rootView.findViewById(R.id.tv_day_7),
                rootView.findViewById(R.id.tv_day_14),
                rootView.findViewById(R.id.tv_day_28)
        };
        // Each preset's day value is stored in its tag, and the click listener reads it back as an
        // Integer.
        dayViews[0].setTag(3);
        dayViews[1].setTag(7);
        dayViews[2].setTag(14);
        dayViews[3].setTag(28);

        cartView = rootView.findViewById(R.id.cav_day);
        cartView.setRange(1, 30);
        cartView.setNum(dayCount);
        cartView.setOnCartCountChangeListener(new CartAddSubView.OnCartCountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                // A count stepped or typed on the counter no longer matches a preset, so every
                // preset loses its highlight.
                dayCount = count;
                for (TextView dayView : dayViews) {
                    dayView.setSelected(false);
                }
            }

            @Override
            public void onMinReached() {
                DialogToastUtils.showShortToast(rootView.getContext(), "建议复诊天数不能少于1天");
            }

            @Override
            public void onMaxReached() {
                DialogToastUtils.showShortToast(rootView.getContext(), "建议复诊天数不能超过30天");
            }
        });


        View.OnClickListener quiteCheckListener = v -> {
            // Clicking the preset that is already selected does nothing.
            if (v.isSelected())
                return;
            for (TextView dayView : dayViews) {
                // Only the clicked preset is highlighted, matched by view id. For example, tapping
                // the 14-day button selects it, sets dayCount to 14 and moves the counter to 14.
                dayView.setSelected(dayView.getId() == v.getId());
            }
            int tag = (Integer) v.getTag();
            dayCount = tag;
            cartView.setNum(tag);
        };
        for (TextView dayView : dayViews) {
            dayView.setOnClickListener(quiteCheckListener);
        }

        checkView = rootView.findViewById(R.id.tv_check);
        checkView.setOnClickListener(v -> {
            checkView.setSelected(!checkView.isSelected());
            updateVisibility();
        });
    }

    public Integer getDayCount(){
        // Returns null while the toggle is off, even though dayCount still holds a number.
        return checkView.isSelected() ? dayCount : null;
    }

    public void setDayCount(Integer count){
        // null means no follow-up: the toggle goes off and the count returns to 3. Any other value
        // turns the toggle on.
        if (count == null) {
            checkView.setSelected(false);
            dayCount = 3;
        } else {
            dayCount = count;
            checkView.setSelected(true);
        }
        cartView.setNum(dayCount);
        // The presets are cleared even when count equals 3, 7, 14 or 28.
        for (TextView dayView : dayViews) {
            dayView.setSelected(false);
        }
        updateVisibility();
    }

    /**
     * Presets, counter and toggle are enabled or disabled together, so a read-only screen cannot
     * change the count through any of them.
     */
    public void setEditable(boolean editable){
        for (TextView dayView : dayViews) {
            dayView.setEnabled(editable);
        }
        cartView.setEditEnable(editable);
        checkView.setEnabled(editable);
    }
}
