/*
 * Stand-in for the ad SDK (not available here): loads at once and shows a plain placeholder.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class GMUnifiedNativeAd {
    private final Context context;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
    }

    public void loadAd(GMNativeAdLoadCallback callback) {
        // Always succeeds with a placeholder view; the library loads over the network and may call
        // onAdLoadedFail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(context);
                view.setText("信息流广告（占位）");
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.parseColor("#FFE082"));
                callback.onAdLoaded(view);
            }
        });
    }
}
