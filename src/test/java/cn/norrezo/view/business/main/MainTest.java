/*
 * Drives main for an old and a new user. For the islander, clipboard text seen at start-up is
 * offered as a search that needs an AlibcSdk login first. Tabs select exactly one item, and back
 * must be pressed twice to leave. For a newcomer, clicking through the shades claims the first
 * tokens and then opens the task list. After main is recreated from saved state, back still goes
 * first to the island page's web history.
 */
package cn.norrezo.view.business.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.norrezo.R;
import cn.norrezo.net.NetApi;
import cn.norrezo.permission.PermissionsActivity;
import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.search.detail.SearchDetailActivity;
import cn.norrezo.view.business.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainTest extends AppTest {

    @Test
    public void tabsBackAndTheClipboardOfferForAnOldUser() {
        login(ISLANDER);
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // The clip is set before main is built, so the start-up clipboard check finds it.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "碎花连衣裙"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Storage permissions are not granted in this test, so main starts PermissionsActivity
        // first.
        assertEquals(PermissionsActivity.class.getName(), nextStarted().getComponent().getClassName());

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你是否搜索以下商品", shadowOf(offer).getTitle().toString());
        assertEquals("碎花连衣裙", shadowOf(offer).getMessage().toString());
        // Setup logged AlibcSdk out, so the first press only authorises, shows a success toast and
        // keeps the dialog; the second press starts the search.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("淘宝授权成功", lastToast());
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent search = nextStarted();
        assertEquals(SearchDetailActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("碎花连衣裙", search.getStringExtra("keyword"));
        assertEquals("clipboard", search.getStringExtra("source"));
        assertFalse(offer.isShowing());
        // A pass through stop and restart with the same clip offers nothing new: the latest dialog
        // stays the same object.
        controller.pause().stop().restart().resume();
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());

        int[] tabs = {R.id.llTab1, R.id.llTab2, R.id.llTab3, R.id.llTab4, R.id.llTab5};
        int[] texts = {R.id.tvTab1, R.id.tvTab2, R.id.tvTab3, R.id.tvTab4, R.id.tvTab5};
        // Going from the last tab to the first, each click must move the pager to that index and
        // leave only that tab's text selected.
        for (int i = 4; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, main.noScrollViewPager.getCurrentItem());
            for (int j = 0; j < 5; j++) {
                assertEquals(i == j, main.findViewById(tabs[j]).findViewById(texts[j]).isSelected());
            }
        }
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        // The first press only toasts and keeps main open; the second press finishes it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newUserShadesClaimTheFirstTokenThenLeadToTheTaskList() {
        login(NEWCOMER);
        // Granting storage up front stops main from starting PermissionsActivity, so the next
        // started intent is the task page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView shade = main.findViewById(R.id.bgShade);
        await("shade 1", () -> shade.isShown());
        assertEquals(R.mipmap.shade_new_user_1, shadowOf(shade.getDrawable()).getCreatedFromResId());
        shade.performClick();
        // Clicking the first shade claims the newcomer's first tokens: the server balance becomes
        // 5.000000 and no daily token is recorded.
        await("shade 2", () -> shadowOf(shade.getDrawable()).getCreatedFromResId() == R.mipmap.shade_new_user_2);
        assertEquals("5.000000", server.userToken(NEWCOMER));
        assertTrue(server.dailyTokenIds(NEWCOMER).isEmpty());
        shade.performClick();
        shade.performClick();
        shade.performClick();
        // After the remaining clicks the shade is hidden and the task list page has been started.
        assertFalse(shade.isShown());
        Intent task = nextStarted();
        assertEquals(WebViewActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(NetApi.H5.TASK_LIST, task.getStringExtra("url"));
    }

    @Test
    public void aRecreatedMainStillLetsTheIslandPageHandleBackFirst() {
        login(ISLANDER);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle(50);
        Bundle state = new Bundle();
        // Saving state then destroying lets the second activity restore its fragments from the
        // bundle, the case where back handling has to be wired anew.
        first.pause().stop().saveInstanceState(state).destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        idle(50);
        main.findViewById(R.id.llTab4).performClick();
        WebView web = main.findViewById(R.id.mWebView);
        // Two history entries give the island web view a page to go back to.
        shadowOf(web).pushEntryToHistory(NetApi.H5.ISLAND_LIST);
        shadowOf(web).pushEntryToHistory(NetApi.H5.ISLAND_DETAIL);
        main.onBackPressed();
        // Back was taken by the web view: one goBack and no exit toast.
        assertNull(lastToast());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}
