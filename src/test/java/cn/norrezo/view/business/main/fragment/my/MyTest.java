/*
 * Tests the "my" tab of MainActivity logged out and logged in: which fields show, which screen and
 * url extra each entry starts, copying the token address, and wallet access that depends on auth.
 * The `my` field holds the tab's view so that click can press an entry and check the intent it
 * started.
 */
package cn.norrezo.view.business.main.fragment.my;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.event.LoginSuccessEvent;
import cn.norrezo.net.NetApi;
import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.address.ChoseAddressActivity;
import cn.norrezo.view.business.auth.AuthActivity;
import cn.norrezo.view.business.change.list.ChangeListActivity;
import cn.norrezo.view.business.main.MainActivity;
import cn.norrezo.view.business.message.MessageActivity;
import cn.norrezo.view.business.safe.SafeActivity;
import cn.norrezo.view.business.token.wallet.TokenWalletActivity;
import cn.norrezo.view.business.wallet.MyWalletActivity;
import cn.norrezo.view.business.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MyTest extends AppTest {

    private View my;

    @Test
    public void myTabShowsTheUserAndEachEntryOpensItsScreen() {
        // No login comes first, so the tab starts in the logged-out state, with mobile and role
        // hidden.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(50);
        my = ((MainActivity.MainPagerAdapter) main.noScrollViewPager.getAdapter()).getItem(MainActivity.TAB_5).getView();
        assertEquals(View.GONE, my.findViewById(R.id.tvMobile).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tvRole).getVisibility());
        while (nextStarted() != null) ;
        // While logged out, invite, copy and wallet all open the login page in WebViewActivity.
        for (int id : new int[]{R.id.llShareInvite, R.id.tvCopy, R.id.llWallet}) {
            click(id, WebViewActivity.class, NetApi.H5.LOGIN + "?channel=main");
        }

        login(ISLANDER);
        EventBus.getDefault().post(new LoginSuccessEvent());
        assertEquals(View.VISIBLE, my.findViewById(R.id.tvMobile).getVisibility());
        // The expected texts pair with ids by index; the token line joins energy and token with
        // two tabs.
        String[] shown = {"13800000001", "岛民", "NZ1a2b3c4d5e6f0001", "精力：120\t\t精华液：12.500000", "88.50", "3", "1"};
        int[] ids = {R.id.tvMobile, R.id.tvRole, R.id.tvTokenAddress, R.id.tvToken, R.id.tvCashMoney,
                R.id.tvInviteFriendCount, R.id.tvInviteBuyCount};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) my.findViewById(ids[i])).getText().toString());
        }
        // Each row is the view id, the screen expected to start, and the expected url extra, where
        // null means none.
        Object[][] entries = {{R.id.ivMessage, MessageActivity.class, null}, {R.id.flSafe, SafeActivity.class, null},
                {R.id.tvMyOrder, WebViewActivity.class, NetApi.H5.GUIDE_ORDER_LIST},
                {R.id.tvChange, ChangeListActivity.class, null}, {R.id.tvAddress, ChoseAddressActivity.class, null},
                {R.id.tvCallCenter, WebViewActivity.class, NetApi.H5.CALL_CENTER},
                {R.id.rlTokenAddress, TokenWalletActivity.class, null},
                {R.id.llInvite, WebViewActivity.class, NetApi.H5.MY_FRIEND},
                {R.id.llBuyUser, WebViewActivity.class, NetApi.H5.GUIDE_LIST},
                {R.id.llWallet, MyWalletActivity.class, null}};
        for (Object[] e : entries) {
            click((Integer) e[0], (Class<?>) e[1], (String) e[2]);
        }
        // The copied text is the token address shown in tvTokenAddress.
        my.findViewById(R.id.tvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NZ1a2b3c4d5e6f0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", lastToast());
        // A NEWCOMER session, and an ISLANDER without is_auth2, both get AuthActivity from the
        // wallet instead of MyWalletActivity.
        login(NEWCOMER);
        click(R.id.llWallet, AuthActivity.class, null);
        login(ISLANDER, user -> user.getAsJsonObject("userInfo").remove("is_auth2"));
        click(R.id.llWallet, AuthActivity.class, null);
    }

    /**
     * Checks the started component and its url extra; getStringExtra gives null when the extra is
     * absent, which matches the null rows.
     */
    private void click(int id, Class<?> screen, String url) {
        my.findViewById(id).performClick();
        Intent started = nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("url"));
    }
}
