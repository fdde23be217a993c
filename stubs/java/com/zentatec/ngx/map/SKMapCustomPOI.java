// Stand-in for the map SDK (com.zentatec.ngx, a native OpenGL renderer; stubs/, see README).
package com.zentatec.ngx.map;

/** Named only in SKMapSurfaceListener's callbacks, which this stand-in never makes. */
public class SKMapCustomPOI {
}
