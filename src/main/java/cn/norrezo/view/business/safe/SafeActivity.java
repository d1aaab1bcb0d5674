/*
 * Shows a logout button. A tap sends the logout request, and only on success clears the local
 * user, posts LogoutEvent, restarts MainActivity on TAB_1 and closes this screen. A failed request
 * only shows the server's message, so the local user stays logged in.
 */
package cn.norrezo.view.business.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.norrezo.R;
import cn.norrezo.base.SecondaryActivity;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.event.LogoutEvent;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.business.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 安全中心: holds the logout.
 */
public class SafeActivity extends SecondaryActivity implements View.OnClickListener {

    private Button btLogout;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, SafeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("安全中心");
        setContentView(R.layout.activity_safe);
        assignViews();
    }

    /**
     * Must run after setContentView, or findViewById finds no button.
     */
    private void assignViews() {
        btLogout = findViewById(R.id.btLogout);
        btLogout.setOnClickListener(this);
    }

    @Override
    protected void onRetryClick() {
    }

    @Override
    public void onClick(View v) {
        // The id is checked, so any other view given this listener is ignored.
        if (v.getId() == R.id.btLogout) {
            ClientFactory.getInstance().send(NetApi.URL.LOGOUT, new HttpRequestCallBack(mContext, true) {
                @Override
                public void onSuccess(HttpClientEntity clientEntity) {
                    // The session ends on the server first; then the local user is cleared,
                    // home and island redraw for no user and main is back on its first tab.
                    UserEntity.clear();
                    EventBus.getDefault().post(new LogoutEvent());
                    // Main is started before this screen finishes, so closing it does not leave
                    // the user on a blank back stack.
                    MainActivity.startThisActivity(mContext, MainActivity.TAB_1);
                    finish();
                }

                @Override
                public void onError(HttpClientEntity clientEntity) {
                    // Nothing local changes on failure, so the user can tap again.
                    ToastUtil.showShort(clientEntity.getMessage());
                }
            });
        }
    }
}
