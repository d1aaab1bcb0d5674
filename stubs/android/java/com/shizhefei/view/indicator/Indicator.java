/*
 * Stand-in for the tab indicator library (com.shizhefei.view.indicator): the tab strip, a
 * horizontal LinearLayout that a layout can hold (<com.shizhefei.view.indicator.Indicator .../>).
 * IndicatorViewPager fills it with the adapter's tab views (equal widths) and marks the current
 * one: that tab view is setSelected(true) (the others false) and the ColorBar's colour is drawn
 * under it, the bar's height in pixels, along the strip's bottom edge.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;

/**
 * Here Indicator is itself the horizontal LinearLayout that holds the tabs, unlike the library,
 * where Indicator is an interface that views such as FixedIndicatorView implement.
 */
public class Indicator extends LinearLayout {

    private final Paint mPaint = new Paint();
    private ColorBar mScrollBar;
    private int mCurrentItem = -1;

    public Indicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Position of the marked tab, -1 when there are no tabs. */
    public int getCurrentItem() {
        return mCurrentItem;
    }

    public ColorBar getScrollBar() {
        return mScrollBar;
    }

    void setScrollBar(ColorBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    void setTabs(View[] tabs) {
        removeAllViews();
        for (View tab : tabs) {
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    void select(int position) {
        mCurrentItem = position >= 0 && position < getChildCount() ? position : -1;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == mCurrentItem);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mScrollBar == null || mCurrentItem < 0 || mCurrentItem >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mCurrentItem);
        mPaint.setColor(mScrollBar.getColor());
        canvas.drawRect(tab.getLeft(), getHeight() - mScrollBar.getHeight(), tab.getRight(), getHeight(), mPaint);
    }
}
