/*
 * Bound service that owns the floating overlay window for a video call. onCreate builds the window
 * only when overlay permission is granted, with a popup whose click reopens CallVideoActivity
 * through a PendingIntent. attachVideoView moves the caller's texture into the window's video view
 * and shows the window. getVideoView exposes that view so the activity can take the texture back.
 * Each bind returns a new binder that gives direct access to this service instance, and onDestroy
 * dismisses the window.
 */
package com.belvalin.hs.g.fdm.doctor.module.floatingvideo;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.module.networkhospital.CallVideoActivity;

public class FloatingVideoService extends Service {

    /**
     * Stays null when overlay permission is missing at creation, and is cleared again in
     * onDestroy.
     */
    private FloatingWindow floatWindow;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initFloatWindow() {
        Context context = getApplicationContext();
        // Only create the floating window when overlay permission is granted
        if (Settings.canDrawOverlays(this)) {
            floatWindow = new FloatingWindow(context, R.layout.layout_float_video_window);
            floatWindow.setPopupWindow(R.layout.screenshare_popup_layout);
            floatWindow.setOnPopupItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NEW_TASK is needed because the activity is started from a service context,
                    // which has no task of its own.
                    Intent intent = new Intent(FloatingVideoService.this, CallVideoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // Uses request code 0 and an immutable PendingIntent; send() launches the
                        // activity, and any failure is only printed.
                        PendingIntent pI = PendingIntent.getActivity(
                                getApplicationContext(),
                                0,
                                intent,
                                PendingIntent.FLAG_IMMUTABLE);
                        pI.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //binder
    public class FloatingVideoBinder extends Binder {

        /**
         * Returns the outer service, so the bound activity can call its methods directly after
         * casting the binder.
         */
        public FloatingVideoService getService() {
        return FloatingVideoService.this;
    }
}

    /**
     * Looks the view up in the window on every call rather than caching it.
     */
    public TXCloudVideoView getVideoView() {
        TXCloudVideoView videoView = (TXCloudVideoView) floatWindow.findViewById(R.id.float_videoview);
        return videoView;
    }

    private TXCloudVideoView videoView;

    /**
     * The texture is moved only if it currently has a parent; otherwise the window is shown
     * without it.
     */
    public void attachVideoView(TXCloudVideoView videoView, int taskId)  {
        this.videoView = (TXCloudVideoView) floatWindow.findViewById(R.id.float_videoview);
        TXCloudVideoView finalVideoView = videoView;
        TextureView textureView = finalVideoView.getVideoView();
        if (textureView != null) {
            ViewParent viewParent = textureView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(textureView);
                this.videoView.addVideoView(textureView);
            }
        }
        // The window is shown whether or not the texture was moved.
        floatWindow.show();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new FloatingVideoBinder();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate() {
        super.onCreate();
        initFloatWindow();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the window was never created because permission was
        // missing.
        if (floatWindow != null) {
            floatWindow.dismiss();
            floatWindow = null;
        }
    }
}
