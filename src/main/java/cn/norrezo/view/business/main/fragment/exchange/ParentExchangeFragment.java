/*
 * Hosts two exchange pages behind a pair of tabs: the phone-credit page at TAB_1 and
 * ExchangeFragment at TAB_2. assignViews builds both fragments, puts them in a pager backed by the
 * child fragment manager, and selects the first tab. After that, taps on either tab label go
 * through selectTab, which redraws both indicators and switches the page. The registered
 * page-change callbacks are empty, so the tab highlight changes only through selectTab.
 */
package cn.norrezo.view.business.main.fragment.exchange;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.base.BaseFragment;
import cn.norrezo.view.business.main.fragment.exchange.phone.PhoneChangeFragment;
import cn.norrezo.view.custom.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ParentExchangeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * These constants are also the pager positions, so they must match the order in which
     * assignViews adds the fragments.
     */
    public static final int TAB_1 = 0;
    public static final int TAB_2 = 1;

    private View rootView;

    private TextView tvTab1, tvTab2;
    private View lineTab1, lineTab2;

    private NoScrollViewPager noScrollViewPager;

    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_parent_exchange, null);
        assignViews(rootView);
        return rootView;
    }

    private void assignViews(View rootView) {
        // The order here sets the positions: index 0 is PhoneChangeFragment (TAB_1) and index 1 is
        // ExchangeFragment (TAB_2).
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new PhoneChangeFragment());
        fragments.add(new ExchangeFragment());

        tvTab1 = rootView.findViewById(R.id.tvTab1);
        lineTab1 = rootView.findViewById(R.id.lineTab1);
        tvTab2 = rootView.findViewById(R.id.tvTab2);
        lineTab2 = rootView.findViewById(R.id.lineTab2);

        noScrollViewPager = rootView.findViewById(R.id.parentExchangeViewPager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        noScrollViewPager.setAdapter(new ParentExchangeAdapter(getChildFragmentManager(), fragments));
        // The offscreen limit equals the page count (2), so neither page is torn down when the
        // user switches tabs.
        noScrollViewPager.setOffscreenPageLimit(fragments.size());

        noScrollViewPager.setCurrentItem(TAB_1);
        noScrollViewPager.addOnPageChangeListener(this);

        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);

        selectTab(TAB_1);
    }

    private void selectTab(int position) {
        // 清除掉所有的选中状态
        tvTab1.setSelected(false);
        tvTab2.setSelected(false);
        // Both lines are reset to the fixed unselected colour first, so at most one tab ends up
        // highlighted. A position matching neither case leaves both tabs unhighlighted but still
        // moves the pager.
        lineTab1.setBackgroundColor(Color.parseColor("#D5D5D5"));
        lineTab2.setBackgroundColor(Color.parseColor("#D5D5D5"));
        switch (position) {
            case TAB_1:
                tvTab1.setSelected(true);
                lineTab1.setBackgroundColor(getResources().getColor(R.color.text_blue));
                break;
            case TAB_2:
                tvTab2.setSelected(true);
                lineTab2.setBackgroundColor(getResources().getColor(R.color.text_blue));
                break;
            default:
                break;
        }
        // Passing false turns off the scroll animation, so the page changes at once.
        noScrollViewPager.setCurrentItem(position, false);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * This method is empty, so a page change that does not come through selectTab does not update
     * the tab highlight.
     */
    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTab1:
                // 点击了话费兑换
                selectTab(TAB_1);
                break;
            case R.id.tvTab2:
                selectTab(TAB_2);
                break;
            default:
                break;
        }
    }

    public class ParentExchangeAdapter extends FragmentStatePagerAdapter {
        private final List<BaseFragment> fragmentList;

        public ParentExchangeAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? -1 : fragmentList.size();
        }

    }
}
