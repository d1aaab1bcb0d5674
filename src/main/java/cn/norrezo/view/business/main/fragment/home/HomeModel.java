/*
 * Issues the home screen's network requests. Each method takes a NetClient from ClientFactory,
 * adds any parameters and sends it to one endpoint with the caller's callback. No reply is parsed
 * here: the callback's type token and overrides decide what the result becomes, and HomePresenter
 * supplies them. Only getAds sends a parameter.
 */
package cn.norrezo.view.business.main.fragment.home;

import android.content.Context;

import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.JsonAnalysis;
import cn.norrezo.view.common.BaseModel;

public class HomeModel extends BaseModel {

    public HomeModel(Context context) {
        super(context);
    }

    public void getAds(HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();

        // The three ad slot codes are serialized into one JSON array string and sent as the single
        // "code" parameter, so adding a slot means adding it to this array.
        String[] values = new String[]{"index_under_ads_left", "index_under_ads_right", "index_under_headline"};
        client.addParam("code", JsonAnalysis.toJson(values));
        client.send(NetApi.URL.GET_ADS, callBack);
    }

    public void checkIsShowDialog(HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.send(NetApi.URL.RAND_DIALOG, callBack);
    }

    public void getDailyTokenList(HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.send(NetApi.URL.GET_DAILY_TOKEN_LIST, callBack);
    }

    public void getTkRecommendGoodsList(HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.send(NetApi.URL.GET_TK_RECOMMEND_GOODS_LIST, callBack);
    }

    public void getTkRecommendBannerList(HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.send(NetApi.URL.GET_TK_RECOMMEND_BANNER_LIST, callBack);
    }

    public void getTkKeywordList(HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.send(NetApi.TK.GET_KEYWORD_LIST, callBack);
    }

    public void getLastMessage(HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.send(NetApi.TK.GET_LAST_MESSAGE, callBack);
    }

    public void getIslandLastMessage(HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.send(NetApi.URL.GET_ISLAND_LAST_MESSAGE, callBack);
    }
}
