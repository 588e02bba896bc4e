/*
 * Asks the system location service whether location is switched on and which cached fix is the
 * most accurate. hasLocationEnabled uses the context it is given, while getLastKnownLocation
 * reaches the service through the application context from GartetorApp, so it needs no caller
 * context.
 */
package br.com.gartetor.folhasp_android.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import br.com.gartetor.folhasp_android.GartetorApp;

import java.util.List;

public class LocationUtil {

    /**
     * True when either the GPS or the network provider is enabled; any exception while querying
     * yields false.
     */
    public static boolean hasLocationEnabled(Context context) {
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        } catch (Exception ex) {
            return false;
        }
        if (gps_enabled || network_enabled) {
            return true;
        }
        return false;
    }

    /**
     * Returns the cached fix with the smallest accuracy radius among enabled providers, or null
     * when no provider has a fix or a SecurityException is thrown because location permission is
     * missing.
     */
    public static Location getLastKnownLocation() {
        LocationManager mLocationManager = null;
        try {
            mLocationManager = (LocationManager) GartetorApp.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = mLocationManager.getProviders(true);
            Location bestLocation = null;
            // For example, a network fix of 50 m followed by a GPS fix of 12 m leaves the GPS fix,
            // because a smaller accuracy value means a tighter radius.
            for (String provider : providers) {
                Location l = mLocationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // Keep the most accurate fix among the enabled providers
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
            return bestLocation;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }
}
