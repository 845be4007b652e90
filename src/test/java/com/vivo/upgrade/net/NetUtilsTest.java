/*
 * Robolectric checks of NetUtils. getConnectionType is fed each kind of active network through the
 * shadowed ConnectivityManager, and convertStreamToString is fed a text with CRLF line ends.
 */
package com.vivo.upgrade.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    /**
     * A null type leaves no active network. Any other value sets a connected, available network of
     * that type with subtype 0.
     */
    private static int typeWhenConnectedTo(Integer networkType) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(networkType == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
        return NetUtils.getConnectionType(context);
    }

    @Test
    public void connectionTypes() {
        assertEquals(NetUtils.CONNECTION_TYPE_WIFI, typeWhenConnectedTo(ConnectivityManager.TYPE_WIFI));
        assertEquals(NetUtils.CONNECTION_TYPE_MOBILE, typeWhenConnectedTo(ConnectivityManager.TYPE_MOBILE));
        // any other connected type counts as Wi-Fi
        assertEquals(NetUtils.CONNECTION_TYPE_WIFI, typeWhenConnectedTo(ConnectivityManager.TYPE_ETHERNET));
        // With no active network, the result is the NULL type.
        assertEquals(NetUtils.CONNECTION_TYPE_NULL, typeWhenConnectedTo(null));
    }

    @Test
    public void streamToText() {
        byte[] bytes = "a\r\nb".getBytes(StandardCharsets.UTF_8);
        // The stream is read line by line, which drops each \r and ends every line with \n, the
        // last one too: "a\r\nb" becomes "a\nb\n".
        assertEquals("a\nb\n", NetUtils.convertStreamToString(new ByteArrayInputStream(bytes)));
    }
}
