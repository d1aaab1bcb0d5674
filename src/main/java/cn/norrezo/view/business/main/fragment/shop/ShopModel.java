/*
 * Wraps the two shop requests. getGoodsList adds category, type, page and page size as string
 * parameters before sending to the goods list URL, and getCategoryList sends to the category URL
 * with no parameters. Each passes the caller's HttpRequestCallBack to send.
 */
package cn.norrezo.view.business.main.fragment.shop;

import android.content.Context;

import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.view.common.BaseModel;

public class ShopModel extends BaseModel {
    public ShopModel(Context context) {
        super(context);
    }

    public void getGoodsList(String categoryId, String type, int page, int pageSize, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("categoryId",categoryId);
        client.addParam("type",type);
        client.addParam("page",""+page);
        client.addParam("pageSize",""+pageSize);
        client.send(NetApi.URL.GET_GOODS_LIST,callBack);
    }

    public void getCategoryList(HttpRequestCallBack callBack) {
        ClientFactory.getInstance().send(NetApi.URL.CATEGORY_LIST,callBack);
    }
}
