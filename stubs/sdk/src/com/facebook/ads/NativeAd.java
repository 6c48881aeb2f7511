// Stand-in for Facebook Audience Network (com.facebook.ads): NativeAd.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * loadAd reports onAdLoaded on the main looper with fixed placeholder texts and a grey icon. A click
 * on a view registered by registerViewForInteraction reports onAdClicked.
 */
public class NativeAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> registeredViews = new ArrayList<>();
    private AdListener adListener;

    /**
     * Context and placement id are ignored, and no request is made to a network, so loadAd cannot
     * fail as in the SDK.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return "Sponsored";
    }

    public String getAdSocialContext() {
        return "example.com";
    }

    public String getAdBody() {
        return "An ad placeholder.";
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public Image getAdIcon() {
        return new Image();
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }

    /**
     * The ad view argument is ignored and onLoggingImpression is never reported, whereas the SDK
     * tracks the view and reports an impression once it shows.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClicked(NativeAd.this);
                    }
                }
            });
            registeredViews.add(clickable);
        }
    }

    public void unregisterView() {
        for (View registered : registeredViews) {
            registered.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public void destroy() {
        unregisterView();
        adListener = null;
    }

    public static class Image {
    }

    public enum MediaCacheFlag {
        ALL
    }
}
