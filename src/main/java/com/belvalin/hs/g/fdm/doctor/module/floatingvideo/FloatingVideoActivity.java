/*
 * Base activity that moves a running video into a floating overlay window when the activity stops,
 * and takes the video back when it restarts. On stop, if overlays are allowed, startFloating sends
 * the task to the back and binds FloatingVideoService. When the service connects, it receives the
 * subclass's video view and the task id. On restart, the texture is moved from the window's video
 * view into a fresh view from createVideoView, and the service is unbound. isBound stops a second
 * bind, and request code 100 links the overlay permission screen to onActivityResult.
 */
package com.belvalin.hs.g.fdm.doctor.module.floatingvideo;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.belvalin.hs.fdm.doctor.BaseActivity;

public abstract class FloatingVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "taskid" intent extra; -1 when the extra is absent, which skips
     * moveTaskToFront.
     */
    private int taskId;
    private FloatingVideoService floatingService;
    private ServiceConnection serviceConnection;
    /**
     * Set from the bindService result and reset to false in onRestart and onDestroy.
     */
    protected boolean isBound;

    /**
     * Called when the service connects and again on restart; it must return the view whose texture
     * view holds the video.
     */
    @NonNull
    protected abstract TXCloudVideoView createVideoView();

    /**
     * On API 23 and later without overlay permission, opens this package's overlay settings and
     * waits for result 100; otherwise it floats at once.
     */
    protected void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent1, 100);
                return;
            }
        }

        startFloating();
    }

    /**
     * 默认开启
     */
    protected boolean isFloatEnabled() {
        return true;
    }

    protected void startFloating() {
        // Returning early when already bound keeps repeated stops from binding the service more
        // than once.
        if (!isFloatEnabled() || isBound) {
            return;
        }
        // The task goes to the back before the bind; moveTaskToFront below then runs only when a
        // task id was passed in.
        moveTaskToBack(true);
        // If bindService returns false, isBound stays false, so a later stop tries again.
        isBound = bindService(new Intent(this, FloatingVideoService.class), serviceConnection, Service.BIND_AUTO_CREATE);
//        강제로 앞에 오기 위해
        if (taskId != -1) {
            ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Below API 23 there is no permission check, so returning from the request starts floating
        // directly.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(getApplicationContext(), "请在设置-权限设置里打开悬浮窗权限", Toast.LENGTH_SHORT).show();//不给开显示
                } else {
                    startFloating();
                }
            } else {
                startFloating();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskId = getIntent().getIntExtra("taskid", -1);
        // The connection hands the video view to the service only after binding completes, not at
        // the time of the bindService call.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                FloatingVideoService.FloatingVideoBinder binder = (FloatingVideoService.FloatingVideoBinder) service;
                floatingService = binder.getService();
                floatingService.attachVideoView(createVideoView(), taskId);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isFloatEnabled()) {
            return;
        }

        // Without permission, stopping does nothing; unlike requestOverlayPermission, it does not
        // open the settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                return;
            }
        }

        startFloating();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Runs only if a bind succeeded, since there is nothing to take back otherwise.
        if (!isFloatEnabled() || !isBound) {
            return;
        }

        try {
            if (floatingService != null) {
                if (floatingService.getVideoView() != null) {
                    TextureView textureView = floatingService.getVideoView().getVideoView();
                    if (textureView != null) {
                        // The texture must be removed from its current parent, the floating
                        // window's view, before it can be added to the activity's view, because a
                        // view can have only one parent.
                        ViewParent viewParent = textureView.getParent();
                        if (viewParent != null) {
                            ((ViewGroup) viewParent).removeView(textureView);
                            createVideoView().addVideoView(textureView);
                        }
                    }
                }
            }
            // Unbinding errors are swallowed, and isBound is reset regardless.
            if (null != serviceConnection) {
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
        }
        isBound = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinding errors here are caught and printed, and isBound is cleared either way.
        if (!isFloatEnabled()) {
            return;
        }
        try {
            if (null != serviceConnection) {
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isBound = false;
    }
}
