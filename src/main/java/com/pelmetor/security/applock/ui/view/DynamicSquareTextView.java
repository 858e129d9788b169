/*
 * A button that sizes itself as a square from its width and dims to half opacity while disabled.
 */
package com.pelmetor.security.applock.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class DynamicSquareTextView extends AppCompatButton {

    public DynamicSquareTextView(Context context) {
        super(context);
    }

    public DynamicSquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DynamicSquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height makes both sides match, so a button 120px wide
        // becomes 120 by 120.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha follows the flag on each call: 1 when enabled, 0.5 when disabled.
        this.setAlpha(enabled ? 1f : 0.5f);
    }
}
