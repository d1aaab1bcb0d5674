/*
 * Tests sending tokens: finding the receiver by a scanned or typed address, checks on an empty
 * address and an unknown address, the server's minimum and fee shown on the send screen, the
 * transaction password dialog, and the success screen's links. Balances are read from `server` to
 * prove that wrong passwords and amounts below the minimum move nothing. The helpers start
 * activities from the last started intent, type into a field and press a button, and fill the
 * latest dialog's password.
 */
package cn.norrezo.view.business.token.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.entity.UserInfoByTokenAddressEntity;
import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.main.MainActivity;
import cn.norrezo.view.business.token.list.TokenListActivity;
import cn.norrezo.view.business.token.wallet.TokenWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SendTokenTest extends AppTest {

    /**
     * The address lookup resolves to NEWCOMER's mobile, as the first assertion shows.
     */
    private static final String ADDRESS = "NZ1a2b3c4d5e6f0002";

    @Test
    public void tokensGoByScannedOrTypedAddressAfterTheTransactionPassword() {
        login(ISLANDER);
        Robolectric.buildActivity(TokenWalletActivity.class).setup().get().findViewById(R.id.btSendToken).performClick();
        ScanTokenAddressActivity scan = Robolectric.buildActivity(ScanTokenAddressActivity.class,
                started(ScanTokenAddressActivity.class)).setup().get();
        // The scan callback is called directly with the address; the lookup then starts
        // SendTokenActivity carrying the receiver entity.
        scan.analyzeCallback.onAnalyzeSuccess(null, ADDRESS);
        assertEquals(NEWCOMER, ((UserInfoByTokenAddressEntity) started(SendTokenActivity.class)
                .getSerializableExtra("userInfoByTokenAddressEntity")).getMobile());

        EditTokenAddressActivity edit = Robolectric.buildActivity(EditTokenAddressActivity.class).setup().get();
        // Spaces alone get the empty-address toast, so blank input counts as empty.
        type(edit, R.id.mEditText, "  ", R.id.btNext);
        assertEquals("地址不能为空", lastToast());
        // The unknown-address reply comes back later, so the toast is waited for.
        type(edit, R.id.mEditText, "NZ0000", R.id.btNext);
        await("unknown", () -> "地址不存在".equals(lastToast()));
        type(edit, R.id.mEditText, ADDRESS, R.id.btNext);
        SendTokenActivity send = Robolectric.buildActivity(SendTokenActivity.class, started(SendTokenActivity.class))
                .setup().get();
        // The config comes from the server: a minimum of 10 and a 5% fee.
        await("config", () -> text(send, R.id.tvSendTo).equals(NEWCOMER + "将收到"));
        assertEquals("不得低于10滴", text(send, R.id.tvTokenConfig));
        assertEquals("2、精灵岛平台收取“5%”精华液", text(send, R.id.tvTokenServerCost));
        type(send, R.id.etToken, " ", R.id.btNext);
        assertEquals("精华液不能为空", lastToast());

        // A valid amount opens the password dialog; a wrong password leaves no new screen and the
        // balance at 12.5.
        type(send, R.id.etToken, "10", R.id.btNext);
        password("000000");
        await("wrong password", () -> "交易密码错误".equals(lastToast()));
        idle(100);
        assertNull(nextStarted());
        assertEquals("12.500000", server.userToken(ISLANDER));
        // Pressing next again reopens the dialog for the correct password.
        send.findViewById(R.id.btNext).performClick();
        password("123456");
        Intent success = started(SendTokenSuccessActivity.class);
        // The sender pays 10, 12.5 − 10 = 2.5; the receiver gets 10 minus 5%, i.e. 9.5, on top of
        // 3.0, giving 12.5.
        assertEquals("2.500000", server.userToken(ISLANDER));
        assertEquals("12.500000", server.userToken(NEWCOMER));

        SendTokenSuccessActivity done = Robolectric.buildActivity(SendTokenSuccessActivity.class, success).setup().get();
        assertEquals("向" + NEWCOMER + "支出精华液10", text(done, R.id.tvDesc));
        done.findViewById(R.id.btToMain).performClick();
        started(MainActivity.class);
        done.findViewById(R.id.tvTokenList).performClick();
        started(TokenListActivity.class);

        // A success screen without its extras shows the data error toast and goes to main.
        Robolectric.buildActivity(SendTokenSuccessActivity.class).setup();
        assertEquals("数据异常", lastToast());
        started(MainActivity.class);
    }

    @Test
    public void refusalsShowTheReasonAndMoveNothing() {
        login(ISLANDER);
        ScanTokenAddressActivity scan = Robolectric.buildActivity(ScanTokenAddressActivity.class).setup().get();
        // A failed decode only shows a toast.
        scan.analyzeCallback.onAnalyzeFailed();
        assertEquals("解析二维码错误", lastToast());
        scan.analyzeCallback.onAnalyzeSuccess(null, "NZ0000");
        await("unknown", () -> "地址不存在".equals(lastToast()));
        scan.analyzeCallback.onAnalyzeSuccess(null, ADDRESS);
        Intent intent = started(SendTokenActivity.class);
        SendTokenActivity send = Robolectric.buildActivity(SendTokenActivity.class, intent).setup().get();
        await("config", () -> text(send, R.id.tvTokenConfig).startsWith("不得低于"));
        // 9 is under the minimum of 10; the check comes after the password, and neither balance
        // changes.
        type(send, R.id.etToken, "9", R.id.btNext);
        password("123456");
        await("below the limit", () -> "不得低于10滴".equals(lastToast()));
        idle(100);
        assertNull(nextStarted());
        assertEquals("12.500000", server.userToken(ISLANDER));
        assertEquals("3.000000", server.userToken(NEWCOMER));

        // If the config request fails, the send screen finishes itself.
        server.failNextRequest(500);
        SendTokenActivity noConfig = Robolectric.buildActivity(SendTokenActivity.class, intent).setup().get();
        await("closed without the config", noConfig::isFinishing);
    }

    private Intent started(Class<?> screen) {
        // The one-slot array lets the lambda store the intent it took.
        Intent[] next = new Intent[1];
        await(screen.getSimpleName(), () -> (next[0] = nextStarted()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void type(Activity activity, int field, String text, int button) {
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(button).performClick();
    }

    private static void password(String pwd) {
        // Uses the newest dialog, which is the password dialog the send button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPwd)).setText(pwd);
        dialog.findViewById(R.id.btDialogConfirm).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
