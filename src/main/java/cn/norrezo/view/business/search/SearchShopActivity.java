/*
 * Sets only a title over SecondaryActivity, with no search input and no request. Unlike most
 * screens here, it is launched from an Activity rather than any Context.
 */
package cn.norrezo.view.business.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norrezo.base.SecondaryActivity;

/**
 * The shop page's search; the first commit gives no content, so only its title.
 */
public class SearchShopActivity extends SecondaryActivity {

    public static void startThisActivity(Activity activity) {
        Intent intent = new Intent(activity, SearchShopActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("搜索");
    }

    /**
     * Nothing is loaded, so retry has nothing to do.
     */
    @Override
    protected void onRetryClick() {
    }
}
