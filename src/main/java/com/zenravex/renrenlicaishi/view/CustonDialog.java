/*
 * Shows a title-less, wrap-content Dialog over the given Activity and dims that Activity's window
 * to 0.7 alpha while it is visible, restoring 1.0 when it is dismissed. show() uses the
 * window_apption_success layout, and show(View) uses content supplied by the caller. Each show
 * call creates a new Dialog and replaces the field, so dismiss closes only the most recent one.
 */
package com.zenravex.renrenlicaishi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;

public class CustonDialog {
    private Activity context;
    private Dialog dialog;
    public CustonDialog(Activity context){
        this.context=context;
    }
    public void show(){
        dialog=new Dialog(context);
        // Window features must be requested before setContentView; Android throws if content is
        // already set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view=View.inflate(context,R.layout.window_apption_success,null);
        dialog.setContentView(view,new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        dialog.show();
        // A touch outside cancels the dialog, and cancelling also dismisses it, so the dismiss
        // listener below still restores full alpha.
        dialog.setCanceledOnTouchOutside(true);
        RenRenLicaiApplication.changeWindowAlpha(context,0.7f);
        // Dimming is undone here rather than in dismiss(), so the alpha is reset however the
        // dialog closes: by back press, an outside touch or dismiss().
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                RenRenLicaiApplication.changeWindowAlpha(context,1.0f);
            }
        });
    }

    /**
     * 显示对话框
     * @param view 对话框的内容视图
     */
    public void show(View view){
        dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view must not already have a parent, because setContentView adds it to the dialog's
        // window.
        dialog.setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        RenRenLicaiApplication.changeWindowAlpha(context,0.7f);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                RenRenLicaiApplication.changeWindowAlpha(context,1.0f);
            }
        });
    }

    /**
     * 关闭窗口
     */
    public void dismiss(){
        // The field is null until show or show(View) has run, so calling this first throws
        // NullPointerException.
        dialog.dismiss();
    }
}
