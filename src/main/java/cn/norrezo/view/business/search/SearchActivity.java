/*
 * Takes a keyword from the input and trims it. It then opens SearchDetailActivity with that
 * keyword and the fixed source. An empty keyword shows a toast and opens nothing. This screen
 * stays open behind the results.
 */
package cn.norrezo.view.business.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.norrezo.R;
import cn.norrezo.base.SecondaryActivity;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.business.search.detail.SearchDetailActivity;
import cn.norrezo.view.custom.EditTextWithDel;

/**
 * Keyword search: opens SearchDetailActivity with the keyword and the source "search".
 */
public class SearchActivity extends SecondaryActivity implements View.OnClickListener {

    private EditTextWithDel etKeyword;
    private Button btSearch;

    public static void startThisActivity(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("搜索");
        setContentView(R.layout.activity_search);
        assignViews();
    }

    /**
     * Called after setContentView, which supplies both views.
     */
    private void assignViews() {
        etKeyword = findViewById(R.id.etKeyword);
        btSearch = findViewById(R.id.btSearch);
        btSearch.setOnClickListener(this);
    }

    @Override
    protected void onRetryClick() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btSearch) {
            // Because of the trim, input of only spaces counts as empty. For example, "  " becomes
            // "" and is rejected.
            String keyword = etKeyword.getText().toString().trim();
            if (StringUtil.isEmpty(keyword)) {
                ToastUtil.showShort("请输入关键字");
                return;
            }
            // The results screen is opened without a name, so its title becomes the keyword.
            SearchDetailActivity.startThisActivity(this, keyword, "search");
        }
    }
}
