/*
 * Sets only a title over SecondaryActivity and loads nothing. startThisActivity launches it from
 * any Context.
 */
package cn.norrezo.view.business.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norrezo.base.SecondaryActivity;

/**
 * My wallet; the first commit gives no content, so only its title.
 */
public class MyWalletActivity extends SecondaryActivity {

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("我的钱包");
    }

    /**
     * Nothing is loaded here, so a retry has nothing to repeat.
     */
    @Override
    protected void onRetryClick() {
    }
}
