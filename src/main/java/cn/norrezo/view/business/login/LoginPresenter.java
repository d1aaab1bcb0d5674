/*
 * Validates login input, sends it through LoginModel and reports back. On success the returned
 * user is saved and the LoginView is told; on failure the server's message is shown as a toast.
 */
package cn.norrezo.view.business.login;

import android.content.Context;
import android.text.TextUtils;

import cn.norrezo.entity.ADListInfo;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.MD5Utils;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.utils.VerifyUtil;
import cn.norrezo.view.common.BasePresenter;

import com.google.gson.reflect.TypeToken;

public class LoginPresenter extends BasePresenter {
    private LoginModel mModel;

    public LoginPresenter(Context context) {
        super(context);
        mModel = new LoginModel(context);
    }

    public void login(String phone, String password, final LoginView view) {
        // Checks run in order, empty first and format second, so each case gets its own message.
        // The password is not checked here and may be empty.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort("请输入手机号码");
            return;
        }
        if (!VerifyUtil.isMobileNumber(phone)) {
            ToastUtil.showShort("手机号格式错误，请重新输入！");
            return;
        }
        mModel.login(phone, MD5Utils.md5(password), new HttpRequestCallBack(mContext, TypeToken.get(UserEntity.class), true) {
            @Override public void onSuccess(HttpClientEntity clientEntity) {
                // The user is saved before the view is notified, so the screen that opens next can
                // read it.
                UserEntity.saveUserInfo((UserEntity) clientEntity.getObj());
                view.loginSuccess();
            }

            @Override public void onError(HttpClientEntity clientEntity) {
                ToastUtil.showShort(clientEntity.getMessage());
            }
        });
    }

    public void getHomeAds(final LoginView view) {
        // Requests the ads registered under the code index_bottom, parsed as ADListInfo.
        mModel.getAds("index_bottom", new HttpRequestCallBack(mContext, TypeToken.get(ADListInfo.class), true) {
            @Override public void onSuccess(HttpClientEntity clientEntity) {
            }

            @Override public void onError(HttpClientEntity clientEntity) {
            }
        });
    }
}
