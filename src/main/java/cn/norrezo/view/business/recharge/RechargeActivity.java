/*
 * Gives a SecondaryActivity screen whose own code only sets the title 充值, after the base onCreate
 * has run; startThisActivity opens it from a caller's Context through an explicit intent to this
 * class.
 */
package cn.norrezo.view.business.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norrezo.base.SecondaryActivity;

/**
 * Recharge; the first commit gives no content, so only its title.
 */
public class RechargeActivity extends SecondaryActivity {

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("充值");
    }

    @Override
    protected void onRetryClick() {
    }
}
