/*
 * Rebuilds, on each setGoodsData call, a single horizontal LinearLayout that is the scroll view's
 * only child. The strip is made once, then emptied, scrolled back to the start, and filled with
 * one adapter row per item at a fixed cell width. Nothing but the strip is kept between calls, so
 * the caller passes the whole list every time.
 */
package cn.norrezo.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

import cn.norrezo.entity.TkRecommendGoodsEntity;
import cn.norrezo.view.business.main.fragment.home.HomeAdapter;

/**
 * A horizontal strip of recommended goods, scrolled sideways. The cells are HomeAdapter's rows, so
 * a tap on one does what that adapter does; each cell is as wide as the view's width shared by the
 * number of cells that should be visible at once.
 */
public class EndlessHorizontalScrollView extends HorizontalScrollView {

    /**
     * Created on the first setGoodsData and reused after that, because a HorizontalScrollView
     * accepts only one direct child.
     */
    private LinearLayout mStrip;

    public EndlessHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public EndlessHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EndlessHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
    }

    public void setGoodsData(Context context, List<TkRecommendGoodsEntity> list, int visible) {
        if (mStrip == null) {
            mStrip = new LinearLayout(getContext());
            mStrip.setOrientation(LinearLayout.HORIZONTAL);
            addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        mStrip.removeAllViews();
        scrollTo(0, 0);
        if (list == null || list.isEmpty()) {
            return;
        }
        // Before layout the width is 0, so the screen width stands in for it.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        // Cells share the width by integer division, and a visible count of zero or less counts as
        // one. With width 1080 and visible 3 each cell is 360; with visible 7 each is 154, leaving
        // 2 pixels over.
        int cellWidth = width / Math.max(visible, 1);
        HomeAdapter adapter = new HomeAdapter(context, list);
        for (int i = 0; i < adapter.getCount(); i++) {
            mStrip.addView(adapter.getView(i, null, mStrip),
                    new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
