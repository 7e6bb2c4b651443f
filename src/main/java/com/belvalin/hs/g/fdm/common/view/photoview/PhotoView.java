package com.belvalin.hs.g.fdm.common.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for looking at a photo: it fits the picture in, and lets it be pinched, double
 * tapped to zoom, dragged and flung (PhotoViewHelper does the work).
 */
public class PhotoView extends ImageView {
    private final PhotoViewHelper helper;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new PhotoViewHelper(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called by the super constructor too, before the helper exists.
        if (helper != null) helper.update();
    }

    /** Back to the fitted picture, unzoomed. */
    public void reset() {
        helper.reset();
    }

    public void setOnViewTapListener(PhotoViewHelper.OnViewTapListener listener) {
        helper.setOnViewTapListener(listener);
    }
}
