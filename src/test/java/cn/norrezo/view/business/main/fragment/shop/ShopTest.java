/*
 * Tests ShopFragment hosted in a plain FragmentActivity, one tab and one pager page per category,
 * with paging kept per category; a second test calls ShopPresenter directly with a proxy ShopView
 * that records each call. In the UI test each page's list is matched to its category by its first
 * good's name, because pager children carry no order promise.
 */
package cn.norrezo.view.business.main.fragment.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.main.fragment.exchange.ExchangeTest;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shizhefei.view.indicator.Indicator;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShopTest extends AppTest {

    /**
     * Builds a fresh row and reads tvLeftName; list counts in this test are one more than the
     * goods, so the first good is at index 1.
     */
    private static String name(ListView rows, int row) {
        return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.tvLeftName)).getText().toString();
    }

    @Test
    public void eachShopCategoryIsATabAndAPageOfItsGoodsByPages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopFragment()).commitNow();
        Indicator tabs = host.findViewById(R.id.indicator);
        ViewPager pager = host.findViewById(R.id.viewPager);
        // Two categories give two pages and two tabs.
        await("category pages", () -> pager.getChildCount() == 2);
        assertEquals(2, tabs.getChildCount());
        assertEquals("美妆", ((TextView) tabs.getChildAt(1).findViewById(R.id.tv)).getText().toString());
        // Clicking tab 1 moves the pager to page 1 and marks that tab selected.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());

        PullToRefreshListView[] lists = new PullToRefreshListView[2];
        for (int i = 0; i < 2; i++) {
            PullToRefreshListView list = pager.getChildAt(i).findViewById(R.id.mShopPullToListView);
            ListView rows = list.getRefreshableView();
            await("goods of a page", () -> rows.getCount() > 1);
            // The page whose first good is the first category's good goes to slot 0; any other
            // page goes to slot 1.
            lists[name(rows, 1).equals("北欧抱枕") ? 0 : 1] = list;
        }
        ListView home = lists[0].getRefreshableView();
        ListView beauty = lists[1].getRefreshableView();
        // The first pages hold 2 and 10 goods, plus the extra row.
        assertEquals(1 + 2, home.getCount());
        assertEquals(1 + 10, beauty.getCount());
        assertEquals("保湿面霜", name(beauty, 1));

        // An upward drag on the second category's list loads its next page.
        ExchangeTest.pull(lists[1], 300, 100);
        // That page adds one good, making 11 after the first ten, while the other category still
        // has 2, so paging is per category.
        await("next page of the category", () -> beauty.getCount() == 1 + 11);
        assertEquals("保湿面霜", name(beauty, 1));
        assertEquals("美妆好物19", name(beauty, 11));
        assertEquals(1 + 2, home.getCount());
    }

    @Test
    public void noGoodsShowNoDataAFailedPageIsAskedForAgainAndEachCategoryPagesAlone() {
        // A synchronized list, so records added from any thread stay consistent.
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        ShopView view = (ShopView) Proxy.newProxyInstance(ShopView.class.getClassLoader(), new Class<?>[] {ShopView.class},
                (p, m, a) -> calls.add(m.getName() + (a != null && a[0] instanceof List ? ((List<?>) a[0]).size() : "")) ? null : null);
        ShopPresenter presenter = new ShopPresenter(RuntimeEnvironment.getApplication());
        // Category 9 has no goods: loading, then no data, then refresh done, which is three calls.
        presenter.getMyOrderListPullDown("9", view);
        await("no goods", () -> calls.contains("onCompleteRefresh"));
        // Category 2's first page brings 20 goods, reaching seven calls.
        presenter.getMyOrderListPullDown("2", view);
        await("first page", () -> calls.size() == 7);
        // The next request fails with 500, so load-more shows the error layout: nine calls.
        server.failNextRequest(500);
        presenter.getMyOrderListLoadMore("2", view);
        await("failure", () -> calls.size() == 9);
        // The failed page is asked for again and brings one good, after the presenter reads the
        // current list: 13 calls.
        presenter.getMyOrderListLoadMore("2", view);
        await("second page", () -> calls.size() == 13);
        // Category 1's load-more gets its own first page of 3 goods, so paging does not carry over
        // from category 2: 16 calls.
        presenter.getMyOrderListLoadMore("1", view);
        await("another category's first page", () -> calls.size() == 16);
        assertEquals(List.of("showLoadingLayout", "showNoDataLayout", "onCompleteRefresh",
                "showLoadingLayout", "showContentLayout", "refreshMyOrderListData20", "onCompleteRefresh",
                "showErrorLayout", "onCompleteRefresh",
                "showContentLayout", "getCurrentInfoList", "refreshMyOrderListData1", "onCompleteRefresh",
                "showContentLayout", "refreshMyOrderListData3", "onCompleteRefresh"), calls);
    }
}
