/*
 * Checks the category tab. The left list loads three categories with the first one marked, and the
 * grid shows that category's keywords. A keyword click needs both an app user and an AlibcSdk
 * login: without a user it opens the H5 login page, and with both it opens a search carrying the
 * keyword, source and name. Picking another category reloads the grid, and an answer with no list
 * empties it.
 */
package cn.norrezo.view.business.main.fragment.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.net.NetApi;
import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.main.MainActivity;
import cn.norrezo.view.business.search.detail.SearchDetailActivity;
import cn.norrezo.view.business.webview.WebViewActivity;
import stub.alibc.AlibcSdk;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryTest extends AppTest {

    private static String text(AbsListView v, int i, int id) {
        // Passing a null convertView inflates a fresh row, so reading text does not depend on
        // which rows are laid out.
        return ((TextView) v.getAdapter().getView(i, null, v).findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesLoadTheirKeywordsAndAKeywordOpensItsSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llTab2).performClick();
        await("category tab", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CategoryFragment && f.getView() != null));
        CategoryFragment fragment = (CategoryFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CategoryFragment).findFirst().get();
        ListView left = fragment.getView().findViewById(R.id.mListView);
        GridView grid = fragment.getView().findViewById(R.id.mGridView);
        // The first category's keywords load without a click, two of them here.
        await("keywords of the first category", () -> grid.getCount() == 2);
        assertEquals(3, left.getCount());
        assertEquals("针织衫", text(grid, 1, R.id.tv));
        assertTrue(left.getAdapter().getView(0, null, left).findViewById(R.id.tvName).isSelected());

        while (nextStarted() != null) ;
        // No user is saved yet, so the keyword click opens the H5 login page instead of a search.
        grid.performItemClick(null, 1, 1);
        Intent login = nextStarted();
        assertEquals(WebViewActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getStringExtra("url").startsWith(NetApi.H5.LOGIN));

        login(ISLANDER);
        AlibcSdk.login(null, null);
        grid.performItemClick(null, 1, 1);
        Intent search = nextStarted();
        // The search is driven by the keyword itself, while the category name travels separately
        // and becomes the search screen's secondary title.
        assertEquals("针织", search.getStringExtra("keyword"));
        assertEquals("category", search.getStringExtra("source"));
        assertEquals("针织衫", search.getStringExtra("name"));
        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, search).setup().get();
        assertEquals("针织衫", ((TextView) detail.findViewById(R.id.tvSecondaryTitle)).getText().toString());

        left.performItemClick(null, 2, 2);
        assertTrue(left.getAdapter().getView(2, null, left).findViewById(R.id.tvName).isSelected());
        await("keywords of the third category", () -> grid.getCount() == 1);
        assertEquals("手机壳", text(grid, 0, R.id.tv));
        // The next keyword answer carries no list, and the grid must empty rather than keep the
        // third category's single item.
        server.answerNext("/Tk/getCategoryKeywordList", null);
        left.performItemClick(null, 0, 0);
        await("no keywords in the answer", () -> grid.getCount() == 0);
    }
}
