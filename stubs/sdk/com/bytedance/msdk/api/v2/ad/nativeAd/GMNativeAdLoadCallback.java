/*
 * Stand-in for the ad SDK (not available here): loads at once and shows a plain placeholder.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

import com.bytedance.msdk.api.AdError;

public interface GMNativeAdLoadCallback {
    void onAdLoaded(View adView);

    void onAdLoadedFail(AdError adError);
}
