/*
 * Collects the amount of tokens to send to a recipient found by address and carries out the
 * transfer. The recipient record arrives as an Intent extra, and onCreate then fetches the
 * transfer configuration; if that request fails, the screen closes. After a successful fetch, the
 * labels show the recipient's mobile, the user's balance, the minimum amount and the fee
 * percentage. Tapping next asks for the transaction password, then sends the token it yields with
 * the receiver id and amount. Success opens SendTokenSuccessActivity with a record of the
 * transfer.
 */
package cn.norrezo.view.business.token.send;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.base.SecondaryActivity;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.TokenConfigEntity;
import cn.norrezo.entity.TransactionTokenEntity;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.entity.UserInfoByTokenAddressEntity;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.custom.dialog.CustomDialog;

import com.google.gson.reflect.TypeToken;

public class SendTokenActivity extends SecondaryActivity implements View.OnClickListener {
    /***向谁***/
    private TextView tvSendTo;
    /***支出***/
    private EditText etToken;
    /***转移精华液的要求？***/
    private TextView tvTokenConfig;
    private TextView tvTokenServerCost;
    private Button btNext;

    /**
     * The recipient found by the previous screen, read in onCreate; it supplies both the labels
     * and the receiverId of the transfer.
     */
    private UserInfoByTokenAddressEntity userInfoByTokenAddressEntity;

    public static void startThisActivity(Context context, UserInfoByTokenAddressEntity userInfoByTokenAddressEntity) {
        Intent intent = new Intent(context, SendTokenActivity.class);
        // This key must match the one read back with getSerializableExtra in onCreate.
        intent.putExtra("userInfoByTokenAddressEntity", userInfoByTokenAddressEntity);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("支出精华液");
        setContentView(R.layout.activity_send_token);
        // This is read before initData so the config callback can use it; a missing extra leaves
        // it null.
        userInfoByTokenAddressEntity = (UserInfoByTokenAddressEntity) getIntent().getSerializableExtra("userInfoByTokenAddressEntity");
        // assignViews must come before initData, because the config callback writes into these
        // views.
        assignViews();
        initData();
    }

    private void initData() {
        NetClient netClient = ClientFactory.getInstance();
        netClient.send(NetApi.URL.GET_TOKEN_CONFIG, new HttpRequestCallBack<TokenConfigEntity>(this, TypeToken.get(TokenConfigEntity.class), true) {
            @Override
            public void onSuccess(HttpClientEntity<TokenConfigEntity> response) {
                TokenConfigEntity tokenConfigEntity = response.getObj();
                // The labels are filled only once the config arrives and keep the layout's text
                // until then; the balance hint comes from the locally held user info, not from
                // this request.
                tvSendTo.setText(userInfoByTokenAddressEntity.getMobile() + "将收到");
                UserEntity.InnerUserInfo userInfo = UserEntity.getInstance().getUserInfo();
                etToken.setHint("共有精华液" + userInfo.getToken());
                tvTokenConfig.setText("不得低于" + tokenConfigEntity.getTransfer_token_limit() + "滴");
                tvTokenServerCost.setText("2、精灵岛平台收取“" + tokenConfigEntity.getServer_cost() + "%”精华液");

            }

            @Override
            public void onError(HttpClientEntity<TokenConfigEntity> response) {
                ToastUtil.showShort(response.getMessage());
                // Without the config the screen cannot show the minimum or the fee, so it closes
                // instead of staying half filled.
                finish();
            }
        });
    }

    private void assignViews() {
        tvSendTo = findViewById(R.id.tvSendTo);
        etToken = findViewById(R.id.etToken);
        tvTokenConfig = findViewById(R.id.tvTokenConfig);
        btNext = findViewById(R.id.btNext);
        tvTokenServerCost = findViewById(R.id.tvTokenServerCost);

        btNext.setOnClickListener(this);
    }


    @Override
    protected void onRetryClick() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btNext) {
            // Only blankness is checked here; the trimmed text is sent just as it was entered.
            final String transferToken = etToken.getEditableText().toString().trim();
            if (StringUtil.isBlank(transferToken)) {
                ToastUtil.showShort("精华液不能为空");
                return;
            }
            // The transfer waits on the password dialog: only checkSuccess, with the token it
            // yields, leads to transactionToken, while checkError only shows its message.
            CustomDialog.showTransactionPwdDialog(this, new CustomDialog.CheckPwdListener() {
                @Override
                public void checkSuccess(String withdrawPwdToken) {
                    transactionToken(withdrawPwdToken, transferToken);
                }

                @Override
                public void checkError(String message) {
                    ToastUtil.showShort(message);

                }
            });


        }
    }

    /***执行精华液交易***/
    private void transactionToken(String withdrawPwdToken, final String transferToken) {
        NetClient netClient = ClientFactory.getInstance();
        netClient.addParam("receiverId", userInfoByTokenAddressEntity.getMember_id());
        netClient.addParam("transferToken", transferToken);
        netClient.addParam("withdrawPwdToken", withdrawPwdToken);
        // No result type is given because the success body is never read; the success screen is
        // built from values already held here.
        netClient.send(NetApi.URL.TRANSACTION_TOKEN, new HttpRequestCallBack(this, true) {
            @Override
            public void onSuccess(HttpClientEntity response) {
                // The success screen's record combines the recipient's id and mobile with the
                // amount that was entered, so an entry of 10 shows up there as 10.
                TransactionTokenEntity transactionTokenEntity = new TransactionTokenEntity();
                transactionTokenEntity.setReceiverId(userInfoByTokenAddressEntity.getMember_id());
                transactionTokenEntity.setReceiverMobile(userInfoByTokenAddressEntity.getMobile());
                transactionTokenEntity.setTransferToken(transferToken);

                SendTokenSuccessActivity.startThisActivity(SendTokenActivity.this, transactionTokenEntity);

            }

            @Override
            public void onError(HttpClientEntity response) {
                ToastUtil.showShort(response.getMessage());
            }
        });
    }
}
