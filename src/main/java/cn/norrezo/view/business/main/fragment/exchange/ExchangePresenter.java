/*
 * Loads the exchange goods list page by page and the top banner ads, and passes the results to an
 * ExchangeView. The page field is the shared cursor: pull-down resets it to 1 so the result
 * replaces the list, while load-more keeps it so results are appended to the view's current list.
 * The counter advances only when a non-empty page arrives. Every list response, success or error,
 * ends with onCompleteRefresh.
 */
package cn.norrezo.view.business.main.fragment.exchange;

import android.content.Context;

import cn.norrezo.entity.ChangeTopBannerAdInfo;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.search.SearchDetailEntity;
import cn.norrezo.entity.search.SearchDetailListEntity;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.common.BasePresenter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ExchangePresenter extends BasePresenter {
    private ExchangeModel mModel;

    /**
     * The 1-based number of the next page to request.
     */
    private int page = 1;

    public ExchangePresenter(Context context) {
        super(context);
        mModel = new ExchangeModel(context);
    }

    public void getMyOrderListLoadMore(final ExchangeView view) {
        getMyOrderList(view);
    }


    public void getMyOrderListPullDown(final ExchangeView view) {
        // Resetting the counter before the request makes the response take the replace branch
        // rather than the append branch.
        page = 1;
        view.showLoadingLayout();

        getMyOrderList(view);
    }

    private void getMyOrderList(final ExchangeView view) {
        // Goods type "2" and a page size of 20 are fixed; the callback's response type is
        // SearchDetailListEntity.
        mModel.getGoodsList("2", page, 20, new HttpRequestCallBack(mContext, TypeToken.get(SearchDetailListEntity.class), false) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
                SearchDetailListEntity searchDetailListEntity = (SearchDetailListEntity) entity.getObj();
                if (searchDetailListEntity != null ) {

                    // A total of 0 shows the no-data layout. A positive total with an empty list
                    // shows content but leaves page unchanged, so the next load-more asks for the
                    // same page again.
                    if (searchDetailListEntity.getTotal() > 0) {
                        view.showContentLayout();
                        List<SearchDetailEntity> orderList = searchDetailListEntity.getList();
                        if (orderList != null && orderList.size() > 0) {
                            if (page == 1) {
                                view.showContentLayout();
                                view.refreshMyOrderListData(orderList);
                            } else {
                                // Appends to the adapter's own list in place and passes it back,
                                // so refreshData triggers a redraw.
                                List<SearchDetailEntity> currInfoList = view.getCurrentInfoList();
                                if (currInfoList == null) {
                                    currInfoList = new ArrayList<>();
                                }
                                currInfoList.addAll(orderList);
                                view.refreshMyOrderListData(currInfoList);
                            }
                            // After a pull-down loads page 1, page becomes 2; a load-more then
                            // fetches page 2, appends it, and sets page to 3.
                            page++;
                        }

                    } else {
                        view.showNoDataLayout();
                    }
                } else {
                    // A null payload shows the error layout with a fixed message.
                    view.showErrorLayout("数据异常");
                }
                view.onCompleteRefresh();
            }

            @Override
            public void onError(HttpClientEntity entity) {
                view.showErrorLayout(entity.getMessage());
                view.onCompleteRefresh();
            }
        });

    }

    /**
     * 获取顶部广告
     *
     * @param view
     */
    public void getTopBannerAds(final ExchangeView view) {
        // Ad failures only show a toast and leave the carousel as it was.
        mModel.getAds("change_top_banner", new HttpRequestCallBack(mContext, TypeToken.get(ChangeTopBannerAdInfo.class), false) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
                ChangeTopBannerAdInfo adInfo = (ChangeTopBannerAdInfo) entity.getObj();
                view.getAdSuccess(adInfo);
            }

            @Override
            public void onError(HttpClientEntity entity) {
                ToastUtil.showShort(entity.getMessage());
            }
        });


    }
}
