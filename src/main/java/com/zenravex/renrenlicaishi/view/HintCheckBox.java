/*
 * A CheckBox that carries an extra hint string. The string is read from the hint attribute of the
 * CheckBox_hint styleable when the box is built from XML, and setHintText can replace it later.
 */
package com.zenravex.renrenlicaishi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zenravex.renrenlicaishi.R;

public class HintCheckBox extends CheckBox {
    private String hintText=null;
    private String hitText=null;//默认的提示

    public HintCheckBox(Context context) {
        super(context);
    }

    public HintCheckBox(Context context, AttributeSet attrs) {
        // checkboxStyle as the default style keeps the platform check box appearance.
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public HintCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout inflation comes here through the two-argument constructor; only new HintCheckBox(context)
        // leaves hintText null.
        TypedArray typed=context.obtainStyledAttributes(attrs, R.styleable.CheckBox_hint);
        // getString returns null when the attribute is absent from the XML.
        hintText=typed.getString(R.styleable.CheckBox_hint_hint);
    }
    public void setHintText(String hintText){
        // A null argument is ignored, so once set, the hint can be changed but never cleared back
        // to null.
        if(hintText!=null){
            this.hintText=hintText;
        }
    }
    public String getHintText(){
        return hintText;
    }
}
