// Stand-in for Appnext native ads (com.appnext.nativeads): NativeAd.
package com.appnext.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * loadAd reports onAdLoaded on the main looper with fixed placeholder texts; images and media are
 * grey. A click on a view passed to registerClickableViews reports onAdClicked.
 */
public class NativeAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setPrivacyPolicyColor(int color) {
    }

    public void setPrivacyPolicyPosition(int position) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is ignored and onAdLoaded always follows, posted to the main looper; the Appnext
     * SDK fetches an ad over the network and can report onError instead.
     */
    public void loadAd(NativeAdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /**
     * The url is ignored and the view only gets a grey fill, where the real SDK loads the image
     * from the url.
     */
    public void downloadAndDisplayImage(ImageView imageView, String url) {
        imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }

    public String getIconURL() {
        return "";
    }

    public String getAdTitle() {
        return "Sponsored";
    }

    public String getStoreRating() {
        return "4.5";
    }

    public String getAdDescription() {
        return "An ad placeholder.";
    }

    public void setMediaView(MediaView mediaView) {
        mediaView.setBackgroundColor(Color.LTGRAY);
    }

    public void registerClickableViews(ArrayList<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
    }

    public void setNativeAdView(NativeAdView nativeAdView) {
    }
}
