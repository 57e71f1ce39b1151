/*
 * Preloads a reward video into the shared rewardAd field, and start opens RewardVideoActivity to
 * play it. A successful load sets AppConst.isLoad, clears isShow and then passes the event to the
 * optional callback. A failure is only forwarded to that callback.
 */
package com.valtaria.gm;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.valtaria.constant.AppConfig;

public class RewardVideo {

    /**
     * Holds the last ad that finished loading. RewardVideoActivity plays this one, so a preLoad
     * must have succeeded before start.
     */
    static GMRewardAd rewardAd;

    public static void preLoad(Activity activity, GMRewardedAdLoadCallback callback) {
        GMRewardAd ad = new GMRewardAd(activity, AppConfig.adConfig.getReward());
        ad.loadAd(new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                rewardAd = ad;
                AppConst.isLoad = true;
                AppConst.isShow = false;
                if (callback != null) {
                    callback.onRewardVideoAdLoad();
                }
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                if (callback != null) {
                    callback.onRewardVideoLoadFail(adError);
                }
            }
        });
    }

    public static void start(Activity activity, Integer channelId) {
        Intent intent = new Intent(activity, RewardVideoActivity.class);
        // RewardVideoActivity reads this extra back with a default of 0.
        intent.putExtra("channelId", channelId);
        activity.startActivity(intent);
    }
}
