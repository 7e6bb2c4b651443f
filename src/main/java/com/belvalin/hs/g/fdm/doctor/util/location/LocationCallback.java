package com.belvalin.hs.g.fdm.doctor.util.location;

import android.location.Location;
import android.os.Bundle;

/**
 * Receives fixes and provider events forwarded by LocationListenerForwarder. The location may be
 * null.
 */
public interface LocationCallback {
    void onLocation(Location location);
    /**
     * 定位Provider的状态 <br />
     * 0 表示Provider打开了 <br />
     * 1 表示Provider被关闭 <br />
     * 2, 3, 4 分别对应 {@link android.location.LocationProvider#OUT_OF_SERVICE}、{@link android.location.LocationProvider#TEMPORARILY_UNAVAILABLE}、{@link android.location.LocationProvider#AVAILABLE}
     *
     * @param state 0-4
     */
    void onProviderStatus(int state);

    /**
     * Carries the raw provider status, delivered just before the mapped onProviderStatus code.
     */
    void onStatusChanged(String provider, int status, Bundle extras);

}
