package app.base;

import com.belvalin.hs.fdm.doctor.R;

/**
 * Attribute arrays and indexes of the app's resources (values from R), under the names the library
 * code uses.
 */
public final class Styleable {
    public static final int[] BaseRecyclerView = R.styleable.BaseRecyclerView;
    public static final int BaseRecyclerView_android_divider = R.styleable.BaseRecyclerView_android_divider;
    public static final int BaseRecyclerView_android_dividerHeight = R.styleable.BaseRecyclerView_android_dividerHeight;
    public static final int BaseRecyclerView_android_footerDividersEnabled = R.styleable.BaseRecyclerView_android_footerDividersEnabled;
    public static final int BaseRecyclerView_android_headerDividersEnabled = R.styleable.BaseRecyclerView_android_headerDividersEnabled;
    public static final int BaseRecyclerView_android_horizontalSpacing = R.styleable.BaseRecyclerView_android_horizontalSpacing;
    public static final int BaseRecyclerView_android_listSelector = R.styleable.BaseRecyclerView_android_listSelector;
    public static final int BaseRecyclerView_android_numColumns = R.styleable.BaseRecyclerView_android_numColumns;
    public static final int BaseRecyclerView_android_orientation = R.styleable.BaseRecyclerView_android_orientation;
    public static final int BaseRecyclerView_android_verticalSpacing = R.styleable.BaseRecyclerView_android_verticalSpacing;
    public static final int BaseRecyclerView_recyclerStyle = R.styleable.BaseRecyclerView_recyclerStyle;
}
