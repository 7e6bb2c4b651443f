package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network as one code: UNKNOWN (-1, no connectivity service), NONE (0, no active
 * network), DISCONNECTED (1, a network that is not connected), WIFI (2), OTHER (3, e.g.
 * ethernet) and MOBILE (4, mobile data). The first three mean there is no connection.
 */
public final class NetworkTypes {

    public static final int UNKNOWN = -1;
    public static final int NONE = 0;
    public static final int DISCONNECTED = 1;
    public static final int WIFI = 2;
    public static final int OTHER = 3;
    public static final int MOBILE = 4;

    private NetworkTypes() {
    }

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
        return getType(context) > DISCONNECTED;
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
