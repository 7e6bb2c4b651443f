package com.belvalin.hs.g.fdm.common.view.picker;

import android.app.Activity;

/**
 * The option picker for a person's sex, titled as such.
 */
public class GenderPicker<T> extends OptionPicker<T> {

    public GenderPicker(Activity activity) {
        super(activity);
        setTitleText("性别");
    }
}
