/*
 * Covers two ways to log in and one to log out. The native login form rejects an empty or
 * malformed phone number before any request. It shows the server's refusal for a wrong password,
 * and on success it saves the user and opens main. The H5 login page hands the user to the app
 * through the web view's prompt bridge, which fills the home header. Logging out from the safe
 * screen ends the server session, empties the header and sends main back to its first tab.
 */
package cn.norrezo.view.business.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.net.NetApi;
import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.main.MainActivity;
import cn.norrezo.view.business.safe.SafeActivity;
import cn.norrezo.view.business.webview.WebViewActivity;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTest {

    @Test
    public void loginFormChecksThePhoneShowsTheServersRefusalAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.etPhone);
        EditText password = login.findViewById(R.id.etPassword);
        login.findViewById(R.id.btLogin).performClick();
        assertEquals("请输入手机号码", lastToast());
        // Ten digits starting with 2 fail the format check, so no request is made and the format
        // toast appears.
        phone.setText("2380000000");
        login.findViewById(R.id.btLogin).performClick();
        assertEquals("手机号格式错误，请重新输入！", lastToast());
        phone.setText(ISLANDER);
        password.setText("abc124");
        login.findViewById(R.id.btLogin).performClick();
        await("refusal", () -> "密码错误".equals(lastToast()));
        // A refused login leaves no user saved.
        assertNull(UserEntity.getInstance());

        password.setText("abc123");
        login.findViewById(R.id.btLogin).performClick();
        // A successful login finishes the login screen after starting main.
        await("main", login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(server.hasSession(ISLANDER));
        assertEquals("12.500000", UserEntity.getInstance().getUserInfo().getToken());
        assertEquals(32, UserEntity.getInstance().getToken().length());
    }

    @Test
    public void h5LoginFillsTheHomeHeaderAndLogoutEmptiesIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Main's first start asks for storage permission by starting an activity, so that intent
        // is popped before the tab click.
        nextStarted(); // the storage permission request
        idle(50);
        main.findViewById(R.id.llTab4).performClick();
        Intent page = nextStarted();
        // With no user, the fourth tab opens the H5 login page tagged with channel=main instead of
        // selecting itself.
        assertEquals(NetApi.H5.LOGIN + "?channel=main", page.getStringExtra("url"));
        assertFalse(main.findViewById(R.id.tvTab4).isSelected());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView webView = web.findViewById(R.id.mWebView);
        String call = new Gson().toJson(Map.of("method", "setUserData", "args", List.of(server.userJson(ISLANDER))));
        // The page calls the app through a JS prompt whose message is "norrezo-bridge:" followed
        // by JSON with a method and args; setUserData receives the seed's login JSON and logs the
        // user in.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, page.getStringExtra("url"), "norrezo-bridge:" + call, "", new JsPromptResult(r -> { }));
        await("home header", () -> "12.500000".equals(text(main, R.id.tvMyMoney)));
        // The description follows from the balance at ten to one: 12.5 shows as about 1.25.
        assertEquals("精华液 ≈ 1.25元", text(main, R.id.tvMoneyDesc));
        assertEquals("精力 120", text(main, R.id.tvJingLi));
        assertEquals("精灵岛一号", text(main, R.id.tvIslandName));

        main.findViewById(R.id.llTab5).performClick();
        // The safe screen is built on its own, since only its logout button matters here.
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        safe.findViewById(R.id.btLogout).performClick();
        // Logout shows a zero balance with the default description and ends the server session.
        await("logout", () -> "0.000000".equals(text(main, R.id.tvMyMoney)));
        assertEquals("我的精华液", text(main, R.id.tvMoneyDesc));
        assertFalse(server.hasSession(ISLANDER));
        assertTrue(safe.isFinishing());
        // Delivering the intent that logout started sends main back to its first tab.
        controller.newIntent(nextStarted());
        assertEquals(MainActivity.TAB_1, main.noScrollViewPager.getCurrentItem());
        assertTrue(main.findViewById(R.id.llTab1).findViewById(R.id.tvTab1).isSelected());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
