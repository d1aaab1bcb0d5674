/*
 * Opens a screen that only sets its title. startThisActivity launches it from the given context.
 */
package cn.norrezo.view.business.change.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norrezo.base.SecondaryActivity;

/**
 * Exchange records; the first commit gives no content, so only its title.
 */
public class ChangeListActivity extends SecondaryActivity {

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ChangeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("兑换记录");
    }

    /**
     * Retrying does nothing, because the screen loads no data.
     */
    @Override
    protected void onRetryClick() {
    }
}
