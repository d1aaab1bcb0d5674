/*
 * Declares the callbacks a home screen implements to receive loaded data. Most take one parsed
 * entity: messages, island messages, token list, keyword list, recommended banners and goods, a
 * shop change, cron times, a bottom ad or a dialog check. getCurrentInfoList hands the current
 * item list back to the caller. Nothing here holds state or orders the calls.
 */
package cn.norrezo.view.business.main.fragment.home;

import cn.norrezo.entity.CheckIsShowDialogEntity;
import cn.norrezo.entity.DailyTokenListEntity;
import cn.norrezo.entity.IndexBottomAdInfo;
import cn.norrezo.entity.IslandKeywordListEntity;
import cn.norrezo.entity.LastMessageListEntity;
import cn.norrezo.entity.TkItemEntity;
import cn.norrezo.entity.TkRecommendBannerListEntity;
import cn.norrezo.entity.TkRecommendGoodsListEntity;
import cn.norrezo.entity.TkShopEntity;

import java.util.List;

public interface HomeView{
    void refreshMyOrderListData(List<TkItemEntity> data);

    List<TkItemEntity> getCurrentInfoList();

    void onCompleteRefresh();

    void getLastMessageSuccess(LastMessageListEntity mLastMessageListEntity);

    void getIslandLastMessageSuccess(LastMessageListEntity mLastMessageListEntity);

    void getTokenList(DailyTokenListEntity mDailyTokenListEntity);

    void getTkKeywordList(IslandKeywordListEntity mIslandKeywordListEntity);

    void getTkRecommendBannerList(TkRecommendBannerListEntity mTkRecommendBannerListEntity);

    void getTkRecommendGoodsList(TkRecommendGoodsListEntity mTkRecommendGoodsListEntity);

    /**
     * Carries both the new shop entity and the item it applies to.
     */
    void changeShopSuccess(TkShopEntity tkShopEntity, TkItemEntity currentItem);

    void cronTime(List<String> cronTimeList);

    void getAdSuccess(IndexBottomAdInfo mAdInfo);

    void showOldUserADDialog(CheckIsShowDialogEntity mCheckIsShowDialogEntity);
}
