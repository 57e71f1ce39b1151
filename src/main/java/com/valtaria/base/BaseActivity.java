/*
 * Base activity that keeps at most one loading dialog at a time and offers a one-second click
 * throttle. showLoading replaces any dialog still open and hideLoading dismisses and clears it.
 * The timed variant closes only the dialog it opened itself.
 */
package com.valtaria.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class BaseActivity extends Activity {

    private Dialog loading;
    private long lastClickTime;

    public void showLoading() {
        showLoading("加载中");
    }

    public void showLoading(String message) {
        // Closing the previous dialog first means the field always refers to the one dialog on
        // screen.
        hideLoading();
        TextView text = new TextView(this);
        text.setText(message);
        text.setPadding(60, 40, 60, 40);
        loading = new Dialog(this);
        loading.setContentView(text);
        loading.setCancelable(false);
        loading.show();
    }

    /**
     * ms 毫秒后自动关闭
     */
    public void showLoading(String message, int ms) {
        showLoading(message);
        // The delayed task compares against this dialog, so it does nothing if a newer showLoading
        // or a hideLoading has replaced it meanwhile.
        final Dialog shown = loading;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading == shown) {
                    hideLoading();
                }
            }
        }, ms);
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    /**
     * 一秒内只响应一次点击
     */
    public boolean singleClick() {
        long now = System.currentTimeMillis();
        // Example: clicks at 0 ms and 600 ms. The second returns false and leaves lastClickTime at
        // 0, so a click at 1000 ms is accepted.
        if (now - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
