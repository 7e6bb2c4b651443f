package app.base;

import com.belvalin.hs.fdm.doctor.R;

/**
 * Attribute arrays and indexes of the app's resources (values from R), and the default style
 * attribute of an edit text, under the names the library code uses.
 */
public final class Attrs {
    public static final int[] CodeValueRadioGroup = R.styleable.CodeValueRadioGroup;
    public static final int CodeValueRadioGroup_child_count_oneline = R.styleable.CodeValueRadioGroup_child_count_oneline;
    public static final int CodeValueRadioGroup_child_layout = R.styleable.CodeValueRadioGroup_child_layout;
    public static final int CodeValueRadioGroup_child_margin_horizontal = R.styleable.CodeValueRadioGroup_child_margin_horizontal;
    public static final int CodeValueRadioGroup_child_margin_vertical = R.styleable.CodeValueRadioGroup_child_margin_vertical;
    public static final int CodeValueRadioGroup_gravity = R.styleable.CodeValueRadioGroup_gravity;
    public static final int CodeValueRadioGroup_single_choice = R.styleable.CodeValueRadioGroup_single_choice;
    public static final int editTextStyle = android.R.attr.editTextStyle;
}
