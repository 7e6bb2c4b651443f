/*
 * Obtains a device location for a screen and delivers it through LocationListenerForwarder to a
 * LocationCallback. One shared instance is bound by a weak reference to the activity that last
 * asked for it. requestLocation stores the callback and flags. On Android 6 and later it then
 * walks the two location permissions one at a time before reading; on older versions it checks GPS
 * and may send the user to the location settings instead. Reading needs location services on,
 * takes the last known location from the best enabled provider and registers for updates only when
 * oneShot is false.
 */
package com.belvalin.hs.g.fdm.doctor.util.location;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.base.BaseActivity;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;

import java.lang.ref.WeakReference;

public class LocationHelper {

    private static LocationHelper instance;

    /**
     * Weak so the shared helper does not keep a finished activity alive; once the reference is
     * cleared, startLocating returns without calling the listener.
     */
    private WeakReference<BaseActivity> contextRef;
    private LocationManager locationManager;
    private static String provider; // 提供者
    private boolean fallbackToSettings;
    private long minTime;    // 最小通知间隔，ms
    private float minDistance;    // 最小通知位移，meter
    private boolean gpsEnabled;
    private LocationListenerForwarder listener;
    /**
     * Decides whether requestLastLocation also registers for updates; requestLocation sets it to
     * true, which asks for a single reading.
     */
    private boolean oneShot = true;
    private Permission[] permissions = {Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION};
    /**
     * Index in permissions of the request in progress; startLocating resets it to 0 before each
     * chain.
     */
    private int permissionIndex = 0;

    // 依次请求定位权限，全部处理完后再取位置
    private void requestPermission(final int index) {
        // The callback captures index while the chain advances through permissionIndex; the two
        // agree because each step is entered with the incremented field. When request returns
        // true, the chain moves on at once without waiting for a callback. A denial at index 0
        // only advances, so fine location denied and coarse granted still reaches
        // requestLastLocation.
        if (PermissionRequester.with(contextRef.get()).request(permissions[index], new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted() {
                if (index < permissions.length - 1) {
                    permissionIndex++;
                    requestPermission(permissionIndex);
                } else {
                    requestLastLocation();
                }
            }

            @Override
            public void onDenied() {
                // With two permissions, index 0 advances to 1. When index 1 is denied too, there
                // is no permission to read a location with, so the listener gets none.
                if (index < permissions.length - 1) {
                    permissionIndex++;
                    requestPermission(permissionIndex);
                } else {
                    listener.onLocationChanged((Location) null);
                }
            }
        })) {
            if (index < permissions.length - 1) {
                permissionIndex++;
                requestPermission(permissionIndex);
            } else {
                requestLastLocation();
            }
        }
    }

    private void startLocating(LocationListenerForwarder listener) {
        this.listener = listener;

        if (contextRef.get() == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionIndex = 0;
            requestPermission(permissionIndex);
        } else {
            // Below Android 6 there is no runtime request; a disabled GPS sends the user to
            // settings only when the caller asked for that fallback, and otherwise the read goes
            // ahead.
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled && fallbackToSettings) {
                promptEnableGps();
                return;
            }
            requestLastLocation();
        }
    }

    private boolean isLocationEnabled(Context context) {
        // Starts at 0, the value of LOCATION_MODE_OFF, so a missing setting counts as services
        // off.
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Before KitKat, services count as on when the allowed-providers list is non-empty.
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Coarse accuracy, low power and no speed, bearing, altitude or cost needs widen the set of
     * providers getBestProvider may choose from.
     */
    private static Criteria createCriteria() {
        Criteria criteria = new Criteria();
        //设置定位精度 Criteria.ACCURACY_COARSE:粗略，Criteria.ACCURACY_FINE:精细
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        //设置是否要求速度
        criteria.setSpeedRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        //设置是否需要方位信息
        criteria.setBearingRequired(false);
        //设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        return criteria;
    }

    private LocationHelper(BaseActivity activity) {
        init(activity);
    }

    /**
     * Creates the instance on first use; a later call from a different activity re-runs init,
     * which also resets fallbackToSettings, minTime and minDistance to their defaults.
     */
    public static LocationHelper getInstance(BaseActivity activity) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(activity);
                }
            }
        } else if (instance.contextRef.get() != activity) {
            // The helper serves the screen that asks now, not the first one that asked.
            instance.init(activity);
        }
        return instance;
    }

    private void init(BaseActivity activity) {
        contextRef = new WeakReference<>(activity);
        //1. 获取位置管理器
        locationManager = (LocationManager) contextRef.get().getSystemService(Context.LOCATION_SERVICE);

        //2. 获取位置提供器，GPS或是NetWork
        provider = LocationManager.GPS_PROVIDER;
        fallbackToSettings = false;
        minTime = 1000;
        minDistance = 0;
    }

    private void requestLastLocation() {
        // With location services off, the user gets a toast and the listener gets nothing, unlike
        // a final permission denial, which delivers null.
        if (!isLocationEnabled(contextRef.get())) {
            DialogToastUtils.showShortToast(contextRef.get(), "请在设置中开启定位服务");
            return;
        }

        //3. 获取上次的位置
        Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(createCriteria(), true));
        // getLastKnownLocation can return null when no position is cached; the callback receives
        // it unchanged.
        listener.onLocationChanged(location);

        //4. 监视地理位置变化，第二个和第三个参数分别为刷新的最小时间和距离
        if (!oneShot) {
            // Updates come from the fixed GPS provider, not the provider chosen by the criteria
            // for the cached reading, with at least 1000 ms between notifications and no minimum
            // distance.
            locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
        }
    }

    public void promptEnableGps() {
        DialogToastUtils.showShortToast(contextRef.get(), "请打开GPS设置");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Nothing in this helper handles the returned result, so locating does not resume by
            // itself after the settings screen closes.
            contextRef.get().startActivityForResult(intent, 0); //此为设置完成后返回到获取界面
        }
    }

    public void requestLocation(LocationCallback callback, boolean needFallback) {
        listener = new LocationListenerForwarder(callback);
        // Each call replaces the earlier callback, so only the latest caller hears the result.
        fallbackToSettings = needFallback;
        oneShot = true;
        startLocating(listener);
    }

}
