/*
 * Base activity whose onForeGround hook App calls when the app returns from the background.
 */
package cn.norrezo.base;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

    /**
     * 应用从后台回到前台时调用(首次启动不调用)，由 App 通知
     */
    protected void onForeGround() {
    }
}
