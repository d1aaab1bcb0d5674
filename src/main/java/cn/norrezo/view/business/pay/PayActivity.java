/*
 * Reads an order number from the JSON passed in. It asks the endpoint from getPayUrl for that
 * order's pay parameters and passes them to PaySdk.pay. The SDK result either posts
 * PaySuccessEvent or shows a toast. Every path ends in finish(): a missing order number, a failed
 * request and both SDK outcomes. A subclass changes only the endpoint, by overriding getPayUrl.
 */
package cn.norrezo.view.business.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norrezo.base.SecondaryActivity;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.PayParamsEntity;
import cn.norrezo.event.PaySuccessEvent;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.utils.ToastUtil;

import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import stub.pay.PaySdk;

/**
 * Pays an order for the H5 page: data is the page's JSON, e.g. {"orderNo":"A1001"}. The pay
 * parameters are fetched from the server and handed to the payment SDK; a paid order posts
 * PaySuccessEvent. The screen closes either way.
 */
public class PayActivity extends SecondaryActivity {

    /**
     * Set once in onCreate from the data extra. It is sent as the request parameter and carried in
     * PaySuccessEvent.
     */
    private String orderNo;

    public static void startThisActivity(String data, Context context) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("支付");
        try {
            // optString answers an empty string, not null, when the key is absent. The emptiness
            // check below therefore catches both a missing key and a failed parse.
            orderNo = new JSONObject(getIntent().getStringExtra("data")).optString("orderNo");
        } catch (Exception e) {
            // Not a JSON object (or no data): no order number.
            e.printStackTrace();
        }
        // Stops before any request is sent. With no order there is nothing to pay, so the screen
        // closes at once.
        if (StringUtil.isEmpty(orderNo)) {
            ToastUtil.showShort("数据异常");
            finish();
            return;
        }
        getPayParams();
    }

    /**
     * The endpoint that answers the pay parameters of the order.
     */
    protected String getPayUrl() {
        // PayIslandActivity overrides this to send the same request to its own endpoint.
        return NetApi.URL.PAY;
    }

    private void getPayParams() {
        NetClient net = ClientFactory.getInstance();
        // Parameters must be added to this client before send is called on it.
        net.addParam("orderNo", orderNo);
        // The response body is parsed into PayParamsEntity through the TypeToken.
        net.send(getPayUrl(), new HttpRequestCallBack(mContext, TypeToken.get(PayParamsEntity.class), true) {
            @Override
            public void onSuccess(HttpClientEntity clientEntity) {
                PayParamsEntity entity = (PayParamsEntity) clientEntity.getObj();
                // A missing entity is not rejected here; null parameters are handed to the SDK.
                PaySdk.pay(PayActivity.this, entity == null ? null : entity.getPay_params(), new PaySdk.PayCallback() {
                    @Override
                    public void onResult(boolean paid) {
                        // The event carries the same order number that was sent, so listeners can
                        // match it to their order.
                        if (paid) {
                            EventBus.getDefault().post(new PaySuccessEvent(orderNo));
                        } else {
                            ToastUtil.showShort("支付未完成");
                        }
                        // Runs after either branch, so the screen closes whether or not the order
                        // was paid.
                        finish();
                    }
                });
            }

            @Override
            public void onError(HttpClientEntity clientEntity) {
                // A failed fetch shows the server's message and closes without calling the SDK.
                ToastUtil.showShort(clientEntity.getMessage());
                finish();
            }
        });
    }

    @Override
    protected void onRetryClick() {
    }
}
