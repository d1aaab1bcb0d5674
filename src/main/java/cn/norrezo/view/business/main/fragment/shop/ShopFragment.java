/*
 * Builds the shop tab: a tab indicator over a ViewPager with one page per goods category, plus a
 * search entry. initView creates the presenter and asks it for categories, passing this fragment
 * as the view. getCategoryListSuccess swaps in the list and notifies the pager adapter, which then
 * builds each page. Every page owns its own pull-to-refresh list, ShopAdapter and anonymous
 * ShopView, so the presenter delivers a page's goods straight to that page, while the fragment's
 * own ShopView methods only act on the category list.
 */
package cn.norrezo.view.business.main.fragment.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.base.BaseFragment;
import cn.norrezo.entity.category.CategoryList;
import cn.norrezo.entity.search.SearchDetailEntity;
import cn.norrezo.net.imageload.ImageLoadFactory;
import cn.norrezo.view.business.search.SearchShopActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment implements ShopView{
    private View rootView;
    private ShopPresenter mPresenter;
    /**
     * Starts empty, so the pager has no pages until the category callback arrives; this is what
     * lets assignViews attach the adapter before mPresenter exists.
     */
    private List<CategoryList> categoryList=new ArrayList<>();
    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            View tabView = View.inflate(mContext, R.layout.tab_guide, null);
            TextView tvTitle = tabView.findViewById(R.id.tv);
            // Each tab title comes from the category at the same index as its page.
            tvTitle.setText(categoryList.get(position).getName());
            return tabView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            final CategoryList category = categoryList.get(position);
            // Ignores convertView and inflates a new page, list header and adapter on every call.
            convertView = View.inflate(mContext,R.layout.page_home,null);
            final PullToRefreshListView mShopPullToListView = convertView.findViewById(R.id.mShopPullToListView);
            View headerView = View.inflate(getActivity(),R.layout.include_top_shop,null);
            ImageView ivFirst = headerView.findViewById(R.id.iv1);
            ImageView ivSecond = headerView.findViewById(R.id.iv2);

            // Only the first header image gets the category icon.
            ImageLoadFactory.getInstance().loadImage(category.getIcon(),ivFirst);
            mShopPullToListView.getRefreshableView().addHeaderView(headerView);
            // Starts with no data; the first pull-down request below fills it through this page's
            // ShopView.
            final ShopAdapter mAdapter = new ShopAdapter(getActivity(), null);
            mShopPullToListView.setAdapter(mAdapter);

            // Binds the presenter's results to this page's adapter and list; its other callbacks
            // are left empty.
            final ShopView shopView = new ShopView() {
                @Override
                public void refreshMyOrderListData(List<SearchDetailEntity> data) {
                    mAdapter.refreshData(data);
                }

                @Override
                public List<SearchDetailEntity> getCurrentInfoList() {
                    return mAdapter.getList();
                }

                @Override
                public void onCompleteRefresh() {
                    mShopPullToListView.onRefreshComplete();
                }

                @Override
                public void showLoadingLayout() {

                }

                @Override
                public void showContentLayout() {

                }

                @Override
                public void showErrorLayout(String msg) {

                }

                @Override
                public void showNoDataLayout() {

                }

                @Override
                public void getCategoryListSuccess(List<CategoryList> mCategoryList) {

                }
            };
            // Loads the first page as soon as the page view is built; the category id is sent as a
            // string.
            mPresenter.getMyOrderListPullDown(category.getId()+"", shopView);

            // Pull-down repeats the first-page load and pull-up asks for the next page, both for
            // this category and this page's view.
            mShopPullToListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mPresenter.getMyOrderListPullDown(category.getId()+"", shopView);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mPresenter.getMyOrderListLoadMore(category.getId()+"", shopView);
                }
            });

            return convertView;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }
    };
    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop, null);
        assignViews(rootView);
        mPresenter=new ShopPresenter(mContext);
        initData();
        return rootView;
    }

    private void assignViews(View view) {
        Indicator indicator = view.findViewById(R.id.indicator);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Draws a red scroll bar under the selected tab, with 5 as its size.
        indicatorViewPager.setIndicatorScrollBar(new ColorBar(mContext, Color.RED, 5));
        indicatorViewPager.setAdapter(adapter);
        //搜索
        View llShopSearchText = view.findViewById(R.id.llShopSearch);
        llShopSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchShopActivity.startThisActivity(getActivity());
            }
        });
    }

    @Override
    public void getCategoryListSuccess(List<CategoryList> mCategoryList) {
        refreshAdapter(mCategoryList);
    }

    @Override
    public void refreshMyOrderListData(List<SearchDetailEntity> data) {

    }

    /**
     * Replaces the list reference, then notifies so the indicator and pager rebuild their tabs and
     * pages.
     */
    private void refreshAdapter(List<CategoryList> data) {
        this.categoryList = data;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCompleteRefresh() {

    }

    @Override
    public void showLoadingLayout() {

    }

    @Override
    public void showContentLayout() {

    }

    @Override
    public void showErrorLayout(String msg) {

    }

    @Override
    public void showNoDataLayout() {

    }

    private void initData() {
        // The fragment passes itself, so the category result comes back to getCategoryListSuccess.
        mPresenter.getCategoryList(this);
    }

    @Override
    public List<SearchDetailEntity> getCurrentInfoList() {
        return null;
    }
}
