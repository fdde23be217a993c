// Stand-in for PhotoView (com.github.chrisbanes.photoview, a zoomable image view; stubs/, see
// README): the layout declares it and Picasso draws into it; nothing else is called on it.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    /**
     * No zoom or pan here, unlike PhotoView.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
