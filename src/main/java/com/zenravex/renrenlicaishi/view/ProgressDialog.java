/*
 * Provides a loading dialog whose content is view_progressdialog. getDialog builds one with the
 * custon_progressdialog theme, centres it and stores it in a static field. On any instance's
 * window focus change, the iv_loding background animation of that stored dialog is started, after
 * the window is attached.
 */
package com.zenravex.renrenlicaishi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.zenravex.renrenlicaishi.R;

public class ProgressDialog extends Dialog {
    /**
     * Holds only the last dialog made by getDialog; each call replaces it, and every instance's
     * focus callback animates this one, not necessarily itself.
     */
    private static ProgressDialog dialog;
    private Context context;

    public ProgressDialog(Context context) {
        super(context);
        this.context=context;
        initView();
    }
    /**
     * This constructor skips initView, so getDialog sets the content itself.
     */
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 获取一个等待对话框
     * @param context 调用上下文
     * @return 等待对话框
     */
    public static ProgressDialog getDialog(Context context){
        dialog = new ProgressDialog(context,R.style.custon_progressdialog);
        dialog.setContentView(R.layout.view_progressdialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    /**
     * 初始化等待对话框
     */
    private void initView() {
        View view= View.inflate(context, R.layout.view_progressdialog,null);
        setContentView(view);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The field stays null until getDialog runs, so dialogs from the one-argument constructor
        // alone start no animation.
        if(dialog!=null){
            // iv_loding's background must be an AnimationDrawable, or the cast throws
            // ClassCastException.
            ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_loding);
            //通过ImageView对象拿到背景显示的AnimationDrawable
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            //为了加载动画
            animationDrawable.start();
        }
    }
}
