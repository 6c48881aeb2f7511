// Stand-in for Appnext native ads (com.appnext.nativeads): MediaView.
package com.appnext.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The ad media area inflated from layouts; NativeAd.setMediaView greys it as a placeholder.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
