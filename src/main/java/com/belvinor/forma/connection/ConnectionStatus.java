package com.belvinor.forma.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionStatus {

    // Connected when either the mobile (0) or the wifi (1) network is connected; a device without
    // one of them (a wifi-only tablet has no mobile network) gets null for it
    public static boolean isNetworkConnected(Context context){

        ConnectivityManager cmg = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cmg.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cmg.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
                || wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;

    }

}
