package com.belvalin.hs.g.fdm.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * A dialog of the given theme (0: the default dialog theme) owned by an activity. It has no title
 * row and a clear window background, so the content view alone decides how it looks.
 */
public class ThemedDialog extends Dialog {

    public ThemedDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        setOwnerActivity(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
