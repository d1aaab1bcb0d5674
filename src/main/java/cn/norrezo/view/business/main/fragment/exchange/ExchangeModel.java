/*
 * Builds and sends the exchange screen's two network requests: a paged goods list and ads selected
 * by a code. Each method takes a client from ClientFactory, adds its parameters as strings and
 * sends them to a NetApi URL. The caller's callback receives the response.
 */
package cn.norrezo.view.business.main.fragment.exchange;

import android.content.Context;

import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.view.common.BaseModel;

public class ExchangeModel extends BaseModel {

    public ExchangeModel(Context context) {
        super(context);
    }

    /**
     * 获取商品列表
     *
     * @param type
     * @param callBack
     */
    public void getGoodsList(String type, int page, int pageSize, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("type", type);
        // Numeric page values are sent as their decimal strings, so page 3 is sent as "3".
        client.addParam("page", page + "");
        client.addParam("pageSize", pageSize + "");
        client.send(NetApi.URL.GET_GOODS_LIST, callBack);

    }

    /**
     * 获取广告
     *
     * @param code
     * @param callBack
     */
    public void getAds(String code, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        // The code picks which ad slot to return; the presenter passes change_top_banner.
        client.addParam("code", code);
        client.send(NetApi.URL.GET_ADS, callBack);
    }
}
