package com.belvalin.hs.g.fdm.common.view.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvalin.hs.g.fdm.common.view.picker.adapter.ArrayWheelAdapter;
import com.belvalin.hs.g.fdm.common.view.picker.view.PickerDialog;
import com.belvalin.hs.g.fdm.common.view.wheelview.lib.WheelView;

import java.util.List;

/**
 * One wheel of options (a PickerItem shows its picker text, anything else its string form) under
 * a cancel / title / confirm row. Confirm hands the chosen position to the listener. The list is
 * kept, not copied, and read again on each show, so a list filled in later is what is offered.
 */
public class OptionPicker<T> extends PickerDialog {
    private final WheelView wheel;
    private final TextView titleView;
    private List<T> items;
    private int selected;
    private OnOptionSelectedListener listener;

    public OptionPicker(Activity activity) {
        super(activity);
        titleView = addTitleRow(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        wheel = new WheelView(activity);
        contentContainer.addView(wheel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setPicker(List<T> items) {
        setItems(items);
    }

    public void setOptions(List<T> items) {
        setItems(items);
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    public void setCyclic(boolean cyclic) {
        wheel.setCyclic(cyclic);
    }

    public void setCycleEnabled(boolean cyclic) {
        setCyclic(cyclic);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnOptionSelectListener(OnOptionSelectedListener listener) {
        setOnOptionSelectedListener(listener);
    }

    /**
     * Sets the positions the first columns wheels start at on the next show. This picker has one
     * wheel, so option1 is the one that counts.
     */
    public void setSelectedPositions(int columns, int option1, int option2, int option3, int option4) {
        if (columns > 0) selected = option1;
    }

    @Override
    public void show(int style, int width, int x, int y, int gravity) {
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(selected);
        super.show(style, width, x, y, gravity);
    }

    private void confirm() {
        dismissPicker();
        if (items == null || items.isEmpty()) return;
        selected = wheel.getCurrentItem();
        if (listener != null) listener.onOptionSelected(selected, 0, 0);
    }

    public interface OnOptionSelectedListener {
        /** option1 is the chosen position; this picker has one wheel, so the others are 0. */
        void onOptionSelected(int option1, int option2, int option3);
    }
}
