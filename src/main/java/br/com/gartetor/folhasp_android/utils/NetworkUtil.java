package br.com.gartetor.folhasp_android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state as ConnectivityManager's network type: 1 (TYPE_WIFI) for Wi-Fi, 0 (TYPE_MOBILE)
 * for mobile data, TYPE_NOT_CONNECTED without a connected network.
 */
public class NetworkUtil {

    public static final int TYPE_NOT_CONNECTED = -1;

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return activeNetwork.getType();
        }
        return TYPE_NOT_CONNECTED;
    }
}
