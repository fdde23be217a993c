// Stand-in for the map SDK (com.zentatec.ngx, a native OpenGL renderer; stubs/, see README).
package com.zentatec.ngx.map;

import android.graphics.Bitmap;

/** The stand-in calls onSurfaceCreated and onAnnotationSelected; the rest are never called. */
public interface SKMapSurfaceListener {
    void onSurfaceCreated(SKMapViewHolder holder);
    void onAnnotationSelected(SKAnnotation annotation);
    void onGLInitializationError(String message);
    void onScreenshotReady(Bitmap bitmap);
    void onBoundingBoxImageRendered(int id);
    void onCompassSelected();
    void onCurrentPositionSelected();
    void onCustomPOISelected(SKMapCustomPOI poi);
    void onDoubleTap(SKScreenPoint point);
    void onInternationalisationCalled(int result);
    void onInternetConnectionNeeded();
    void onLongPress(SKScreenPoint point);
    void onMapActionDown(SKScreenPoint point);
    void onMapActionUp(SKScreenPoint point);
    void onMapPOISelected(SKMapPOI poi);
    void onMapRegionChangeEnded(SKCoordinateRegion region);
    void onMapRegionChangeStarted(SKCoordinateRegion region);
    void onMapRegionChanged(SKCoordinateRegion region);
    void onObjectSelected(int id);
    void onPOIClusterSelected(SKPOICluster cluster);
    void onRotateMap();
    void onSingleTap(SKScreenPoint point);
    void onActionPan();
    void onActionZoom();
}
