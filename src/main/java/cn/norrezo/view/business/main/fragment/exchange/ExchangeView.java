/*
 * The contract the presenter uses to drive the exchange screen: it replaces list data, reads the
 * current list so later pages can be appended, signals that a refresh has ended, and delivers
 * banner ads.
 */
package cn.norrezo.view.business.main.fragment.exchange;

import cn.norrezo.base.BaseSecondView;
import cn.norrezo.entity.ChangeTopBannerAdInfo;
import cn.norrezo.entity.search.SearchDetailEntity;

import java.util.List;

public interface ExchangeView extends BaseSecondView {
    /**
     * 刷新列表数据
     *
     * @param myOrders 刷新订单数据
     */
    void refreshMyOrderListData(List<SearchDetailEntity> myOrders);

    /**
     * 获取列表数据
     *
     * @return 返回当前页面的数据
     */
    List<SearchDetailEntity> getCurrentInfoList();

    /**
     * 刷新完成
     */
    void onCompleteRefresh();

    /**
     * Receives the parsed top-banner ad payload after a successful ad request.
     */
    void getAdSuccess(ChangeTopBannerAdInfo changeTopBannerAdInfo);
}
