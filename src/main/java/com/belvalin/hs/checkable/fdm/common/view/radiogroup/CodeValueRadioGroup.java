/*
 * Lays out code/value items as wrapping rows of inflated CheckBoxes in single- or multi-choice
 * mode. In single mode, checkedBox and checkedCode track the one selected item. onClick,
 * setItemChecked, clearChecked, setChoiceMode and setItems keep that pair in step with the boxes.
 * getCheckedCode and getCheckedCodes read the pair before falling back to scanning. onMeasure
 * records rowCount for onLayout's per-row alignment offsets, and it can split the width evenly
 * when child_count_oneline is above 1.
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

import app.base.Attrs;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选多选切换的随行按钮控件
 */
public class CodeValueRadioGroup extends ViewGroup implements View.OnClickListener {

    private int childMarginHorizontal = 0;
    private int childMarginVertical = 0;
    private int childLayoutRes = 0;
    private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    private List<CodeValueItem> items = new ArrayList<CodeValueItem>();
    private int childCount = 0;
    private boolean singleChoice = false;
    private int rowCount = 0;
    /**
     * This field and checkedBox are set and cleared together. A non-empty value short-circuits
     * getCheckedCode and getCheckedCodes.
     */
    private String checkedCode;// 单选时的选择对象
    private CheckBox checkedBox;// 单选时的被选择的对象
    private boolean layoutDirty;// 布局修改标识，子View被添加或者删除，需要为true
    private OnCheckedChangeListener listener;
    private int gravity = 1;// 0:居中，1:靠左，其他:靠右
    /**
     * Values 0 and 1 both leave child widths alone. Larger values make onMeasure give each child
     * width / childCountOneLine.
     */
    private int childCountOneLine = 1;// 一行显示多少个子项

    public CodeValueRadioGroup(Context context) {
        this(context, null);
    }

    public CodeValueRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * When absent, single_choice defaults to true and child_count_oneline to 0, overriding the
     * field initialisers.
     */
    public CodeValueRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, Attrs.CodeValueRadioGroup);
        childMarginHorizontal = a.getDimensionPixelSize(Attrs.CodeValueRadioGroup_child_margin_horizontal, 15);
        childMarginVertical = a.getDimensionPixelSize(Attrs.CodeValueRadioGroup_child_margin_vertical, 5);
        childLayoutRes = a.getResourceId(Attrs.CodeValueRadioGroup_child_layout, 0);
        singleChoice = a.getBoolean(Attrs.CodeValueRadioGroup_single_choice, true);
        gravity = a.getInt(Attrs.CodeValueRadioGroup_gravity, 1);
        childCountOneLine = a.getInt(Attrs.CodeValueRadioGroup_child_count_oneline, 0);
        if (childLayoutRes == 0) {
            throw new RuntimeException("The attr 'child_layout' must be specified!");
        }
        a.recycle();
    }

    /**
     * The root of the child layout must itself be a CheckBox, and any other root throws.
     */
    private CheckBox getChild() {
        View childView = LayoutInflater.from(getContext()).inflate(childLayoutRes, this, false);
        if (childView instanceof CheckBox) {
            return (CheckBox) childView;
        }
        throw new RuntimeException("The attr child_layout's root must be a CheckBox!");
    }

    /**
     * 去除所有选项的勾选
     */
    public void clearChecked() {
        // In single mode only the tracked box is unchecked, so this relies on it being the checked
        // one. Multi mode walks every box. Neither path calls the listener.
        if (singleChoice) {
            if (null != checkedBox) {
                checkedBox.setChecked(false);
                checkedBox = null;
                checkedCode = null;
            }
        } else {
            for (CheckBox item : checkBoxes) {
                if (item.isChecked()) {
                    item.setChecked(false);
                }
            }
        }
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
     * The code becomes the box tag, which every lookup and onClick read back as String.
     */
    public boolean addItem(CodeValueItem item) {
        if (item != null) {
            CheckBox view = getChild();
            view.setText(item.getValue());
            view.setTag(item.getCode());
            view.setOnClickListener(this);
            checkBoxes.add(view);
            addView(view);
            this.items.add(item);
            childCount++;
            layoutDirty = true;
            postInvalidate();
            return true;
        }
        return false;
    }

    public boolean checkItem(String code) {
        return setItemChecked(code, true);
    }

    /**
     * Finds the box by tag, taking the last match on duplicate codes, and returns false for empty
     * or unknown codes. In single mode, selecting a new code first unchecks the old box and then
     * records the new pair. setChecked does not trigger onClick, so the listener is not called.
     */
    public boolean setItemChecked(String code, boolean selected) {
        if (!TextUtils.isEmpty(code)) {
            CheckBox checkedBox = null;
            for (CheckBox checkBox : checkBoxes) {
                if (((String) checkBox.getTag()).equals(code)) {
                    checkedBox = checkBox;
                }
            }
            if (null == checkedBox) {
                return false;
            } else if (singleChoice) {
                if (selected) {
                    // 本身已经是选中的无需再操作
                    if (code.equals(checkedCode)) {
                        return true;
                    }
                    // 原来曾经有选中过的，把原来的取消
                    if (this.checkedBox != null) {
                        this.checkedBox.setChecked(false);
                    }
                    this.checkedBox = checkedBox;
                    this.checkedCode = code;
                } else {
                    // Unchecking a code other than the tracked one just unchecks its box and
                    // leaves the pair as it is.
                    if (code.equals(checkedCode)) {
                        this.checkedBox = null;
                        this.checkedCode = null;
                    }
                }
            }
            checkedBox.setChecked(selected);
            return true;
        } else {
            return false;
        }
    }

    /**
     * In single mode the recorded code is returned directly. Otherwise, or when none is recorded,
     * the checked codes are joined with commas, so checked B and D give "B,D".
     */
    public String getCheckedCode() {
        List<String> result = new ArrayList<String>();
        if (singleChoice && !TextUtils.isEmpty(checkedCode)) {
            return checkedCode;
        }
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                codes.append((String) checkBoxes.get(i).getTag()).append(",");
            }
        }
        if (codes.length() > 0) {
            return codes.substring(0, codes.length() - 1);
        }
        return "";
    }

    /**
     * Follows the same order of checks as getCheckedCode, returning a one-element list for a
     * recorded single choice.
     */
    public List<String> getCheckedCodes() {
        List<String> result = new ArrayList<String>();
        if (singleChoice && !TextUtils.isEmpty(checkedCode)) {
            result.add(checkedCode);
            return result;
        }
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                result.add((String) checkBoxes.get(i).getTag());
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        try {
            // The box has already toggled when onClick runs. Tapping another box unchecks the
            // tracked one. Tapping the tracked box, now unchecked, re-checks it and returns
            // without notifying, so a single choice cannot be cleared by tapping. Example: with B
            // selected, tapping D unchecks B, records D and notifies (D, true).
            if (singleChoice) {// 单选时的逻辑，刷新已选中项
                String checkedCode = (String) v.getTag();
                boolean isChecked = ((CheckBox) v).isChecked();
                if (checkedBox != null && !TextUtils.equals(checkedCode, (String) checkedBox.getTag())) {
                    checkedBox.setChecked(false);
                } else if (checkedBox != null && TextUtils.equals(checkedCode, (String) checkedBox.getTag())) {
                    checkedBox.setChecked(true);
                    return;
                }
                if (isChecked) {
                    checkedBox = (CheckBox) v;
                    this.checkedCode = checkedCode;
                } else {
                    checkedBox = null;
                    this.checkedCode = null;
                }
                if (listener != null) {
                    listener.onCheckedChanged(this, checkedCode, isChecked);
                }
            } else {
                // Multi mode keeps no state of its own and just reports the box's toggled state.
                String checkedCode = (String) v.getTag();
                boolean isChecked = ((CheckBox) v).isChecked();
                if (listener != null) {
                    listener.onCheckedChanged(this, checkedCode, isChecked);
                }
            }
        } catch (Exception e) {
            // Any cast failure or listener exception is logged and swallowed.
            Log.e("tag", "onClick", e);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only a change of bounds or layoutDirty leads to placement.
        if (!changed && !layoutDirty) {
            Log.d("tag", "onLayout:unChanged");
            return;
        }
        childCount = getChildCount();
        int rowWidth = 0;
        int rowIndex = 0;
        // Starts one vertical margin below the top padding, matching the extra margin onMeasure
        // adds to the height.
        int yTop = getPaddingTop() + childMarginVertical;
        int yHeight = 0;
        // Holds one offset per row, sized from the rowCount of the last onMeasure. Left gravity
        // (1) leaves them 0.
        int[] xOffsets = new int[rowCount + 1];
        if (childCount > 0) {
            // 先计算每行的宽度以及XOffset
            if (gravity != 1) {
                // The first pass finds each row's used width to set its offset. Example: width
                // 300, no padding, margin 15, children 100 wide. Two fit (260 px) and the third
                // wraps, so centring gives (300 - 260) / 2 = 20 and right alignment gives 40.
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
            // The second pass places children with the same wrap test. On each wrap, yTop moves
            // down by the previous row's tallest child plus the vertical margin.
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
        layoutDirty = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the measured width that serves as the row limit. Only the spec
        // passed to the children is narrowed below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: 600 px with child_count_oneline 3 gives an EXACTLY spec of 200 px. measureChild
        // then derives each child's size from that spec, the padding and the child's layout
        // params.
        if (childCountOneLine != 1 && childCountOneLine != 0) {
            // 一行固定显示多个子项时，按平均宽度测量子项
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width / childCountOneLine, MeasureSpec.EXACTLY);
        }
        childCount = getChildCount();
        int xLeft = 0;
        int yTop = 0;
        int yHeight = 0;
        int rows = 0;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // Matches onLayout's wrap test, so both passes break rows at the same children
                // when the laid-out width equals the measured width.
                if (child.getMeasuredWidth() + 2 * childMarginHorizontal + xLeft + getPaddingLeft() + getPaddingRight() > getMeasuredWidth()) {
                    yTop += yHeight;
                    xLeft = 0;
                    yHeight = 0;
                    rows++;
                }
                yHeight = Math.max(child.getMeasuredHeight(), yHeight);
                xLeft += child.getMeasuredWidth() + 2 * childMarginHorizontal;
            }
            // rows counts wraps, so it holds the last row index that onLayout uses to size its
            // offsets.
            rowCount = rows;
        }
        // Sums the row heights, one vertical margin per row plus one more, and the padding. For
        // example, two 30 px rows with margin 5 and no padding give 60 + 10 + 5 = 75.
        int height = yTop + yHeight + (rows + 1) * childMarginVertical
                + getPaddingBottom() + getPaddingTop() + childMarginVertical;
        setMeasuredDimension(getMeasuredWidth(), height);

    }

    /**
     * 设置是否单选
     */
    public void setChoiceMode(boolean singleChoice) {
        // Switching to single mode with more than one box checked unchecks them all and clears the
        // pair. Otherwise the boxes and the pair stay as they are, and the scan in
        // getCheckedCode(s) still reports a single checked box. The listener is not called.
        this.singleChoice = singleChoice;
        if (this.singleChoice && getCheckedCodes().size() > 1) {
            for (CheckBox item : checkBoxes) {
                item.setChecked(false);
            }
            checkedBox = null;
            checkedCode = null;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state to each box, so the children stop responding too.
        super.setEnabled(enabled);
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
        // The dirty flag makes onLayout recompute offsets though the bounds are unchanged.
        layoutDirty = true;
        requestLayout();
    }

    /**
     * 设置可选项
     */
    public void setItems(List<? extends CodeValueItem> items) {
        // Also forgets the single choice, because its box is about to be removed. Null or empty
        // input leaves the group empty.
        childCount = 0;
        checkBoxes.clear();
        this.items.clear();
        checkedCode = null;
        checkedBox = null;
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
     * Called only from onClick. In single mode it is not called when the tracked box is tapped
     * again.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CodeValueRadioGroup group, String checkedCode,
                              boolean isChecked);
    }
}
