/*
 * Stand-in for the ad SDK (not available here): loads at once and shows a plain placeholder.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GMRewardAd {

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMRewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardVideoAdLoad();
            }
        });
    }

    /** the stand-in's eCPM figure */
    public String getPreEcpm() {
        // Always the fixed figure 1500 here, whatever was loaded; the library reports the eCPM of
        // the ad it actually loaded.
        return "1500";
    }

    /** fills the activity with a placeholder; its close control rewards, then closes */
    public void showRewardAd(Activity activity, GMRewardedAdListener listener) {
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.parseColor("#263238"));
        TextView text = new TextView(activity);
        text.setText("激励视频广告（占位）");
        text.setTextColor(Color.WHITE);
        layout.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setId(android.R.id.closeButton);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(40, 40, 40, 40);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRewardVerify();
                listener.onRewardedAdClosed();
            }
        });
        layout.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        activity.setContentView(layout);
    }
}
