/*
 * Lays out code/value items as wrapping rows of inflated child layouts, each holding a CheckBox
 * and a date TextView, and lets several items be checked, each with its own date. addItem fills
 * the lists checkBoxes and dateViews at matching indexes, and every lookup pairs a box with its
 * date view by that index. onMeasure stores the last row index in rowCount, and onLayout sizes its
 * per-row alignment offsets from it, so layout relies on a measure having run first. A click on a
 * box updates date visibility and notifies the listener, and a click on a date opens the bound
 * picker. The read methods scan the boxes in insertion order.
 */
package com.belvalin.hs.checkable.fdm.common.view.radiogroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.Attrs;
import app.base.ViewIds;

import com.belvalin.hs.g.fdm.common.view.picker.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 带有时间选择控件的多选控件
 */
public class CodeValueDateRadioGroup extends ViewGroup implements View.OnClickListener {

    private int childMarginHorizontal = 0;
    private int childMarginVertical = 0;
    private int childLayoutRes = 0;
    private int gravity = 1;// 0:居中，1:靠左，其他:靠右
    /**
     * setItemChecked formats preset dates with this. bindTimePicker replaces it and hands the same
     * format to the picker.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DatePickerDialog timePicker;
    /**
     * checkBoxes and dateViews are index-aligned: entry i of each comes from the same inflated
     * child. setItems clears both together so the pairing holds.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    private List<TextView> dateViews = new ArrayList<>();
    private List<CodeValueItem> items = new ArrayList<>();
    /**
     * onMeasure and onLayout overwrite this from getChildCount(), so the increment in addItem is
     * only a running count.
     */
    private int childCount = 0;
    /**
     * Last row index found by the latest onMeasure. onLayout allocates rowCount + 1 offsets from
     * it.
     */
    private int rowCount = 0;
    private boolean layoutDirty;// 布局修改标识，子View被添加或者删除，需要为true

    private OnCheckedChangeListener listener;

    public CodeValueDateRadioGroup(Context context) {
        this(context, null);
    }

    public CodeValueDateRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Margins default to 15 and 5 px when the attributes are absent. A missing child_layout
     * throws, so later inflation always has a resource id.
     */
    public CodeValueDateRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, Attrs.CodeValueRadioGroup);
        childMarginHorizontal = a.getDimensionPixelSize(Attrs.CodeValueRadioGroup_child_margin_horizontal, 15);
        childMarginVertical = a.getDimensionPixelSize(Attrs.CodeValueRadioGroup_child_margin_vertical, 5);
        childLayoutRes = a.getResourceId(Attrs.CodeValueRadioGroup_child_layout, 0);
        gravity = a.getInt(Attrs.CodeValueRadioGroup_gravity, 1);
        if (childLayoutRes == 0) {
            throw new RuntimeException("The attr 'child_layout' must be specified!");
        }
        a.recycle();
    }

    /**
     * 更新日期可见状况，如果父按钮点击了，则对应的view显示，否则隐藏
     */
    private void updateDateVisibility() {
        // Unchecked rows use INVISIBLE rather than GONE, so the hidden date keeps its space and
        // the row widths measured earlier still match.
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                dateViews.get(i).setVisibility(VISIBLE);
            } else {
                dateViews.get(i).setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 加载子项布局，根布局必须是LinearLayout
     */
    private LinearLayout getChild() {
        // Inflating with this group as parent but attachToRoot false gives the root layout params
        // from this group without adding it. addItem attaches it later with addView.
        View childView = LayoutInflater.from(getContext()).inflate(childLayoutRes, this, false);
        if (childView instanceof LinearLayout) {
            return (LinearLayout) childView;
        }
        throw new RuntimeException("The attr child_layout's root must be a LinearLayout!");
    }

    /**
     * 绑定一个时间选择框
     *
     * @param timePicker 时间选择框
     * @param sdf        格式化工具
     */
    public void bindTimePicker(DatePickerDialog timePicker, SimpleDateFormat sdf) {
        // Unlike setTimePicker, this also swaps the format that setItemChecked uses for date text.
        // Call it before checking items so their text matches the picker's format.
        this.timePicker = timePicker;
        this.dateFormat = sdf;
        this.timePicker.setDateFormat(sdf);
    }

    public void addItems(List<? extends CodeValueItem> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        for (CodeValueItem item : items) {
            addItem(item);
        }
    }

    /**
     * The inflated layout must contain the ids cb_code and tv_date. The box keeps the item code as
     * its tag, and every later lookup casts that tag back to String. Both views get this group as
     * click listener, and onClick tells them apart by type. Returns false only for a null item.
     */
    public boolean addItem(CodeValueItem item) {
        if (item != null) {
            LinearLayout view = getChild();
            CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.cb_code);
            checkBox.setText(item.getValue());
            checkBox.setTag(item.getCode());
            checkBox.setOnClickListener(this);
            TextView dateView = (TextView) view.findViewById(ViewIds.tv_date);
            dateView.setOnClickListener(this);
            checkBoxes.add(checkBox);
            dateViews.add(dateView);
            addView(view);
            this.items.add(item);
            childCount++;
            layoutDirty = true;
            postInvalidate();
            return true;
        }
        return false;
    }

    /**
     * 按编码勾选一个选项
     *
     * @param code 编码
     * @param date 勾选日期
     */
    public boolean checkItem(String code, Date date) {
        return setItemChecked(code, date, true);
    }

    /**
     * Scans every box by tag, so with duplicate codes the last match wins. An empty or unknown
     * code returns false. setChecked does not go through onClick, so the listener is not told of
     * these changes.
     */
    public boolean setItemChecked(String code, Date date, boolean checked) {
        if (!TextUtils.isEmpty(code)) {
            CheckBox checkedBox = null;
            TextView dateView = null;
            for (int i = 0; i < checkBoxes.size(); i++) {
                CheckBox box = checkBoxes.get(i);
                if (((String) (box.getTag())).equals(code)) {
                    checkedBox = box;
                    dateView = dateViews.get(i);
                }
            }
            if (null == checkedBox) {
                return false;
            }
            if (checked) {
                if (null != date) {
                    dateView.setText(dateFormat.format(date));
                    // The Date stored as a tag is what getCheckedCodeDates returns, apart from the
                    // displayed text.
                    dateView.setTag(date);
                }
                dateView.setVisibility(VISIBLE);
            } else {
                // Unchecking hides the date but keeps its text and tag, so re-checking with a null
                // date shows the old date again.
                dateView.setVisibility(INVISIBLE);
            }
            checkedBox.setChecked(checked);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins the checked codes in insertion order with commas and drops the trailing one. For
     * example, checked A and C give "A,C", and no checked box gives the empty string.
     */
    public String getCheckedCode() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                result.append((String) checkBoxes.get(i).getTag()).append(",");
            }
        }
        if (result.length() > 0) {
            return result.substring(0, result.length() - 1);
        }
        return "";
    }

    /**
     * Builds one DateCodeValueItem per checked box from its code tag, its shown text as value, and
     * the Date tag of its date view. The date is null when none was stored.
     */
    public List<DateItem> getCheckedCodeDates() {
        List<DateItem> selecteds = new ArrayList<>();
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                DateItem dateItem = null;
                if (dateViews.get(i) != null && dateViews.get(i).getTag() != null) {
                    dateItem = new DateCodeValueItem(((String) checkBoxes.get(i).getTag()), checkBoxes.get(i).getText().toString(), (Date) dateViews.get(i).getTag());
                } else {
                    dateItem = new DateCodeValueItem(((String) checkBoxes.get(i).getTag()), checkBoxes.get(i).getText().toString(), null);
                }
                selecteds.add(dateItem);
            }
        }
        return selecteds;
    }

    public List<String> getCheckedCodes() {
        List<String> checkedCodes = new ArrayList<>();
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                checkedCodes.add((String) checkBoxes.get(i).getTag());
            }
        }
        return checkedCodes;
    }

    @Override
    public void onClick(View v) {
        // CheckBox is itself a TextView, so this test must come before the TextView branch, or box
        // clicks would open the picker.
        if (v instanceof CheckBox) {
            try {
                // When onClick runs, the box has already toggled its own state, so both visibility
                // and isChecked reflect the new value.
                updateDateVisibility();
                String checkedCode = (String) v.getTag();
                boolean isChecked = ((CheckBox) v).isChecked();
                if (listener != null) {
                    listener.onCheckedChanged(this, checkedCode, isChecked);
                }
            } catch (Exception e) {
                Log.e("tag", "onClick: checkbox handling failed", e);
            }
        } else if (v instanceof TextView) {
            if (timePicker != null) {
                // The picker receives the clicked date view as its target. Without a bound picker
                // the click does nothing.
                timePicker.setTargetView(v);
                timePicker.show();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Skips placement when the bounds are unchanged and no item or gravity change has set
        // layoutDirty.
        if (!changed
                && !layoutDirty) {
            Log.d("tag", "onLayout:unChanged");
            return;
        }
        childCount = getChildCount();
        int rowWidth = 0;
        int rowIndex = 0;
        int yTop = getPaddingTop();
        int yHeight = 0;
        // Holds one horizontal offset per row. Left gravity (1) skips the first pass, leaving
        // every entry 0.
        int[] xOffsets = new int[rowCount + 1];
        if (childCount > 0) {
            // 先计算每行的宽度以及XOffset
            if (gravity != 1) {
                // The first pass replays the wrap rule to find each row's used width, and sets the
                // offset of a row when a child overflows it. Example: width 300, no padding,
                // margin 15, three children 100 wide. Two fit (260 px) and the third wraps, so
                // centring gives (300 - 260) / 2 = 20 and right alignment gives 40.
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (child.getMeasuredWidth() + 2 * childMarginHorizontal
                            + rowWidth + getPaddingLeft() + getPaddingRight() > getWidth()) {
                        if (gravity == 0) {
                            xOffsets[rowIndex] = (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
                        } else {
                            xOffsets[rowIndex] = getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth;
                        }
                        rowIndex++;
                        rowWidth = 0;
                    }
                    rowWidth += child.getMeasuredWidth() + 2 * childMarginHorizontal;
                    // The last row never overflows, so its offset is set after its final child.
                    if (i == childCount - 1) {
                        if (gravity == 0) {
                            xOffsets[rowIndex] = (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
                        } else {
                            xOffsets[rowIndex] = getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth;
                        }
                    }
                }
            }
            rowIndex = 0;
            rowWidth = 0;
            // The second pass places each child at the row's running width plus margin, left
            // padding and row offset. On a wrap, yTop moves down by the previous row's tallest
            // child plus the vertical margin.
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getMeasuredWidth() + 2 * childMarginHorizontal
                        + rowWidth + getPaddingLeft() + getPaddingRight() > getWidth()) {
                    rowIndex++;
                    rowWidth = 0;
                    yTop += yHeight + childMarginVertical;
                    yHeight = child.getMeasuredHeight();
                }
                yHeight = Math.max(child.getMeasuredHeight(), yHeight);
                child.layout(
                        rowWidth + childMarginHorizontal + getPaddingLeft()
                                + xOffsets[rowIndex],
                        yTop,
                        rowWidth + childMarginHorizontal + getPaddingLeft()
                                + xOffsets[rowIndex]
                                + child.getMeasuredWidth(),
                        yTop + child.getMeasuredHeight());
                rowWidth += child.getMeasuredWidth() + 2 * childMarginHorizontal;
            }
        }
        // Cleared only after a full pass, so the next unchanged layout can skip.
        layoutDirty = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure fixes the measured width that the wrap test uses as the row limit. The
        // height is replaced at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        childCount = getChildCount();
        int totalHeight = 0;
        int rows = 0;
        if (childCount > 0) {
            int xLeft = 0;
            int rowHeight = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // Uses the same wrap rule as onLayout, so both passes break rows at the same
                // children when the laid-out width equals the measured width.
                if (child.getMeasuredWidth() + 2 * childMarginHorizontal + xLeft + getPaddingLeft() + getPaddingRight() > getMeasuredWidth()) {
                    rows++;
                    xLeft = 0;
                    totalHeight += rowHeight;
                    rowHeight = 0;
                }
                // 每行取最高子项的高度累加到总高度中
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                xLeft += child.getMeasuredWidth() + 2 * childMarginHorizontal;
            }
            totalHeight += rowHeight;
            // rows counts wraps, so it holds the last row index rather than the number of rows.
            rowCount = rows;
        }
        // Example: three children 40 px high, one wrap, margin 5 and no padding give 80 + 2 * 5 +
        // 5 = 95.
        int height = totalHeight + (rows + 1) * childMarginVertical
                + getPaddingBottom() + getPaddingTop() + childMarginVertical;
        setMeasuredDimension(getMeasuredWidth(), height);

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the boxes are toggled, and the date views keep their enabled state.
        if (null != checkBoxes && checkBoxes.size() > 0) {
            for (View checkBox : checkBoxes) {
                checkBox.setEnabled(enabled);
            }
        }
    }

    /**
     * 设置子元素居中方法
     *
     * @param gravity 0:居中，1:靠左，其他:靠右
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        // The dirty flag forces onLayout to recompute offsets even though the bounds have not
        // changed.
        layoutDirty = true;
        requestLayout();
    }

    /**
     * 设置可选项
     */
    public void setItems(List<? extends CodeValueItem> items) {
        // Clears the index-aligned lists together with the child views, so new items start again
        // at index 0. Null or empty input leaves the group empty.
        childCount = 0;
        checkBoxes.clear();
        dateViews.clear();
        this.items.clear();
        layoutDirty = true;
        removeAllViews();
        postInvalidate();
        addItems(items);
    }

    /**
     * 设置选择监听器
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets only the picker, and leaves dateFormat and the picker's own format unchanged.
     */
    public void setTimePicker(DatePickerDialog timePicker) {
        this.timePicker = timePicker;
    }

    /**
     * Called only from onClick on a box click, with the box's code and its new checked state.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CodeValueDateRadioGroup group, String checkedCode,
                              boolean isChecked);
    }
}
