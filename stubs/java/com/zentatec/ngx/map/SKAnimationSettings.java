// Stand-in for the map SDK (com.zentatec.ngx, a native OpenGL renderer; stubs/, see README).
package com.zentatec.ngx.map;

public class SKAnimationSettings {
    public static final SKAnimationSettings ANIMATION_NONE = new SKAnimationSettings();
}
