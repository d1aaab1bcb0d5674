/*
 * Drives the shop screen. It asks ShopModel for the category list and for each category's goods,
 * and tells the ShopView which layout to show. Pull-down restarts a category at page 1. Load-more
 * asks for that category's stored page and, when rows come back, adds them to what the view
 * already holds.
 */
package cn.norrezo.view.business.main.fragment.shop;

import android.content.Context;

import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.category.CategoryListEntity;
import cn.norrezo.entity.search.SearchDetailEntity;
import cn.norrezo.entity.search.SearchDetailListEntity;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.common.BasePresenter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the shop categories, and each category's goods page by page, as ExchangePresenter does.
 */
public class ShopPresenter extends BasePresenter {
    private ShopModel mModel;

    /**
     * Next page to request per category id, 1 when absent. The pages of all categories share this
     * presenter, so each keeps its own.
     */
    private Map<String, Integer> pageMap = new HashMap<>();

    public ShopPresenter(Context context) {
        super(context);
        mModel = new ShopModel(context);
    }

    public void getCategoryList(final ShopView view) {
        // Shows no dialog. A null reply or list leaves the view untouched, and errors only show a
        // toast.
        mModel.getCategoryList(new HttpRequestCallBack(mContext, TypeToken.get(CategoryListEntity.class), false) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
                CategoryListEntity obj = (CategoryListEntity) entity.getObj();
                if (obj != null && obj.getList() != null) {
                    view.getCategoryListSuccess(obj.getList());
                }
            }

            @Override
            public void onError(HttpClientEntity entity) {
                ToastUtil.showShort(entity.getMessage());
            }
        });
    }

    /**
     * Requests the category's stored page without resetting it. Before any pull-down that page is
     * 1.
     */
    public void getMyOrderListLoadMore(String categoryId, final ShopView view) {
        getMyOrderList(categoryId, view);
    }

    public void getMyOrderListPullDown(String categoryId, final ShopView view) {
        // Reset before the request so that getMyOrderList reads page 1.
        pageMap.put(categoryId, 1);
        view.showLoadingLayout();
        getMyOrderList(categoryId, view);
    }

    private int getPage(String categoryId) {
        Integer page = pageMap.get(categoryId);
        return page == null ? 1 : page;
    }

    private void getMyOrderList(final String categoryId, final ShopView view) {
        // Read once and captured, so the reply is handled as the page it asked for even if pageMap
        // changes meanwhile, for example through a pull-down during a load-more.
        final int page = getPage(categoryId);
        mModel.getGoodsList(categoryId, "1", page, 20, new HttpRequestCallBack(mContext, TypeToken.get(SearchDetailListEntity.class), false) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
                SearchDetailListEntity searchDetailListEntity = (SearchDetailListEntity) entity.getObj();
                if (searchDetailListEntity != null) {
                    if (searchDetailListEntity.getTotal() > 0) {
                        view.showContentLayout();
                        List<SearchDetailEntity> orderList = searchDetailListEntity.getList();
                        if (orderList != null && orderList.size() > 0) {
                            // Page 1 replaces the view's rows. Later pages append to the view's
                            // own list, or to a new list if the view has none.
                            if (page == 1) {
                                view.refreshMyOrderListData(orderList);
                            } else {
                                List<SearchDetailEntity> currInfoList = view.getCurrentInfoList();
                                if (currInfoList == null) {
                                    currInfoList = new ArrayList<>();
                                }
                                currInfoList.addAll(orderList);
                                view.refreshMyOrderListData(currInfoList);
                            }
                            // Advanced only when rows arrived. For category "5", pull-down asks
                            // for page 1 and stores 2; load-more then asks for 2 and stores 3. A
                            // reply with total above 0 but no rows keeps the page, so the next
                            // load-more asks for it again.
                            pageMap.put(categoryId, page + 1);
                        }
                    } else {
                        // A total of 0 shows the empty layout and leaves the page unchanged.
                        view.showNoDataLayout();
                    }
                } else {
                    view.showErrorLayout("数据异常");
                }
                // Called on every success path, as onError does below, so the pull or load
                // indicator stops.
                view.onCompleteRefresh();
            }

            @Override
            public void onError(HttpClientEntity entity) {
                // A failure keeps the stored page, so the same page is requested next time.
                view.showErrorLayout(entity.getMessage());
                view.onCompleteRefresh();
            }
        });
    }
}
