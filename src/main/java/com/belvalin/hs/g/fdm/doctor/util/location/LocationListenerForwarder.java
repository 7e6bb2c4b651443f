/*
 * Adapts the platform LocationListener to LocationCallback and turns provider events into the 0 to
 * 4 status codes that LocationCallback documents.
 */
package com.belvalin.hs.g.fdm.doctor.util.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

public class LocationListenerForwarder implements LocationListener {

    private LocationCallback callback;

    public LocationListenerForwarder(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null callback makes every event do nothing.
        if (callback != null) {
            callback.onLocation(location);
        }
    }

    @Override
    public void onProviderDisabled(String s) {
        if (callback != null) {
            callback.onProviderStatus(1);
        }
    }

    @Override
    public void onProviderEnabled(String s) {
        if (callback != null) {
            callback.onProviderStatus(0);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (callback != null) {
            callback.onStatusChanged(provider, status, extras);

            // The raw status goes out first and then its code: OUT_OF_SERVICE gives 2,
            // TEMPORARILY_UNAVAILABLE gives 3 and AVAILABLE gives 4; any other status gets only
            // the raw call.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    callback.onProviderStatus(2);
                    break;
                case LocationProvider.AVAILABLE:
                    callback.onProviderStatus(4);
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    callback.onProviderStatus(3);
                    break;
            }
        }
    }
}
