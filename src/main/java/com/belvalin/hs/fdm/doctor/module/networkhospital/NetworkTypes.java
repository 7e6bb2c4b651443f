package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state codes the inquiry and video screens read: -1, 0 and 1 mean there is no usable
 * connection (no connectivity service, no network, a network not connected yet), 2 is wifi, 3 any
 * other connected network and 4 mobile data.
 */
public class NetworkTypes {

    public static final int UNKNOWN = -1;
    public static final int NONE = 0;
    public static final int DISCONNECTED = 1;
    public static final int WIFI = 2;
    public static final int OTHER = 3;
    public static final int MOBILE = 4;

    public static int getType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return UNKNOWN;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return NONE;
        }
        if (!info.isConnected()) {
            return DISCONNECTED;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return MOBILE;
            default:
                return OTHER;
        }
    }

    public static boolean isConnected(Context context) {
        return getType(context) >= WIFI;
    }

    public static String getName(int type) {
        switch (type) {
            case NONE:
                return "无网络";
            case DISCONNECTED:
                return "未连接";
            case WIFI:
                return "WIFI";
            case OTHER:
                return "其他网络";
            case MOBILE:
                return "移动数据";
            default:
                return "未知";
        }
    }
}
