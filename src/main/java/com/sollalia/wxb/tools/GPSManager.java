package com.sollalia.wxb.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * A one-shot location: the newest position the device already knows, from any enabled provider.
 */
public class GPSManager {

    private final Context context;
    private final GetLocationListener listener;

    public GPSManager(Context context, GetLocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Reports the newest last known position to the listener. Without a location permission, or
     * when no provider knows a position yet, nothing is reported.
     */
    public void getLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                // The GPS provider needs the fine permission; the others do with the coarse one.
                continue;
            }
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        if (newest != null && listener != null) {
            listener.getLocationSuccess(newest.getLongitude(), newest.getLatitude());
        }
    }

    public interface GetLocationListener {
        void getLocationSuccess(double lon, double lat);
    }
}
