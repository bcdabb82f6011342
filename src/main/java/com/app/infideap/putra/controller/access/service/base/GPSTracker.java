/*
 * Reads the device's last known position from the GPS or network provider and keeps its
 * coordinates. The constructor reads once, and each later getLocation call reads again.
 */
package com.app.infideap.putra.controller.access.service.base;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location from the GPS or network provider; 0, 0 while there is none.
 */
public class GPSTracker {
    private final LocationManager locationManager;
    private boolean canGetLocation;
    private double latitude, longitude;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    @SuppressWarnings("MissingPermission")
    public Location getLocation() {
        Location location = null;
        canGetLocation = false;
        // GPS is asked first, and network only fills in when GPS gave no location. canGetLocation
        // turns true when either provider is enabled, even if neither has a location.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
        // With no location found, latitude and longitude keep their previous values.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return location;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
