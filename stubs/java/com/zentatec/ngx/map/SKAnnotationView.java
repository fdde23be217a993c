// Stand-in for the map SDK (com.zentatec.ngx, a native OpenGL renderer; stubs/, see README).
package com.zentatec.ngx.map;

import android.view.View;

/** The view that draws an annotation, and the identifier the app reads back on a click. */
public class SKAnnotationView {
    private View view;
    private String reuseIdentifier;

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setReuseIdentifierWithId(String reuseIdentifier) {
        this.reuseIdentifier = reuseIdentifier;
    }

    public String getReuseIdentifierWithId() {
        return reuseIdentifier;
    }
}
