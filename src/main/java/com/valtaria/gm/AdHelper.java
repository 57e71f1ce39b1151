/*
 * Event tracking that only writes the event and its description to the log under tag AdHelper.
 */
package com.valtaria.gm;

import android.content.Context;
import android.util.Log;

public class AdHelper {

    /**
     * 埋点：没有接入统计服务，只写日志
     */
    public static void trace(Context context, String event, String description) {
        Log.i("AdHelper", event + " " + description);
    }
}
