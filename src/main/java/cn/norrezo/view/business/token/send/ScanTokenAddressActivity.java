/*
 * Shows a QR scanner for the recipient's token address, with a link to type it by hand instead.
 * onCreate puts a scan fragment with a custom camera layout into the container and wires it to the
 * analyzeCallback field. A decoded string goes straight into the same user lookup the manual
 * screen uses, and success opens SendTokenActivity with the returned record. A failed decode only
 * shows a toast.
 */
package cn.norrezo.view.business.token.send;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.base.SecondaryActivity;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.UserInfoByTokenAddressEntity;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.ToastUtil;

import com.google.gson.reflect.TypeToken;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class ScanTokenAddressActivity extends SecondaryActivity implements View.OnClickListener {
    /***跳转到手动输入***/
    private TextView tvEditTokenAddress;


    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ScanTokenAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("支出精华液");
        setContentView(R.layout.activity_scan_token_address);
        assignViews();
        // The layout arguments and the callback are set before the transaction is committed, while
        // the fragment is not yet attached.
        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace removes whatever fragment is already in the container, so only this scan
        // fragment is shown there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    private void assignViews() {
        tvEditTokenAddress = findViewById(R.id.tvEditTokenAddress);

        tvEditTokenAddress.setOnClickListener(this);
    }


    @Override
    protected void onRetryClick() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvEditTokenAddress) {
            // Opens the manual entry screen on top of this one, and that screen runs its own
            // lookup.
            EditTokenAddressActivity.startThisActivity(this);
        }
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        // This callback sits in a field assigned when the activity is constructed, so it already
        // exists when onCreate registers it with the fragment.
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // The decoded result is sent unchanged as tokenAddress; unlike the manual screen, it
            // is neither trimmed nor checked for blankness.
            NetClient netClient = ClientFactory.getInstance();
            netClient.addParam("tokenAddress", result);
            netClient.send(NetApi.URL.GET_USER_INFO_BY_TOKEN_ADDRESS, new HttpRequestCallBack<UserInfoByTokenAddressEntity>(ScanTokenAddressActivity.this, TypeToken.get(UserInfoByTokenAddressEntity.class), true) {
                @Override
                public void onSuccess(HttpClientEntity<UserInfoByTokenAddressEntity> response) {
                    UserInfoByTokenAddressEntity userInfoByTokenAddressEntity = response.getObj();
                    SendTokenActivity.startThisActivity(ScanTokenAddressActivity.this, userInfoByTokenAddressEntity);
                }

                @Override
                public void onError(HttpClientEntity<UserInfoByTokenAddressEntity> response) {
                    ToastUtil.showShort(response.getMessage());

                }
            });
        }

        @Override
        public void onAnalyzeFailed() {
            // Only a message is shown, and no lookup runs after a failed decode.
            ToastUtil.showShort("解析二维码错误");
        }
    };

}
