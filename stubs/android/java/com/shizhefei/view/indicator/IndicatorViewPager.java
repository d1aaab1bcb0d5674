/*
 * Stand-in for the tab indicator library (com.shizhefei.view.indicator): ties an Indicator (the
 * tab strip) to a support ViewPager. The adapter's getViewForTab gives the tabs (put into the
 * Indicator), its getViewForPage the pages (through a support PagerAdapter set on the ViewPager,
 * convertView always null). Tapping a tab shows its page; the page shown is the tab marked on the
 * Indicator (see Indicator). notifyDataSetChanged() builds the tabs and all pages again.
 */
package com.shizhefei.view.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ColorBar;

public class IndicatorViewPager {

    private final Indicator mIndicator;
    private final ViewPager mViewPager;
    private IndicatorPagerAdapter mAdapter;

    private final PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mAdapter == null ? 0 : mAdapter.count();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mAdapter.page(position, null, container);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        mIndicator = indicator;
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicator.select(position);
            }
        });
    }

    public void setIndicatorScrollBar(ColorBar scrollBar) {
        mIndicator.setScrollBar(scrollBar);
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.mHost = null;
        }
        mAdapter = adapter;
        adapter.mHost = this;
        mViewPager.setAdapter(mPagerAdapter);
        refresh();
    }

    public void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position, false);
        mIndicator.select(mViewPager.getCurrentItem());
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    private void refresh() {
        int count = mAdapter.count();
        View[] tabs = new View[count];
        for (int i = 0; i < count; i++) {
            final int position = i;
            tabs[i] = mAdapter.tab(i, null, mIndicator);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
        }
        mIndicator.setTabs(tabs);
        mPagerAdapter.notifyDataSetChanged();
        mIndicator.select(count == 0 ? -1 : Math.min(mViewPager.getCurrentItem(), count - 1));
    }

    /** What setAdapter takes; its only concrete form is IndicatorViewPagerAdapter. */
    public abstract static class IndicatorPagerAdapter {
        IndicatorViewPager mHost;

        IndicatorPagerAdapter() {
        }

        abstract int count();

        abstract View tab(int position, View convertView, ViewGroup container);

        abstract View page(int position, View convertView, ViewGroup container);

        public void notifyDataSetChanged() {
            if (mHost != null) {
                mHost.refresh();
            }
        }
    }

    public abstract static class IndicatorViewPagerAdapter extends IndicatorPagerAdapter {

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        public abstract int getCount();

        @Override
        final int count() {
            return getCount();
        }

        @Override
        final View tab(int position, View convertView, ViewGroup container) {
            return getViewForTab(position, convertView, container);
        }

        @Override
        final View page(int position, View convertView, ViewGroup container) {
            return getViewForPage(position, convertView, container);
        }
    }
}
