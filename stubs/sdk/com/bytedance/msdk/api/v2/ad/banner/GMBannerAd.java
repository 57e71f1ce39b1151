/*
 * Stand-in for the ad SDK (not available here): loads at once and shows a plain placeholder.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class GMBannerAd {
    private final Activity activity;
    private final String adUnitId;
    private GMBannerAdListener listener;
    private boolean ready;
    private int width;
    private int height;

    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    /** width and height in dp */
    public void loadAd(int width, int height, GMBannerAdLoadCallback callback) {
        this.width = width;
        this.height = height;
        // Always succeeds on the next main-looper turn without fetching anything; the library
        // loads over the network and may call onAdFailedToLoad instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                callback.onAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public View getBannerView() {
        float density = activity.getResources().getDisplayMetrics().density;
        TextView view = new TextView(activity);
        view.setText("横幅广告（占位）");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.parseColor("#90CAF9"));
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (width * density), (int) (height * density)));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ready = false;
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
