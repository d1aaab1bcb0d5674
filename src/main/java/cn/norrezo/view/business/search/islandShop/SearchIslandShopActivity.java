/*
 * Opens SearchDetailActivity's screen under this class. It puts the words as the keyword, with the
 * fixed source. No name extra is set, so the title is the words themselves.
 */
package cn.norrezo.view.business.search.islandShop;

import android.content.Context;
import android.content.Intent;

import cn.norrezo.view.business.search.detail.SearchDetailActivity;

/**
 * The island page's keyword search: the same item search for the given words, source
 * "islandKeyword".
 */
public class SearchIslandShopActivity extends SearchDetailActivity {

    public static void startThisActivity(Context context, String words) {
        Intent intent = new Intent(context, SearchIslandShopActivity.class);
        intent.putExtra("keyword", words);
        intent.putExtra("source", "islandKeyword");
        context.startActivity(intent);
    }
}
