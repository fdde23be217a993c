/*
 * Wraps a native tile-layer library behind one lazily created singleton. The constructor registers
 * worldlayerdownload with the native side as its download callback and binds a Handler to the main
 * looper. The public methods hand their arguments to a native call and log the returned int as an
 * SKWorldLayerStatus instead of returning it. Downloads turn a GPS bounding box into Mercator
 * integers through the map view, and the callback turns them back, so setMapView must run before
 * downloadWorldLayer and before any progress arrives.
 */
package com.zentatec.ngx.map.worldlayer;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.util.SKLogging;

public final class SKWorldLayerManager {

    static {
        // Runs once when the class is initialized, before any native method can be called; if the
        // library is absent, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("ngnative");
    }

    private static final String TAG = "SKWorldLayerManager";

    private static volatile SKWorldLayerManager INSTANCE = null;
    /**
     * Read on the native callback thread and again inside the posted Runnable on the main thread,
     * which is why it is null-checked in both places.
     */
    private SKWorldLayerDownloadListener skWorldLayerDownloadListener;
    private SKMapSurfaceView mapSurfaceView;
    private Handler mainHandler;

    private SKWorldLayerManager() {
        // The native side locates the callback by a slash-separated JNI class path and a method
        // name, so renaming or moving worldlayerdownload or this class stops progress delivery;
        // the returned status is ignored.
        setworldlayerdownloadcallback("com/zentatec/ngx/map/worldlayer/SKWorldLayerManager", "worldlayerdownload");
        // Binding to the main looper makes every listener call run on the UI thread, whatever
        // thread the native code reports from.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked lazy init; INSTANCE is volatile, so the outer null check never sees a manager
     * that is not fully constructed.
     */
    public static SKWorldLayerManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SKWorldLayerManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SKWorldLayerManager();
                }
            }
        }
        return INSTANCE;
    }

    public final void setWorldLayerListener(SKWorldLayerDownloadListener skWorldLayerDownloadListener) {
        this.skWorldLayerDownloadListener = skWorldLayerDownloadListener;
    }

    public final void setMapView(SKMapSurfaceView mapSurfaceView) {
        this.mapSurfaceView = mapSurfaceView;
    }

    public final void enableWorldLayer() {
        enableworldlayer(true);
    }

    public final void disableWorldLayer() {
        enableworldlayer(false);
    }

    public final void addWorldLayer(SKWorldLayerSettings skWorldLayerSettings){
        // A null settings object never reaches native code; the -1 used instead matches no status
        // code, so forInt logs it as WORLD_LAYER_ERROR.
        int statusInt = 0;

        if(skWorldLayerSettings != null){
            // Arguments are passed positionally and must stay in the order of the addworldlayer
            // native signature.
            statusInt = addworldlayer(skWorldLayerSettings.getUniqueName(),
                    skWorldLayerSettings.getTileServerURL(),
                    skWorldLayerSettings.getOrderIDx(),
                    skWorldLayerSettings.getCacheSize(),
                    skWorldLayerSettings.getTrasnparency(),
                    skWorldLayerSettings.getZoomAadjust(),
                    skWorldLayerSettings.getMinZoomLevel(),
                    skWorldLayerSettings.getMaxZoomLevel());
        }else{
            statusInt = -1;
        }
        // The status is only logged; callers get no return value and cannot detect a failed add.
        SKLogging.writeLog(TAG, " @addWorldLayer called with SKWorldLayerStatus ="+SKWorldLayerSettings.SKWorldLayerStatus.forInt(statusInt), 0);
    }

    public final void removeWorldLayer(String uniqueName, boolean removeCache) {
        int statusInt = removeworldlayer(uniqueName, removeCache);
        SKLogging.writeLog(TAG, " @removeWorldLayer called with SKWorldLayerStatus ="+SKWorldLayerSettings.SKWorldLayerStatus.forInt(statusInt), 0);
    }

    public final void removeWorldLayerData(String uniqueName, int[] zoomLevels, boolean removeCache) {
        int statusInt = removeworldlayerdata(uniqueName, zoomLevels, removeCache);
        SKLogging.writeLog(TAG, " @removeWorldLayerData called with SKWorldLayerStatus ="+SKWorldLayerSettings.SKWorldLayerStatus.forInt(statusInt), 0);
    }

    public final String[] getWorldLayerOnDisk() {
        return getworldlayerondisk();
    }


    public final void downloadWorldLayer(String id, SKBoundingBox skBoundingBox, int minZoomLevel, int maxZoomLevel) {

        // gpsToMercator is read as index 0 for x and index 1 for y; mapSurfaceView must already be
        // set or this throws NullPointerException.
        double[] topLeftMercator = mapSurfaceView.gpsToMercator(skBoundingBox.getTopLeft());
        double[] bottomRightMercator = mapSurfaceView.gpsToMercator(skBoundingBox.getBottomRight());

        // The casts truncate toward zero, so a Mercator x of 1234.9 is sent as 1234.
        int statusInt = downloadworldlayer(id,
                (int) topLeftMercator[0], (int) topLeftMercator[1],
                (int) bottomRightMercator[0], (int) bottomRightMercator[1],
                minZoomLevel, maxZoomLevel);

        SKLogging.writeLog(TAG, " @downloadWorldLayer called with SKWorldLayerStatus ="+SKWorldLayerSettings.SKWorldLayerStatus.forInt(statusInt), 0);

    }

    // callback method
    protected final void worldlayerdownload(String id, int topLeftX, int topLeftY, int bottomRightX, int bottomRightY, int status, int progress) {
        // Called from native code; with no listener set, the update is dropped before any
        // coordinate conversion.
        if (skWorldLayerDownloadListener != null) {
            // The constructor normally creates the handler; this recreates it if it is null.
            if(mainHandler == null){
                mainHandler = new Handler(Looper.getMainLooper());
            }

            // Converts the native integer Mercator corners back to GPS, which again needs
            // mapSurfaceView.
            SKCoordinate topLeft = mapSurfaceView.mercatorToGps(topLeftX, topLeftY);
            SKCoordinate bottomRight = mapSurfaceView.mercatorToGps(bottomRightX, bottomRightY);
            SKBoundingBox boundingModes = new SKBoundingBox(topLeft, bottomRight);

            if(mainHandler != null){
                // Copies into final locals so the anonymous Runnable can capture them.
                final String layerName = id;
                final SKBoundingBox boundingBox = boundingModes;
                final int downloadedTiles = progress;
                final int downloadStatus = status;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the listener may be set to null between posting
                        // and running.
                        if (skWorldLayerDownloadListener != null) {
                            SKLogging.writeLog(TAG, "@onWorldLayerDownloadedcalled ", 0);
                            // The listener receives status before progress, the reverse of the
                            // native parameter order.
                            skWorldLayerDownloadListener.onWorldLayerDownloaded(layerName, boundingBox, downloadStatus, downloadedTiles);
                        } else {
                            SKLogging.writeLog(TAG, "@onWorldLayerDownloaded NOT LISTENER SET  ", 1);
                        }
                    }
                });
            }
        }
    }

    private native int addworldlayer(String uniqueName, String tileServerURL, int orderIDx, int cacheSize, float trasnparency, int zoomAadjust, int minZoomLevel, int maxZoomLevel);

    private native int setworldlayerdownloadcallback(String class_name, String callback_name);

    private native void enableworldlayer(boolean enable);

    private native int downloadworldlayer(String id, int left_cornerX, int left_cornerY, int right_cornerX, int right_cornerY, int min_z, int max_z);

    private native int removeworldlayer(String uniqueName, boolean cache);

    private native int removeworldlayerdata(String uniqueName, int[] zoomLevels, boolean cache);

    private native String[] getworldlayerondisk();

}
