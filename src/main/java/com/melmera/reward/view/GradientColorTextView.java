/*
 * Paints its text with a horizontal two-colour gradient, set as the paint's shader.
 */
package com.melmera.reward.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 文字颜色为左右渐变的 TextView
 */
public class GradientColorTextView extends AppCompatTextView {
    private static final int START_COLOR = 0xFFFFB22C;
    private static final int END_COLOR = 0xFFFF6A2C;

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on each size change because the gradient is fixed to pixel positions 0..w. CLAMP
        // keeps the end colours for anything drawn beyond those edges.
        getPaint().setShader(new LinearGradient(0, 0, w, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
    }
}
