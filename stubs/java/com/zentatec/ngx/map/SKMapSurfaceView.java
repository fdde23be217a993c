// Stand-in for the map SDK (com.zentatec.ngx, a native OpenGL renderer; stubs/, see README).
package com.zentatec.ngx.map;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.zentatec.ngx.SKCoordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a plain map-coloured background; each added annotation's view is a child placed from its
 * coordinate (Web Mercator, 256-pixel tiles at the current zoom around the centre), and a click on
 * it tells the holder's listener.
 */
public class SKMapSurfaceView extends FrameLayout {
    public static boolean preserveGLContext = true;

    private static final double EARTH_RADIUS = 6378137.0;

    private final SKMapViewHolder holder;
    private final List<SKAnnotation> annotations = new ArrayList<>();
    private SKCoordinate center = new SKCoordinate(0, 0);
    private float zoom = 1;

    SKMapSurfaceView(Context context, SKMapViewHolder holder) {
        super(context);
        this.holder = holder;
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xC9));
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        requestLayout();
    }

    /**
     * The duration is ignored and the centre jumps at once, whereas an animated move in the SDK
     * would pass through the points in between.
     */
    public void animateToLocation(SKCoordinate location, int duration) {
        center = location;
        requestLayout();
    }

    /**
     * The animation settings are ignored; the annotation's view is simply added as a child and
     * placed at the next layout.
     */
    public void addAnnotation(final SKAnnotation annotation, SKAnimationSettings animation) {
        annotations.add(annotation);
        View view = annotation.getAnnotationView().getView();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getMapSurfaceListener() != null) {
                    holder.getMapSurfaceListener().onAnnotationSelected(annotation);
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Metres east and north of (0, 0) in Web Mercator. */
    public double[] gpsToMercator(SKCoordinate coordinate) {
        double x = Math.toRadians(coordinate.getLongitude()) * EARTH_RADIUS;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(coordinate.getLatitude()) / 2)) * EARTH_RADIUS;
        return new double[] {x, y};
    }

    public SKCoordinate mercatorToGps(double x, double y) {
        double longitude = Math.toDegrees(x / EARTH_RADIUS);
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
        return new SKCoordinate(latitude, longitude);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        double pixelsPerMetre = 256 * Math.pow(2, zoom) / (2 * Math.PI * EARTH_RADIUS);
        double[] middle = gpsToMercator(center);
        for (SKAnnotation annotation : annotations) {
            View view = annotation.getAnnotationView().getView();
            double[] point = gpsToMercator(annotation.getLocation());
            int x = (int) Math.round((right - left) / 2.0 + (point[0] - middle[0]) * pixelsPerMetre);
            int y = (int) Math.round((bottom - top) / 2.0 - (point[1] - middle[1]) * pixelsPerMetre);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            view.layout(x - width / 2, y - height, x + width / 2 + width % 2, y);
        }
    }
}
