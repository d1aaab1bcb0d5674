/*
 * Takes the order number from the intent and a typed reason, trims the reason, and posts both to
 * the refund endpoint. On success it posts RefundOrderSuccessEvent and closes. On failure it shows
 * the server's message and keeps the screen and its text open, so the user can send again. An
 * empty reason sends nothing.
 */
package cn.norrezo.view.business.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.norrezo.R;
import cn.norrezo.base.SecondaryActivity;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.event.RefundOrderSuccessEvent;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.custom.EditTextWithDel;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请售后: sends the refund reason for an order; the page's callback learns of it through
 * RefundOrderSuccessEvent.
 */
public class UploadRefundOrderActivity extends SecondaryActivity implements View.OnClickListener {

    private EditTextWithDel etReason;
    private Button btSubmit;
    /**
     * Read once in onCreate and sent unchanged with every submit.
     */
    private String orderNo;

    public static void startThisActivity(Context context, String orderNo) {
        Intent intent = new Intent(context, UploadRefundOrderActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderNo = getIntent().getStringExtra("orderNo");
        setTitleView("申请售后");
        setContentView(R.layout.activity_upload_refund_order);
        assignViews();
    }

    private void assignViews() {
        etReason = findViewById(R.id.etReason);
        btSubmit = findViewById(R.id.btSubmit);
        btSubmit.setOnClickListener(this);
    }

    @Override
    protected void onRetryClick() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btSubmit) {
            String reason = etReason.getText().toString().trim();
            // Because of the trim, input of only spaces counts as empty and sends nothing.
            if (StringUtil.isEmpty(reason)) {
                ToastUtil.showShort("请输入退货原因");
                return;
            }
            NetClient net = ClientFactory.getInstance();
            net.addParam("orderNo", orderNo);
            net.addParam("reason", reason);
            // No TypeToken is passed; only whether the request succeeded or failed is used.
            net.send(NetApi.URL.APPLY_REFUND_GOODS, new HttpRequestCallBack(mContext, true) {
                @Override
                public void onSuccess(HttpClientEntity clientEntity) {
                    // The event carries no order number, so listeners learn only that a refund was
                    // filed.
                    EventBus.getDefault().post(new RefundOrderSuccessEvent());
                    finish();
                }

                @Override
                public void onError(HttpClientEntity clientEntity) {
                    // The screen stays open, so the typed reason remains for another try.
                    ToastUtil.showShort(clientEntity.getMessage());
                }
            });
        }
    }
}
