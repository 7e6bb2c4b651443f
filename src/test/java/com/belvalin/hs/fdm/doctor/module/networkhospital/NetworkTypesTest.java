package com.belvalin.hs.fdm.doctor.module.networkhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // BaseApp is not in the build yet
public class NetworkTypesTest {

    private void setActive(NetworkInfo info) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    private NetworkInfo network(int type, NetworkInfo.DetailedState state) {
        return ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED
                ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    // The waiting list asks before calling over mobile data and refuses without a connection.
    @Test
    public void mobileDataIsType4AndNoNetworkIsNotConnected() {
        Context context = RuntimeEnvironment.getApplication();
        setActive(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.CONNECTED));
        assertEquals(NetworkTypes.MOBILE, NetworkTypes.getType(context));
        assertEquals(4, NetworkTypes.getType(context));
        assertTrue(NetworkTypes.isConnected(context));

        setActive(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED));
        assertEquals(NetworkTypes.WIFI, NetworkTypes.getType(context));
        assertTrue(NetworkTypes.isConnected(context));

        setActive(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.DISCONNECTED));
        assertEquals(1, NetworkTypes.getType(context));
        assertFalse(NetworkTypes.isConnected(context));

        setActive(null);
        assertEquals(0, NetworkTypes.getType(context));
        assertFalse(NetworkTypes.isConnected(context));
    }
}
