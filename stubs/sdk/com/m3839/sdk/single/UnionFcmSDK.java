/*
 * Stand-in for the anti-addiction (identity check) SDK, not available here. The check stays in
 * force: it refuses unless a test's own call to setResult says otherwise.
 */
package com.m3839.sdk.single;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnionFcmSDK {
    private static int code = 1001;
    private static String msg = "未通过实名认证，无法进入游戏";

    public static void setResult(int resultCode, String resultMsg) {
        code = resultCode;
        msg = resultMsg;
    }

    public static void initSDK(Activity activity, UnionFcmParam param, UnionFcmListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFcm(code, msg);
            }
        });
    }

    public static void getUser() {
        Log.d("UnionFcmSDK", "getUser");
    }
}
