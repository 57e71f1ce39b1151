/*
 * Shows a plain dialog with the article layout and hands it back to the caller.
 */
package com.valtaria.helper;

import android.app.Activity;
import android.app.Dialog;

import com.valtaria.androidguess.R;

public class DialogHelper {

    /**
     * 规则弹框，内容由调用方填入 tv_content
     */
    public static Dialog showArticle(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_article);
        dialog.show();
        return dialog;
    }
}
