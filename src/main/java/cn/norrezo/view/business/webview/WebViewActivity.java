/*
 * Inflates a layout that holds the fragment, finds it by its tag and hands it the title and URL
 * from the intent. Back presses go to the fragment first. An extra that was not put arrives as
 * null and is passed on as is.
 */
package cn.norrezo.view.business.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norrezo.R;
import cn.norrezo.base.BaseActivity;

/**
 * Hosts one WebViewFragment that shows the given title and loads the given URL.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Set in onCreate and used by onBackPressed, so it must be found before any back press can
     * arrive.
     */
    private WebViewFragment mFragment;

    public static void startThisActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // The fragment is declared in the layout, so its view already exists here; one added by a
        // transaction would get its view only when the activity starts.
        mFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag("webviewFragment");
        mFragment.setDefaultTitle(getIntent().getStringExtra("title"));
        // loadUrl, not loadUrlByMain: this page is opened outside main.
        mFragment.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // The page goes back in its own history first.
        if (!mFragment.onBackPressed()) {
            // Reached only when the fragment reports it did not handle back, so the activity
            // closes as usual.
            super.onBackPressed();
        }
    }
}
