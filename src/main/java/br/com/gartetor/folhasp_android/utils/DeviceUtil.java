package br.com.gartetor.folhasp_android.utils;

import br.com.gartetor.folhasp_android.GartetorApp;

public class DeviceUtil {

    /**
     * Same name as GartetorApp.getDeviceName, e.g. "Samsung SM-G960F".
     */
    public static String getDeviceName() {
        return ((GartetorApp) GartetorApp.getAppContext()).getDeviceName();
    }
}
