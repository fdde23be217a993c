// Stand-in for the map SDK (com.zentatec.ngx, a native OpenGL renderer; stubs/, see README).
package com.zentatec.ngx;

/** A position in degrees: latitude first. */
public class SKCoordinate {
    private final double latitude;
    private final double longitude;

    public SKCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
