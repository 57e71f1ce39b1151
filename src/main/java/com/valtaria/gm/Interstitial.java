/*
 * Loads an interstitial ad for the configured unit and shows it on the given activity as soon as
 * it loads. A load failure is only logged, so nothing is shown.
 */
package com.valtaria.gm;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.valtaria.constant.AppConfig;

public class Interstitial {

    public static void start(Activity activity) {
        GMInterstitialAd ad = new GMInterstitialAd(activity, AppConfig.adConfig.getInterstitial());
        ad.loadAd(new GMInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                // Loading and showing are chained, so each start call creates a fresh ad and sends
                // a new request.
                ad.showAd(activity);
            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                Log.e("Interstitial", adError.code + ", " + adError.message);
            }
        });
    }
}
