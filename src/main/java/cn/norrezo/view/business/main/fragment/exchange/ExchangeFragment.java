/*
 * Hosts the exchange screen: a pull-to-refresh list of goods with an ad carousel as its header,
 * and a button that opens the exchange rules page. initView creates the presenter, builds the
 * views and adapter, then starts loading. The presenter answers through the ExchangeView methods
 * here, which fill the adapter, set the carousel ads and stop the refresh spinner. Pulling down
 * reloads the banner and the first page, and pulling up asks for the next page.
 */
package cn.norrezo.view.business.main.fragment.exchange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.norrezo.R;
import cn.norrezo.base.BaseFragment;
import cn.norrezo.entity.ADInfo;
import cn.norrezo.entity.BannerList;
import cn.norrezo.entity.ChangeTopBannerAdInfo;
import cn.norrezo.entity.search.SearchDetailEntity;
import cn.norrezo.net.NetApi;
import cn.norrezo.view.business.webview.WebViewActivity;
import cn.norrezo.view.custom.LoopPlayView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ExchangeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, ExchangeView, View.OnClickListener {


    private View rootView;
    private PullToRefreshListView mExPullToListView;
    private ExchangeAdapter mAdapter;
    private ExchangePresenter mPresenter;
    private LoopPlayView mLoopPlayView;
    private View rlRight;
    private View headView;

    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exchange, null);
        // The presenter must exist before initData runs, since initData calls into it.
        mPresenter = new ExchangePresenter(mContext);

        // Views and the adapter are built before any request is made, because the callbacks write
        // into mAdapter, mLoopPlayView and mExPullToListView.
        assignViews(rootView);
        initData();

        return rootView;
    }

    private void initData() {
        // Both requests go out on each call; the order list request also resets paging to the
        // first page.
        mPresenter.getTopBannerAds(this);
        mPresenter.getMyOrderListPullDown(this);

    }

    /**
     * 控件初始化
     *
     * @param rootView
     */
    private void assignViews(View rootView) {
        headView = View.inflate(getActivity(), R.layout.include_top_exchange, null);
        mLoopPlayView = headView.findViewById(R.id.mLoopPlayView);
        rlRight = rootView.findViewById(R.id.rlRight);
        mExPullToListView = rootView.findViewById(R.id.mExPullToListView);
        mExPullToListView.setOnRefreshListener(this);
        // The carousel header is added before the adapter is set, which older ListView versions
        // require.
        mExPullToListView.getRefreshableView().addHeaderView(headView);

        // The adapter starts with a null list, so the list shows no rows until the first page
        // arrives.
        mAdapter = new ExchangeAdapter(getActivity(), null);
        mExPullToListView.setAdapter(mAdapter);

        rlRight.setOnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Load-more keeps the presenter's page counter, so it requests the page after the last one
        // received.
        mPresenter.getMyOrderListLoadMore(this);
    }


    /**
     * Converts banner entries into carousel items, mapping picture URL to image, link URL to
     * target and title to text.
     */
    private void setLoopPlayView(List<BannerList> bannerLists) {
        List<ADInfo> ls = new ArrayList<>();
        for (BannerList bannerList : bannerLists) {
            ADInfo adInfo = new ADInfo();
            adInfo.setImageUrl(bannerList.getPic_url());
            adInfo.setTargetUrl(bannerList.getLink_url());
            adInfo.setText(bannerList.getTitle());
            ls.add(adInfo);

        }
        mLoopPlayView.initDataWithADInfo(ls);
    }

    @Override
    public void refreshMyOrderListData(List<SearchDetailEntity> myOrders) {
        mAdapter.refreshData(myOrders);
    }

    @Override
    public List<SearchDetailEntity> getCurrentInfoList() {
        return mAdapter.getList();
    }

    @Override
    public void onCompleteRefresh() {
        // Called by the presenter after every list response, success or error, to end the refresh
        // animation.
        mExPullToListView.onRefreshComplete();
    }

    @Override
    public void getAdSuccess(ChangeTopBannerAdInfo changeTopBannerAdInfo) {
        List<ADInfo> list = changeTopBannerAdInfo.getChangeTopbanner().getAdsList();
        mLoopPlayView.initDataWithADInfo(list);
    }

    @Override
    public void onClick(View v) {
        // Only the rules button is handled; it opens the rules page with an empty title.
        switch (v.getId()) {
            case R.id.rlRight:
                WebViewActivity.startThisActivity(getActivity(), "", NetApi.H5.EX_CHANGE_RULE);
                break;
        }
    }

    /**
     * The presenter calls these state hooks, but they do nothing here, so state shows only through
     * the list contents and the refresh spinner.
     */
    @Override
    public void showLoadingLayout() {

    }

    @Override
    public void showContentLayout() {

    }

    @Override
    public void showErrorLayout(String errorMsg) {

    }

    @Override
    public void showNoDataLayout() {

    }

}
