/*
 * Plays the ad held in RewardVideo.rewardAd and marks it as shown. When the reward is verified it
 * stores the channel and the ad's pre-ecpm in the static rewardEcpm. The activity finishes when
 * the ad is closed.
 */
package com.valtaria.gm;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.valtaria.vo.RewardEcpm;

/**
 * 播放激励视频，奖励结果留给 MainActivity.onResume 上报
 */
public class RewardVideoActivity extends Activity {

    /**
     * Static so the result outlives this activity; it stays set until other code replaces it.
     */
    public static RewardEcpm rewardEcpm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Integer channelId = getIntent().getIntExtra("channelId", 0);
        AppConst.isShow = true;
        RewardVideo.rewardAd.showRewardAd(this, new GMRewardedAdListener() {
            @Override
            public void onRewardVerify() {
                rewardEcpm = new RewardEcpm(channelId, RewardVideo.rewardAd.getPreEcpm());
            }

            @Override
            public void onRewardedAdClosed() {
                finish();
            }
        });
    }
}
