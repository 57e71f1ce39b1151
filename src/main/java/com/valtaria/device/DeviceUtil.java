/*
 * Gives the screen width in whole dp, truncated; e.g. 1080 px at density 3 gives 360.
 */
package com.valtaria.device;

import android.content.Context;

import com.valtaria.util.UIUtils;

public class DeviceUtil {

    /**
     * 屏幕宽度（dp）
     */
    public static int getWidth(Context context) {
        return (int) UIUtils.getScreenWidthDp(context);
    }
}
