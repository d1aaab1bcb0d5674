/*
 * Sets only a title over SecondaryActivity and loads nothing. startThisActivity launches it from
 * any Context.
 */
package cn.norrezo.view.business.token.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norrezo.base.SecondaryActivity;

/**
 * Token records; the first commit gives no content, so only its title.
 */
public class TokenListActivity extends SecondaryActivity {

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, TokenListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("精华液记录");
    }

    /**
     * Nothing is loaded here, so a retry has nothing to repeat.
     */
    @Override
    protected void onRetryClick() {
    }
}
