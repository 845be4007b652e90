/*
 * Reads the state of the active network from ConnectivityManager and reports it as a type code or
 * a descriptive name; it also reads an input stream fully into a string.
 */
package com.vivo.upgrade.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetUtils {
    public static final int CONNECTION_TYPE_NULL = 0;
    public static final int CONNECTION_TYPE_MOBILE = 1; // 移动网络
    public static final int CONNECTION_TYPE_WIFI = 2;

    /**
     * 获取系统当前的连接类型，非移动网络均视为WIFI
     */
    public static int getConnectionType(Context context) {
        // Returns 0 when there is no active network or when it is not CONNECTED.
        int connectionType = CONNECTION_TYPE_NULL;
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        if (null != networkInfo && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            // 有网络链接，判断是否为wifi
            switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                connectionType = CONNECTION_TYPE_WIFI;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                connectionType = CONNECTION_TYPE_MOBILE;
                break;
            // Any other connected type, such as ethernet, is reported as WIFI (2).
            default:
                connectionType = CONNECTION_TYPE_WIFI;
                break;
            }
        }

        return connectionType;
    }

    /**
     * 获取系统当前连接类型的名称
     */
    public static String getConnectionTypeName(Context context) {
        // Stays null when not connected, or for types other than WIFI and MOBILE.
        String connectionName = null;
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        if (null != networkInfo && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            // 有网络链接，判断是否为wifi
            switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                connectionName = networkInfo.getTypeName();
                break;
            case ConnectivityManager.TYPE_MOBILE:
                String extraInfo = networkInfo.getExtraInfo();
                String subName = networkInfo.getSubtypeName();
                // Java string concatenation writes a null part as "null", so a missing extra info
                // gives a name like "null_LTE".
                connectionName = extraInfo + "_" + subName;
                break;
            default:
                break;
            }
        }

        return connectionName;
    }

    public static String convertStreamToString(InputStream is) {
        // Decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // A newline is added after every line, including the last, and the original line
                // endings are normalized, so "a\r\nb" becomes "a\nb\n".
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, including after a read error.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
