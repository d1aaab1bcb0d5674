/*
 * Tests WebViewActivity's JavaScript bridge: a page call arrives as an onJsPrompt message with the
 * norrezo-bridge prefix and a JSON body of method, args and callbacks, and the reply is loaded as
 * a javascript URL that calls window.norrezo.__callback with callback 1 and a result array. The
 * tests cover user data methods, navigation, results coming back from other screens, refused
 * refunds and payments, and saving an image with and without storage permission. Replies are read
 * as the WebView's last loaded URL; loading about:blank first lets a test see that no reply was
 * sent.
 */
package cn.norrezo.view.business.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;
import cn.norrezo.R;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.event.RefreshMainDataEvent;
import cn.norrezo.net.NetApi;
import cn.norrezo.permission.PermissionsActivity;
import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.address.ChoseAddressActivity;
import cn.norrezo.view.business.main.MainActivity;
import cn.norrezo.view.business.pay.PayActivity;
import cn.norrezo.view.business.pay.island.PayIslandActivity;
import cn.norrezo.view.business.recharge.RechargeActivity;
import cn.norrezo.view.business.search.islandShop.SearchIslandShopActivity;
import cn.norrezo.view.business.upload.UploadRefundOrderActivity;
import stub.pay.PaySdk;

import com.google.gson.Gson;

import java.io.File;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class JsBridgeTest extends AppTest {

    /**
     * Every call sends callbacks [1], so every reply starts with this prefix.
     */
    private static final String CALLBACK = "javascript:window.norrezo.__callback(1,";
    private WebView web;
    private String url;
    /**
     * Set by on when a RefreshMainDataEvent is posted; tests register this instance only when they
     * check that refresh.
     */
    private boolean refreshed;

    @Subscribe
    public void on(RefreshMainDataEvent e) {
        refreshed = true;
    }

    private Activity open() {
        // The shadow WebView runs no page, so the test reports the page as finished itself, from
        // the H5 host.
        url = NetApi.HOST_H5_URL + "/web/a.html";
        Activity a = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url)).setup().get();
        web = a.findViewById(R.id.mWebView);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return a;
    }

    /** The page calls a bridge method with one string argument (or none) and its callback 1. */
    private String call(String method, String arg) {
        return call(url, method, arg);
    }

    private String call(String from, String method, String arg) {
        // Gson writes the argument as a JSON string, quotes escaped; a null argument gives an
        // empty args array. The prompt result has a no-op listener.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, from, "norrezo-bridge:{\"method\":\"" + method + "\",\"args\":["
                + (arg == null ? "" : new Gson().toJson(arg)) + "],\"callbacks\":[1]}", "", new JsPromptResult(r -> { }));
        // The last loaded URL is the reply if one was sent, else whatever was loaded before.
        return shadowOf(web).getLastLoadedUrl();
    }

    private <T extends Activity> T startNext(Class<T> type) {
        Intent i = nextStarted();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    @Test
    public void userMethods() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        Activity page = open();
        // Logged out, getToken replies with an empty string.
        assertEquals(CALLBACK + "[\"\"]);", call("getToken", null));
        login(ISLANDER);
        assertEquals(CALLBACK + "[\"" + UserEntity.getInstance().getToken() + "\"]);", call("getToken", null));
        // A page from elsewhere, reached by a link, gets no answer from the bridge.
        web.loadUrl("about:blank");
        assertEquals("about:blank", call("http://elsewhere.example/a.html", "getToken", null));

        // The stored user info is replaced with an empty one, so only loadUserData can bring the
        // token back to 12.5.
        UserEntity stale = UserEntity.getInstance();
        stale.setUserInfo(new UserEntity.InnerUserInfo());
        UserEntity.saveUserInfo(stale);
        call("loadUserData", null);
        await("user refreshed", () -> "12.500000".equals(UserEntity.getInstance().getUserInfo().getToken()));

        View title = page.findViewById(R.id.titleLayout);
        // The title is hidden first, so only showTitle can make it visible.
        title.setVisibility(View.GONE);
        call("showTitle", null);
        assertEquals(View.VISIBLE, title.getVisibility());

        // The island tab's WebViewFragment hears closeWebView too and stays.
        call("closeWebView", null);
        assertTrue(page.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void navigationMethods() {
        open();
        // Logged out, recharge starts nothing.
        call("recharge", null);
        assertNull(nextStarted());
        login(NEWCOMER);
        // NEWCOMER's recharge opens AuthActivity, while ISLANDER's below opens RechargeActivity.
        String[][] table = {{"redirectHome", "main.MainActivity"}, {"shopList", "main.MainActivity"},
                {"auth2", "auth.AuthActivity"}, {"setIslandKeyword", "island.SetIslandKeyWordActivity"},
                {"recharge", "auth.AuthActivity"}};
        for (String[] row : table) {
            call(row[0], null);
            assertEquals(row[0], "cn.norrezo.view.business." + row[1], nextStarted().getComponent().getClassName());
        }
        // The keyword reaches the search screen, whose item list request carries it.
        call("islandKeywordList", "连衣裙");
        startNext(SearchIslandShopActivity.class);
        await("island search", () -> server.lastParams("/TkApi/getItemList") != null
                && "连衣裙".equals(server.lastParams("/TkApi/getItemList").get("keyword")));
        login(ISLANDER);
        call("recharge", null);
        assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());
        call("share", null);
        await("share sheet", () -> {
            Intent i = nextStarted();
            return i != null && Intent.ACTION_CHOOSER.equals(i.getAction());
        });
        // addTag and removeTag change the JPush tag set directly.
        call("addTag", "island1");
        assertEquals(Collections.singleton("island1"), JPushInterface.getTags());
        call("removeTag", "island1");
        assertTrue(JPushInterface.getTags().isEmpty());
        call("bindDevice", null);
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // bindDevice sends JPush's registration ID to the server for the user.
        await("device bound", () -> id.equals(server.registrationId(ISLANDER)));
    }

    @Test
    public void resultsHandedBackToThePage() {
        login(ISLANDER);
        open();
        call("chooseAddress", null);
        ListView list = startNext(ChoseAddressActivity.class).findViewById(R.id.mListView);
        await("addresses", () -> list.getCount() == 2);
        // Choosing the second address replies with "12".
        list.performItemClick(null, 1, 1);
        assertEquals(CALLBACK + "[\"12\"]);", shadowOf(web).getLastLoadedUrl());

        call("receiveSale", "G20240001");
        Activity refund = startNext(UploadRefundOrderActivity.class);
        ((EditText) refund.findViewById(R.id.etReason)).setText("尺码不合适");
        refund.findViewById(R.id.btSubmit).performClick();
        await("refund", () -> refund.isFinishing());
        // The refund goes to the server as order and reason joined by a colon, and the page gets
        // an empty result array.
        assertEquals(Collections.singletonList("G20240001:尺码不合适"), server.refunds());
        assertEquals(CALLBACK + "[]);", shadowOf(web).getLastLoadedUrl());

        EventBus.getDefault().register(this);
        web.loadUrl("about:blank");
        call("payment", "{\"orderNo\":\"I20240002\"}");
        Activity pay = startNext(PayActivity.class);
        // Without payment the pay screen finishes with a toast, and no reply is sent.
        await("unpaid", () -> pay.isFinishing());
        assertEquals("支付未完成", lastToast());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        // Marks the next payment as paid, so this payment posts the main refresh and replies with
        // an empty array.
        PaySdk.setPaidForTest(true);
        call("payment", "{\"orderNo\":\"I20240002\"}");
        startNext(PayActivity.class);
        await("paid, island order refreshes main", () -> refreshed);
        assertEquals(CALLBACK + "[]);", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void refusedRefundAndIslandPayRules() {
        login(ISLANDER);
        open();
        EventBus.getDefault().register(this);
        web.loadUrl("about:blank");
        call("receiveSale", "G20240002");
        Activity refund = startNext(UploadRefundOrderActivity.class);
        refund.findViewById(R.id.btSubmit).performClick();
        // An empty reason only gets a toast, and the screen stays open.
        assertEquals("请输入退货原因", lastToast());
        assertFalse(refund.isFinishing());

        PaySdk.setPaidForTest(true);
        call("payIsland", "{\"orderNo\":\"I20240002\"}");
        Activity paid = startNext(PayIslandActivity.class);
        // I20240002 is already paid, so payIsland refuses with a toast and no reply.
        await("refused", () -> paid.isFinishing());
        assertEquals("订单已支付", lastToast());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        // An island order not at status 2 after paying: the page hears of it, main is not refreshed.
        call("payIsland", "{\"orderNo\":\"I20240001\"}");
        startNext(PayIslandActivity.class);
        await("paid", () -> shadowOf(web).getLastLoadedUrl().startsWith(CALLBACK));
        // The order's status is asked for, and the extra idle gives a late refresh the time to
        // show.
        await("status asked", () -> server.lastParams("/Island/orderDetail") != null);
        idle(300);
        assertFalse(refreshed);
        assertTrue(server.refunds().isEmpty());
    }

    @Test
    public void saveImage() throws Exception {
        open();
        call("saveImage", "https://pages.backend.example/img/qr.png");
        // Without storage permission the first call only starts PermissionsActivity.
        assertEquals(PermissionsActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("saveImage", "https://pages.backend.example/img/qr.png");
        await("saved", () -> "图片保存成功".equals(lastToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        // One file in DCIM/Camera; bytes 1 to 3 of a PNG file are the ASCII letters PNG.
        assertEquals(1, saved.length);
        assertEquals("PNG", new String(FileUtils.readFileToByteArray(saved[0]), 1, 3));
    }
}
