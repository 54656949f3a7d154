/*
 * Keeps at most one loading dialog in a static field: show closes any earlier one before opening a
 * new one, and dissmiss closes the current one and clears the field.
 */
package com.zenravex.renrenlicaishi.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenravex.renrenlicaishi.R;

/**
 * 全局唯一的加载对话框：show显示，dissmiss关闭最近显示的那个
 */
public class LoaDingDialog {

    private static Dialog dialog;

    public static Dialog show(Context context) {
        // Closing first means two shows in a row leave only the newer dialog on screen.
        dissmiss();
        dialog = new Dialog(context, R.style.dialog_notitle_90tr);
        View view = View.inflate(context, R.layout.loading_circle, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        return dialog;
    }

    public static void dissmiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a second dissmiss does
        // nothing.
        dialog = null;
    }
}
