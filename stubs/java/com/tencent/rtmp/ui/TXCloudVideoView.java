/*
 * Stand-in for Tencent TRTC's video view com.tencent.rtmp.ui.TXCloudVideoView. Nothing renders
 * video here: it is a plain FrameLayout that holds the TextureView the stand-in TRTCCloud gives it
 * for a preview, and that the floating window moves between views.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    private String userId;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The user whose video this view shows. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /** The TextureView this view holds, or null. */
    public TextureView getVideoView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextureView) {
                return (TextureView) getChildAt(i);
            }
        }
        return null;
    }

    /** Puts textureView in this view, in place of the one it held. */
    public void addVideoView(TextureView textureView) {
        TextureView old = getVideoView();
        if (old != null) {
            removeView(old);
        }
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
