/*
 * Sets only a title over SecondaryActivity and loads nothing. startThisActivity launches it from
 * any Context.
 */
package cn.norrezo.view.business.shoppingcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norrezo.base.SecondaryActivity;

/**
 * Shopping car; the first commit gives no content, so only its title.
 */
public class ShoppingCarActivity extends SecondaryActivity {

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ShoppingCarActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("购物车");
    }

    /**
     * Nothing is loaded here, so a retry has nothing to repeat.
     */
    @Override
    protected void onRetryClick() {
    }
}
