/*
 * Lays out children left to right and starts a new row when the next child would pass the right
 * edge; onMeasure and onLayout apply the same wrapping rule, so measured size and placement agree.
 * Child margins count in the row width, which is why the layout-params overrides always produce
 * MarginLayoutParams. The CheckBox helpers let a filter window clear choices and read the selected
 * option codes.
 */
package com.zenravex.renrenlicaishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

/**
 * 流式布局：子View按行排列，一行放不下时换行。
 * 筛选窗口里每个子View是item_checkbox（LinearLayout，第0个子View为CheckBox，hint存选项代码）。
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width, rows never wrap and everything is placed on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The child is measured against this layout's own specs, so its width can be up to the
            // full width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 keeps a child wider than the row alone on its own row instead of
            // leaving an empty row. With maxWidth 300 and three children 120 wide, the first row
            // holds two (240) and the third starts a second row.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last row is never closed inside the loop, so its width and height are added here.
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in this view's own coordinates, so it matches the width the children were
        // measured against.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x > getPaddingLeft() is the layout version of lineWidth > 0 in onMeasure, so the two
            // passes break rows at the same children.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the child within its slot, while x advances by the full width
            // including margins.
            int left = x + lp.leftMargin, top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of any other class are rejected and pass through generateLayoutParams, which
        // copies margins when the source already has them.
        return p instanceof MarginLayoutParams;
    }

    /**
     * 第index个子View里的CheckBox，没有则为null
     */
    private CheckBox getCheckBox(int index) {
        View child = getChildAt(index);
        // Children whose layout differs, with no first child or a non-CheckBox first child, return
        // null and are skipped by the helpers below.
        if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
                && ((ViewGroup) child).getChildAt(0) instanceof CheckBox) {
            return (CheckBox) ((ViewGroup) child).getChildAt(0);
        }
        return null;
    }

    /**
     * 取消全部选中
     */
    public void refuseAllStatus() {
        // -1 matches no child index, so every CheckBox is unchecked.
        refuseOtherStatus(-1);
    }

    /**
     * 除第index个外全部取消选中
     */
    public void refuseOtherStatus(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            CheckBox ck = getCheckBox(i);
            // Only checked boxes are changed, so unchecked ones get no extra setChecked call.
            if (i != index && ck != null && ck.isChecked()) {
                ck.setChecked(false);
            }
        }
    }

    /**
     * 选中项的hint（选项代码）用"#"连接；无选中项时返回""
     */
    public String getChildValue(Context context) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            CheckBox ck = getCheckBox(i);
            // Checked boxes without a hint are left out; with hints "A" and "B" checked, the
            // result is "A#B".
            if (ck != null && ck.isChecked() && ck.getHint() != null) {
                if (sb.length() > 0) {
                    sb.append("#");
                }
                sb.append(ck.getHint());
            }
        }
        return sb.toString();
    }
}
