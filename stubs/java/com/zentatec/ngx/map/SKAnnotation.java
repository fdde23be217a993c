// Stand-in for the map SDK (com.zentatec.ngx, a native OpenGL renderer; stubs/, see README).
package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

public class SKAnnotation {
    private final int uniqueId;
    private SKCoordinate location;
    private SKAnnotationView annotationView;

    public SKAnnotation(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getUniqueID() {
        return uniqueId;
    }

    public void setLocation(SKCoordinate location) {
        this.location = location;
    }

    public SKCoordinate getLocation() {
        return location;
    }

    public void setAnnotationView(SKAnnotationView annotationView) {
        this.annotationView = annotationView;
    }

    public SKAnnotationView getAnnotationView() {
        return annotationView;
    }
}
