/*
 * Tests for the island tab's WebView in MainActivity: the URL it loads for the logged-in user,
 * reloading on login, logout and refresh events, back handling that goes through the page history
 * before the exit toast, and reloading the island page on pause. The webView helper reaches the
 * WebView through the pager adapter's IslandFragment and its WebViewFragment, and the shadow
 * reports what was last loaded.
 */
package cn.norrezo.view.business.main.fragment.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import cn.norrezo.R;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.event.LoginSuccessEvent;
import cn.norrezo.event.LogoutEvent;
import cn.norrezo.event.RefreshUserDataEvent;
import cn.norrezo.net.NetApi;
import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class IslandTest extends AppTest {

    /**
     * ISLANDER's detail page has islandId 1; OTHER is a second page, so a reload back to DETAIL
     * can be told apart.
     */
    private static final String DETAIL = NetApi.H5.ISLAND_DETAIL + "?client=3&islandId=1";
    private static final String OTHER = DETAIL + "&page=2";

    @Test
    public void islandTabLoadsByUserReloadsOnEventsAndBackGoesToThePageFirst() {
        login(NEWCOMER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = webView(main);
        ShadowWebView web = shadowOf(webView);
        // NEWCOMER gets the island list page.
        assertEquals(NetApi.H5.ISLAND_LIST + "?client=3", web.getLastLoadedUrl());
        View page = webView.getRootView();
        assertEquals(View.GONE, page.findViewById(R.id.webViewBackToHome).getVisibility());
        // The title callback sets the back button's visibility, and with no history it stays gone.
        web.getWebChromeClient().onReceivedTitle(webView, "精灵岛");
        assertEquals(View.GONE, page.findViewById(R.id.webViewBackBtn).getVisibility());
        login(ISLANDER);
        EventBus.getDefault().post(new LoginSuccessEvent());
        assertEquals(DETAIL, web.getLastLoadedUrl());
        UserEntity.clear();
        EventBus.getDefault().post(new LogoutEvent());
        // After logout the WebView's last load is an empty URL.
        assertEquals("", web.getLastLoadedUrl());
        login(ISLANDER);
        EventBus.getDefault().post(new RefreshUserDataEvent());
        assertEquals(DETAIL, web.getLastLoadedUrl());

        main.findViewById(R.id.llTab4).performClick();
        // Two history entries let the WebView go back, so the next title callback shows the back
        // button.
        web.pushEntryToHistory(DETAIL);
        web.pushEntryToHistory(OTHER);
        web.getWebChromeClient().onReceivedTitle(webView, "精灵岛");
        assertEquals(View.VISIBLE, page.findViewById(R.id.webViewBackBtn).getVisibility());
        // The first back press goes back inside the page, with no toast and one goBack; only the
        // second one shows the exit toast.
        main.onBackPressed();
        idle(50);
        assertNull(lastToast());
        assertEquals(1, web.getGoBackInvocations());
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
    }

    @Test
    public void leavingMainReloadsTheIslandPageUnlessItIsTheTabShown() {
        login(ISLANDER);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        WebView web = webView(main.get());
        web.loadUrl(OTHER);
        // Pausing while the island tab is not shown reloads DETAIL over OTHER; once tab 4 is
        // shown, pausing leaves OTHER in place.
        main.pause();
        assertEquals(DETAIL, shadowOf(web).getLastLoadedUrl());
        main.resume();
        main.get().findViewById(R.id.llTab4).performClick();
        web.loadUrl(OTHER);
        main.pause();
        assertEquals(OTHER, shadowOf(web).getLastLoadedUrl());
    }

    private static WebView webView(MainActivity main) {
        // Lets queued work run so the pager's fragments have views before they are searched.
        idle(50);
        IslandFragment island = (IslandFragment) ((MainActivity.MainPagerAdapter) main.noScrollViewPager.getAdapter())
                .getItem(MainActivity.TAB_4);
        return island.getWebviewFragment().getView().findViewById(R.id.mWebView);
    }
}
