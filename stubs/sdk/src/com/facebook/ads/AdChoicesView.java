// Stand-in for Facebook Audience Network (com.facebook.ads): AdChoicesView.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The AdChoices corner of a native ad; an empty view here.
 */
public class AdChoicesView extends RelativeLayout {

    public AdChoicesView(Context context) {
        super(context);
    }

    public AdChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
