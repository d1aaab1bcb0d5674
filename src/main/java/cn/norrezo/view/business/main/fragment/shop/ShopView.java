/*
 * Declares what the shop screen supplies: it takes a refreshed item list, hands back the list it
 * currently shows, ends a pull refresh and receives the category list.
 */
package cn.norrezo.view.business.main.fragment.shop;

import cn.norrezo.base.BaseSecondView;
import cn.norrezo.entity.category.CategoryList;
import cn.norrezo.entity.search.SearchDetailEntity;

import java.util.List;

/**
 * Screen contract for the shop page, driven by ShopPresenter.
 */
public interface ShopView extends BaseSecondView {

    void refreshMyOrderListData(List<SearchDetailEntity> data);

    List<SearchDetailEntity> getCurrentInfoList();

    void onCompleteRefresh();

    void getCategoryListSuccess(List<CategoryList> mCategoryList);
}
