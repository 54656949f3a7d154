/*
 * Builds a LinearLayout whose content is inflated from view_item_note when it is constructed, and
 * which keeps every touch event for itself so its children never receive one. setTextViewText
 * looks up refuse_message_tv inside that content and sets its text.
 */
package com.zenravex.renrenlicaishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;

public class ArrowRightRelativeLayout extends LinearLayout {
    private View childView;
    private TextView refuse_message_tv;

    public ArrowRightRelativeLayout(Context context) {
        this(context, null);
    }

    public ArrowRightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化数据
     * @param context
     */
    private void initView(Context context) {
        // With this as the root, the layout is attached to this view and the root is returned, so
        // childView is this layout itself and findViewById on it searches the inflated content.
        childView = View.inflate(context, R.layout.view_item_note, this);
    }

    /**
     * 设置TextView的Text
     * @param text TextView的Text
     */
    public void setTextViewText(CharSequence text) {
        // The lookup repeats on every call and needs view_item_note to contain refuse_message_tv;
        // otherwise the result is null and setText throws.
        refuse_message_tv = (TextView) childView.findViewById(R.id.refuse_message_tv);
        refuse_message_tv.setText(text);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every gesture to this layout's own onTouchEvent, so inner views
        // such as the TextView get no touches or clicks.
        return true;
    }
}
