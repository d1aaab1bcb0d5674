/*
 * Lets the user type a recipient's token address by hand instead of scanning it. When the next
 * button is tapped, the trimmed text is checked for blankness and sent as the tokenAddress
 * parameter of the user lookup request. The returned user record is then passed to
 * SendTokenActivity. This is the same lookup and hand-off as the scan screen, so both ways in
 * reach SendTokenActivity with the same kind of record.
 */
package cn.norrezo.view.business.token.send;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.norrezo.R;
import cn.norrezo.base.SecondaryActivity;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.UserInfoByTokenAddressEntity;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.custom.EditTextWithDel;

import com.google.gson.reflect.TypeToken;

public class EditTokenAddressActivity extends SecondaryActivity implements View.OnClickListener {
    /***手动输入地址***/
    private EditTextWithDel mEditText;
    private Button btNext;


    /**
     * Starts this screen with no extras, since all its input comes from the text field.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, EditTokenAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("输入地址");
        setContentView(R.layout.activity_edit_token_address);
        // Views are bound only after setContentView, because findViewById searches the layout that
        // has just been inflated.
        assignViews();
    }

    private void assignViews() {
        mEditText = findViewById(R.id.mEditText);
        btNext = findViewById(R.id.btNext);

        btNext.setOnClickListener(this);
    }


    @Override
    protected void onRetryClick() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btNext) {
            // Trimming first means input of only spaces counts as blank and is rejected below, and
            // stray spaces are not sent with the address.
            final String tokenAddress = mEditText.getEditableText().toString().trim();
            if (StringUtil.isBlank(tokenAddress)) {
                ToastUtil.showShort("地址不能为空");
                return;
            }
            NetClient netClient = ClientFactory.getInstance();
            netClient.addParam("tokenAddress", tokenAddress);
            netClient.send(NetApi.URL.GET_USER_INFO_BY_TOKEN_ADDRESS, new HttpRequestCallBack<UserInfoByTokenAddressEntity>(this, TypeToken.get(UserInfoByTokenAddressEntity.class), true) {
                @Override
                public void onSuccess(HttpClientEntity<UserInfoByTokenAddressEntity> response) {
                    UserInfoByTokenAddressEntity userInfoByTokenAddressEntity = response.getObj();
                    // The user record travels to the next screen as an Intent extra, and this
                    // screen stays on the back stack beneath it.
                    SendTokenActivity.startThisActivity(EditTokenAddressActivity.this, userInfoByTokenAddressEntity);
                }

                @Override
                public void onError(HttpClientEntity<UserInfoByTokenAddressEntity> response) {
                    ToastUtil.showShort(response.getMessage());

                }
            });

        }
    }
}
