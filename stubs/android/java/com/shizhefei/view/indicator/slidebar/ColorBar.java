/*
 * Stand-in for the tab indicator library (com.shizhefei.view.indicator.slidebar): the bar that
 * marks the current tab, a colour and a height in pixels. The Indicator draws it under its
 * current tab (IndicatorViewPager.setIndicatorScrollBar).
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

public class ColorBar {

    private final int mColor;
    private final int mHeight;

    public ColorBar(Context context, int color, int height) {
        mColor = color;
        mHeight = height;
    }

    public int getColor() {
        return mColor;
    }

    public int getHeight() {
        return mHeight;
    }
}
