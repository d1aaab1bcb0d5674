/*
 * Reuses all of PayActivity's flow and swaps only the endpoint through getPayUrl.
 * startThisActivity puts the same data extra but targets this class.
 */
package cn.norrezo.view.business.pay.island;

import android.content.Context;
import android.content.Intent;

import cn.norrezo.net.NetApi;
import cn.norrezo.view.business.pay.PayActivity;

/**
 * Pays an island order: the same as PayActivity, with the island pay parameters.
 */
public class PayIslandActivity extends PayActivity {

    public static void startThisActivity(String data, Context context) {
        Intent intent = new Intent(context, PayIslandActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected String getPayUrl() {
        return NetApi.URL.IS_LAND_PAY;
    }
}
