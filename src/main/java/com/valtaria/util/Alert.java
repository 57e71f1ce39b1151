/*
 * Shows a message dialog with a confirm button and a close button. Each button reports to the
 * optional AlertCallback, so the one-argument form just shows the message with two dismissing
 * buttons.
 */
package com.valtaria.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Alert {

    public static void show(Context context, String msg) {
        show(context, msg, null);
    }

    public static void show(Context context, String msg, AlertCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null callback both buttons only dismiss the dialog, which
                        // AlertDialog does on any button press.
                        if (callback != null) {
                            callback.confirm();
                        }
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.close();
                        }
                    }
                })
                .show();
    }
}
