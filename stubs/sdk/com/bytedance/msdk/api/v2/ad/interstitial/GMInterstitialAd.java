/*
 * Stand-in for the ad SDK (not available here): loads at once and shows a plain placeholder.
 */
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class GMInterstitialAd {

    public GMInterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMInterstitialAdLoadCallback callback) {
        // Always succeeds on the next main-looper turn; the library loads over the network and may
        // call onInterstitialLoadFail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInterstitialLoad();
            }
        });
    }

    public void showAd(Activity activity) {
        TextView text = new TextView(activity);
        text.setText("插屏广告（占位，点外面关闭）");
        text.setBackgroundColor(Color.parseColor("#CE93D8"));
        text.setPadding(80, 200, 80, 200);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(text);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
