/*
 * Wraps one banner ad. Each loadAdWithCallback creates a new ad for the unit id, attaches the
 * listener and starts loading at the given size, reporting through the load callback fixed at
 * construction. The print methods log details of the current ad and need a load call first, since
 * bannerAd is null until then.
 */
package com.valtaria.gm.manager;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;

public class AdBannerManager {

    private static final String TAG = "AdBannerManager";
    private final Activity activity;
    private final GMBannerAdLoadCallback loadCallback;
    private final GMBannerAdListener listener;
    private GMBannerAd bannerAd;

    public AdBannerManager(Activity activity, GMBannerAdLoadCallback loadCallback, GMBannerAdListener listener) {
        this.activity = activity;
        this.loadCallback = loadCallback;
        this.listener = listener;
    }

    public void loadAdWithCallback(String unitId, int width, int height) {
        // A new call replaces the previous ad object, so getBannerAd and the print methods refer
        // to the latest load.
        bannerAd = new GMBannerAd(activity, unitId);
        bannerAd.setAdBannerListener(listener);
        bannerAd.loadAd(width, height, loadCallback);
    }

    public GMBannerAd getBannerAd() {
        return bannerAd;
    }

    public void printLoadFailAdnInfo() {
        Log.d(TAG, "load fail: " + bannerAd.getAdUnitId());
    }

    public void printLoadAdInfo() {
        Log.d(TAG, "loaded: " + bannerAd.getAdUnitId() + " ready " + bannerAd.isReady());
    }

    public void printShowAdInfo() {
        Log.d(TAG, "shown: " + bannerAd.getAdUnitId());
    }
}
