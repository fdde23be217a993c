// Stand-in for the map SDK (com.zentatec.ngx, a native OpenGL renderer; stubs/, see README).
package com.zentatec.ngx.map.worldlayer;

import com.zentatec.ngx.map.SKBoundingBox;

public interface SKWorldLayerDownloadListener {
    void onWorldLayerDownloaded(String name, SKBoundingBox boundingBox, int status, int downloadedTiles);
}
