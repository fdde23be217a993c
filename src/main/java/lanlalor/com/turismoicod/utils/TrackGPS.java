/*
 * Reads a cached position once, in the constructor, and exposes it through three getters; it never
 * asks for fresh location updates. Without fine location permission, or with no cached fix from an
 * enabled provider, canGetLocation stays false and latitude and longitude stay 0.0, so callers
 * must check canGetLocation before using the coordinates.
 */
package lanlalor.com.turismoicod.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * Última ubicación conocida del dispositivo (GPS o red), si hay permiso y algún proveedor activo.
 */
public class TrackGPS {

    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public TrackGPS(Context context) {
        // Only fine location is checked, so a grant of coarse location alone leaves the object
        // empty.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried before network and the first enabled provider with a cached fix wins; a
        // disabled provider or a null fix moves on to the next one.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    canGetLocation = true;
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    return;
                }
            }
        }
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
