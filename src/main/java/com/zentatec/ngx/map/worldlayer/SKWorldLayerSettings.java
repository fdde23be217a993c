/*
 * Holds the configuration of one tile layer, which the manager reads through the getters and
 * passes field by field to its native add call. The short constructor fills defaults for
 * everything but the name and URL, while the long one takes every value in the native call's
 * order. Setters store values as given, without checks. The nested enum maps the native int status
 * codes to named constants.
 */
package com.zentatec.ngx.map.worldlayer;

public class SKWorldLayerSettings {

    /**
     * Codes run from 0 to 11 in declaration order; forInt matches on the code field, not on
     * ordinal.
     */
    public enum SKWorldLayerStatus {
        STATUS_OK(0),
        UNINITIALIZED(1),
        LAYER_PRESENT(2),
        LAYER_NOT_PRESENT(3),
        INVALID_NAME(4),
        INVALID_URL(5),
        INVALID_ORDER_IDX(6),
        ORDER_IDX_PRESENT(7),
        INVALID_TRANSPARENCY(8),
        INVALID_ZOOM_LEVELS(9),
        WORLD_LAYER_ERROR(10),
        INVALID_INPUT(11);


        private int code;

        SKWorldLayerStatus(int code) {
            this.code = code;
        }

        /**
         * Linear scan over all constants; any unmatched code, such as the manager's -1 for null
         * settings or 12, returns WORLD_LAYER_ERROR rather than null.
         */
        public static SKWorldLayerStatus forInt(int value) {
            for (SKWorldLayerStatus status : values()) {
                if (status.getValue() == value) {
                    return status;
                }
            }
            return WORLD_LAYER_ERROR;
        }

        public final int getValue() {
            return code;
        }
    }

    /*
     * The unique name of the layer.
     */
    private String uniqueName;
    /**
     * Tile server template URL.
     */
    private String tileServerUrl;
    /*
     * The order index of the world layer
     * default value -2
     */
    private int orderIdx;
    /*
     * The size of the cache
     * default value 52428800 // -- 50MB
     */
    private int cacheSize;
    /*
     * The transparency value of this layer
     * default value 1.0f
     */
    private float transparency;
    /*
     * Zoom adjustment of the layer
     * default value 0
     */
    private int zoomAdjust;
    /*
     * The minimum zoom level of the web map tiles, default 1
     */
    private int minZoomLevel;
    /*
     * The maximum zoom level of the web map tiles, default 17
     */
    private int maxZoomLevel;


    /**
     * Only name and URL are supplied; the other six fields take the defaults documented on each
     * field.
     */
    public SKWorldLayerSettings(String uniqueName, String url) {
        this.uniqueName = uniqueName;
        this.tileServerUrl = url;
        // Evaluates to -2, the documented default order index.
        orderIdx = -1 - 1;
        cacheSize = 50 * 1024 * 1024;
        transparency = 1.0f;
        zoomAdjust = 0;
        minZoomLevel = 1;
        maxZoomLevel = 17;
    }

    /**
     * Parameter order matches the manager's native add call, so callers can mirror that argument
     * list.
     */
    public SKWorldLayerSettings(String uniqueName, String tileServerURL, int orderIDx, int cacheSize, float trasnparency, int zoomAadjust, int minZoomLevel, int maxZoomLevel) {
        this.uniqueName = uniqueName;
        this.tileServerUrl = tileServerURL;
        this.orderIdx = orderIDx;
        this.cacheSize = cacheSize;
        this.transparency = trasnparency;
        this.zoomAdjust = zoomAadjust;
        this.minZoomLevel = minZoomLevel;
        this.maxZoomLevel = maxZoomLevel;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getTileServerURL() {
        return tileServerUrl;
    }

    public void setTileServerURL(String tileServerURL) {
        this.tileServerUrl = tileServerURL;
    }

    public int getOrderIDx() {
        return orderIdx;
    }

    public void setOrderIDx(int orderIDx) {
        this.orderIdx = orderIDx;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public float getTrasnparency() {
        return transparency;
    }

    public void setTrasnparency(float trasnparency) {
        this.transparency = trasnparency;
    }

    public int getZoomAadjust() {
        return zoomAdjust;
    }

    public void setZoomAadjust(int zoomAadjust) {
        this.zoomAdjust = zoomAadjust;
    }

    public int getMinZoomLevel() {
        return minZoomLevel;
    }

    public void setMinZoomLevel(int minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
    }

    public int getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public void setMaxZoomLevel(int maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
    }
}
