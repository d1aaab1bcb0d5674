/*
 * Fetches home screen data, through HomeModel or directly through NetClient, and hands each parsed
 * result to a HomeView. Each request wraps an HttpRequestCallBack whose type token picks the reply
 * class. onSuccess casts response.getObj() to that class and calls the matching view method, while
 * onError either shows the message as a toast or does nothing. The only state is page, used by
 * keyword search: getMyOrderListPullDown resets it to 1, getMyOrderListLoadMore keeps it, and each
 * non-empty result advances it. Some requests are skipped when no user is present.
 */
package cn.norrezo.view.business.main.fragment.home;

import android.content.Context;
import android.text.TextUtils;

import cn.norrezo.entity.CheckIsShowDialogEntity;
import cn.norrezo.entity.CronTimeListEntity;
import cn.norrezo.entity.DailyTokenListEntity;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.IndexBottomAdInfo;
import cn.norrezo.entity.IslandKeywordListEntity;
import cn.norrezo.entity.LastMessageListEntity;
import cn.norrezo.entity.TkItemEntity;
import cn.norrezo.entity.TkItemListEntity;
import cn.norrezo.entity.TkRecommendBannerListEntity;
import cn.norrezo.entity.TkRecommendGoodsListEntity;
import cn.norrezo.entity.TkShopEntity;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.common.BasePresenter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter {

    private HomeModel mModel;

    /**
     * The next page number to request for the keyword search, starting at 1. It never goes down
     * except when a pull-down resets it.
     */
    private int page = 1;

    public HomePresenter(Context context) {
        super(context);
        mModel = new HomeModel(context);
    }

    /**
     * Failures are silent here: onError is empty, and setIsShowException(false) is applied to the
     * callback before it is sent.
     */
    public void getHomeAds(final HomeView view) {
        mModel.getAds(
                new HttpRequestCallBack(mContext, TypeToken.get(IndexBottomAdInfo.class), false) {
                    @Override
                    public void onSuccess(HttpClientEntity response) {
                        IndexBottomAdInfo obj = (IndexBottomAdInfo) response.getObj();
                        view.getAdSuccess(obj);
                    }

                    @Override
                    public void onError(HttpClientEntity response) {
                    }
                }.setIsShowException(false));
    }

    public void checkIsShowDialog(final HomeView view) {
        mModel.checkIsShowDialog(
                new HttpRequestCallBack(mContext, TypeToken.get(CheckIsShowDialogEntity.class), false) {
                    @Override
                    public void onSuccess(HttpClientEntity response) {
                        CheckIsShowDialogEntity obj = (CheckIsShowDialogEntity) response.getObj();
                        // The dialog appears only when is_dialog is exactly "1"; any other value
                        // leaves the screen unchanged.
                        if (obj.getIs_dialog().equals("1")) {
                            view.showOldUserADDialog(obj);
                        }
                    }

                    @Override
                    public void onError(HttpClientEntity response) {
                    }
                }.setIsShowException(false));
    }

    /**
     * Unlike getHomeAds, a failure here shows the server message as a toast.
     */
    public void getTkRecommendGoodsList(final HomeView view) {
        mModel.getTkRecommendGoodsList(
                new HttpRequestCallBack(mContext, TypeToken.get(TkRecommendGoodsListEntity.class), false) {
                    @Override
                    public void onSuccess(HttpClientEntity response) {
                        TkRecommendGoodsListEntity obj = (TkRecommendGoodsListEntity) response.getObj();
                        view.getTkRecommendGoodsList(obj);
                    }

                    @Override
                    public void onError(HttpClientEntity response) {
                        ToastUtil.showShort(response.getMessage());
                    }
                }.setIsShowException(false));
    }

    public void getTkRecommendBannerList(final HomeView view) {
        mModel.getTkRecommendBannerList(
                new HttpRequestCallBack(mContext, TypeToken.get(TkRecommendBannerListEntity.class), true) {
                    @Override
                    public void onSuccess(HttpClientEntity response) {
                        TkRecommendBannerListEntity obj = (TkRecommendBannerListEntity) response.getObj();
                        view.getTkRecommendBannerList(obj);
                    }

                    @Override
                    public void onError(HttpClientEntity response) {
                        ToastUtil.showShort(response.getMessage());
                    }
                }.setIsShowException(false));
    }

    public void getDailyTokenList(final HomeView view) {
        // With no user instance, no request is sent and the view receives nothing.
        if (UserEntity.getInstance() == null)
            return;
        mModel.getDailyTokenList(
                new HttpRequestCallBack(mContext, TypeToken.get(DailyTokenListEntity.class), true) {
                    @Override
                    public void onSuccess(HttpClientEntity response) {
                        DailyTokenListEntity obj = (DailyTokenListEntity) response.getObj();
                        view.getTokenList(obj);
                    }

                    @Override
                    public void onError(HttpClientEntity response) {
                        ToastUtil.showShort(response.getMessage());
                    }
                });
    }

    public void getTkKeywordList(final HomeView view) {
        mModel.getTkKeywordList(new HttpRequestCallBack(mContext, TypeToken.get(IslandKeywordListEntity.class), true) {
            @Override
            public void onSuccess(HttpClientEntity response) {
                IslandKeywordListEntity obj = (IslandKeywordListEntity) response.getObj();
                view.getTkKeywordList(obj);
            }

            @Override
            public void onError(HttpClientEntity response) {
                ToastUtil.showShort(response.getMessage());
            }
        });
    }

    public void getLastMessage(final HomeView view) {
        mModel.getLastMessage(new HttpRequestCallBack(mContext, TypeToken.get(LastMessageListEntity.class), false) {
            @Override
            public void onSuccess(HttpClientEntity response) {
                LastMessageListEntity obj = (LastMessageListEntity) response.getObj();
                view.getLastMessageSuccess(obj);
            }

            @Override
            public void onError(HttpClientEntity response) {
                ToastUtil.showShort(response.getMessage());
            }
        });
    }

    public void getIslandLastMessage(final HomeView view) {
        // Needs both a user instance and a non-empty token. Otherwise no request is sent and the
        // view is never called for this data.
        if (UserEntity.getInstance() == null || TextUtils.isEmpty(UserEntity.getInstance().getToken()))
            return;
        mModel.getIslandLastMessage(new HttpRequestCallBack(mContext, TypeToken.get(LastMessageListEntity.class), false) {
            @Override
            public void onSuccess(HttpClientEntity response) {
                LastMessageListEntity obj = (LastMessageListEntity) response.getObj();
                view.getIslandLastMessageSuccess(obj);
            }

            @Override
            public void onError(HttpClientEntity response) {
                ToastUtil.showShort(response.getMessage());
            }
        });
    }

    /**
     * Requests the current value of page, which the previous successful load has already advanced.
     */
    public void getMyOrderListLoadMore(String key, HomeView view) {
        getMyOrderList(key, view);
    }

    /**
     * Resetting page first makes the next reply replace the view's list instead of appending to
     * it.
     */
    public void getMyOrderListPullDown(String key, HomeView view) {
        page = 1;
        getMyOrderList(key, view);
    }

    /**
     * Sends the keyword with the fixed source "homeTkKeyword" and sends pageNum as a decimal
     * string; for example, page 3 becomes "3".
     */
    private void getMyOrderList(String key, final HomeView view) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("keyword", key);
        client.addParam("searchSource", "homeTkKeyword");
        // "island" is sent only when a user instance with user info exists.
        if (UserEntity.getInstance() != null && UserEntity.getInstance().getUserInfo() != null) {
            client.addParam("island", UserEntity.getInstance().getUserInfo().getIslands_id());
        }
        client.addParam("pageNum", page + "");
        client.send(NetApi.TK.GET_ITEM_LIST, new HttpRequestCallBack(mContext, TypeToken.get(TkItemListEntity.class), true) {

            @Override
            public void onSuccess(HttpClientEntity response) {
                TkItemListEntity obj = (TkItemListEntity) response.getObj();
                if (obj != null) {
                    List<TkItemEntity> list = obj.getItemList();
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the view's list. Later pages append to the list the view
                        // returns, or to a new one if it is null, and pass that same list back.
                        // Example: a pull-down gets 20 items and page becomes 2; a load-more then
                        // sends "2", appends 20 more, and page becomes 3.
                        if (page == 1) {
                            view.refreshMyOrderListData(list);
                        } else {
                            List<TkItemEntity> oldList = view.getCurrentInfoList();
                            if (oldList == null) {
                                oldList = new ArrayList<>();
                            }
                            oldList.addAll(list);
                            view.refreshMyOrderListData(oldList);
                        }
                        // page advances only when the list is non-empty, so an empty later page is
                        // requested again on the next load-more.
                        page++;
                    }
                }
                // An empty first page (page did not advance) clears the previous keyword's list.
                if (page == 1) {
                    view.refreshMyOrderListData(new ArrayList<TkItemEntity>());
                }

                // Both success and error end with onCompleteRefresh, so every request issued here
                // produces exactly one such call.
                view.onCompleteRefresh();
            }

            @Override
            public void onError(HttpClientEntity response) {
                view.onCompleteRefresh();
            }
        });
    }

    /**
     * Unlike the adapters' own changeShop, this passes the shop links and the tapped item to the
     * view, which chooses what to open. Errors are ignored.
     */
    public void changeShop(final TkItemEntity entity, final HomeView view) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("itemId", entity.getItemId());
        client.send(NetApi.TK.CHANGE_SHOP, new HttpRequestCallBack(mContext, TypeToken.get(TkShopEntity.class), true) {

            @Override
            public void onSuccess(HttpClientEntity response) {
                TkShopEntity shopEntity = (TkShopEntity) response.getObj();
                view.changeShopSuccess(shopEntity, entity);
            }

            @Override
            public void onError(HttpClientEntity response) {
            }
        });
    }

    /**
     * Sends no parameters and passes only the list inside the reply to the view; failures are
     * silent.
     */
    public void getCronTime(final HomeView view) {
        ClientFactory.getInstance()
                .send(NetApi.URL.GET_CRON_TIME, new HttpRequestCallBack(mContext, TypeToken.get(CronTimeListEntity.class), false) {

                    @Override
                    public void onSuccess(HttpClientEntity response) {
                        CronTimeListEntity obj = (CronTimeListEntity) response.getObj();
                        List<String> cronTimeList = obj.getList();
                        view.cronTime(cronTimeList);
                    }

                    @Override
                    public void onError(HttpClientEntity response) {
                    }
                }.setIsShowException(false));
    }
}
