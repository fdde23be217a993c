// Stand-in for the map SDK (com.zentatec.ngx, a native OpenGL renderer; stubs/, see README).
package com.zentatec.ngx.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view the layouts declare; it holds the map and tells its listener once it is resumed. */
public class SKMapViewHolder extends FrameLayout {
    private final SKMapSurfaceView mapSurfaceView;
    private SKMapSurfaceListener listener;
    private boolean surfaceCreated;

    public SKMapViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapSurfaceView = new SKMapSurfaceView(context, this);
        addView(mapSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMapSurfaceListener(SKMapSurfaceListener listener) {
        this.listener = listener;
    }

    SKMapSurfaceListener getMapSurfaceListener() {
        return listener;
    }

    public SKMapSurfaceView getMapSurfaceView() {
        return mapSurfaceView;
    }

    public void onResume() {
        if (!surfaceCreated && listener != null) {
            surfaceCreated = true;
            listener.onSurfaceCreated(this);
        }
    }

    public void onPause() {
    }
}
