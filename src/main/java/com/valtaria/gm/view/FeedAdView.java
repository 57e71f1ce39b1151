/*
 * Layout that loads a native feed ad for codeId and places the ad's view inside itself at the
 * configured size. Call setCodeId, setWidth and setHeight before init: the load reads the id at
 * once and reads the size when the ad arrives.
 */
package com.valtaria.gm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.valtaria.util.UIUtils;

/**
 * 信息流广告容器，宽高单位 dp
 */
public class FeedAdView extends RelativeLayout {

    private String codeId;
    private int width;
    private int height;

    public FeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void init() {
        new GMUnifiedNativeAd(getContext(), codeId).loadAd(new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(View adView) {
                // Clearing first leaves only the newest ad if init runs more than once.
                removeAllViews();
                // Sizes are converted from dp to px, e.g. 300 dp at density 2.0 gives 600 px; a
                // size never set stays 0 px.
                addView(adView, new LayoutParams(UIUtils.dip2px(getContext(), width), UIUtils.dip2px(getContext(), height)));
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                Log.e("FeedAdView", adError.code + ", " + adError.message);
            }
        });
    }
}
