/*
 * Shows a swipeable pager of full-screen images, built from the list passed in the launching
 * intent and opened at a given position. initView reads the intent extras and picks one of two
 * FullScreenImageAdapter constructors, depending on whether hide_below_panel is present. A
 * page-change listener keeps url pointing at the image on the current page. onResume rebuilds the
 * static Google Analytics tracker that the static accessors hand out and reports a screen view.
 * Tapping the close text finishes the activity, and the class also listens for a Facebook
 * interstitial ad, which it shows once loaded.
 */
package com.tp.cuet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.tp.cuet.R;
import com.tp.cuet.adapters.FullScreenImageAdapter;
import com.tp.cuet.models.ImagesModel;
import com.tp.cuet.utilities.BaseActivity;

import java.util.ArrayList;

public class FullScreenImageView extends BaseActivity implements
        View.OnClickListener, InterstitialAdListener{
    private FullScreenImageAdapter adapter;
    private ViewPager viewPager;
    private TextView closeTV;
    private String url, img_url;
    private InterstitialAd interstitialAd;
    /**
     * chat stays false unless the intent carries a chat extra, and own_profile defaults to false
     * when its extra is absent.
     */
    private boolean chat=false,own_profile;
    private int position;

    /**
     * These are static, so the static accessors return the analytics and tracker of whichever
     * instance resumed most recently.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static Tracker tracker() {
        return tracker;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image_view);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalytics.getInstance(this).getLogger()
                .setLogLevel(Logger.LogLevel.VERBOSE);

        // A new tracker is created on every resume and replaces the static one.
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getResources().getString(
                R.string.ga_trackingId));

        tracker.enableExceptionReporting(true);
        tracker.setScreenName("FullScreenImageView Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Each resume sends one screen-view hit, with custom dimension 1 set to null.
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
    }

    public void initView() {
        img_url=getIntent().getStringExtra("img_url");
        closeTV=(TextView) findViewById(R.id.closeTV);
        viewPager=(ViewPager) findViewById(R.id.pager);
        closeTV.setOnClickListener(this);
        Intent i =getIntent();
        position=(i.getIntExtra("position", 0));
        // The img_arr extra must carry the list, and position must index into it, because
        // get(position) below runs without a check. Position falls back to 0 when its extra is
        // absent.
        final ArrayList<ImagesModel> imgArraylist= (ArrayList<ImagesModel>) getIntent().getSerializableExtra("img_arr");
        own_profile=i.getBooleanExtra("own_profile",false);
        if (getIntent().hasExtra("chat"))
            chat=i.getBooleanExtra("chat",false);
        // Only the presence of hide_below_panel matters, not its value; when it is present, the
        // five-argument constructor is called with true.
        if (getIntent().hasExtra("hide_below_panel")) {
            adapter = new FullScreenImageAdapter(FullScreenImageView.this, imgArraylist,own_profile,chat,true);
        } else {
            adapter = new FullScreenImageAdapter(FullScreenImageView.this, imgArraylist,own_profile,chat);
        }
        viewPager.setAdapter(adapter);
        // The pager opens on the tapped image: with position 3 it starts on the fourth item.
        viewPager.setCurrentItem(position);

        ImagesModel imagesModel=imgArraylist.get(position);
        url=imagesModel.getUrl();
        viewPager.setOnPageChangeListener(new  ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("OnPaseScrolled", String.valueOf(position));
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("ONPageSelected", String.valueOf(position));
                // Keeps url in step with the page the user swipes to, using the listener's own
                // position argument rather than the field of the same name.
                ImagesModel imagesModel=imgArraylist.get(position);
                url=imagesModel.getUrl();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("ScrrollState", String.valueOf(state));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.closeTV:
                finish();
                break;

        }
    }
    private void loadInterstitialAd()
    {
        // The listener is set before loadAd so that the load callbacks reach this activity.
        interstitialAd = new InterstitialAd(FullScreenImageView.this, getResources().getString(R.string.google_interstitial_ads));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial as soon as loading completes, with no further user action.
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
}
