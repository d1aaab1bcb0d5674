/*
 * Checks base screen and dialog rules against the server, login and await that AppTest supplies.
 * The rules are a title set before the content, the transaction password dialog's three outcomes,
 * and when the clipboard offer appears. pwd drives the password dialog and records its callbacks
 * in out, which the tests then wait on.
 */
package cn.norrezo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.main.MainActivity;
import cn.norrezo.view.business.token.send.EditTokenAddressActivity;
import cn.norrezo.view.custom.dialog.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class BaseRulesTest extends AppTest {

    /**
     * Slot 0 holds the token from checkSuccess and slot 1 the message from checkError; pwd clears
     * both before each try.
     */
    private final String[] out = new String[2];

    @Test
    public void titleSetBeforeTheContentShowsAboveIt() {
        EditTokenAddressActivity a = Robolectric.buildActivity(EditTokenAddressActivity.class).setup().get();
        assertEquals("输入地址", ((TextView) a.findViewById(R.id.tvSecondaryTitle)).getText().toString());
        assertTrue(a.findViewById(R.id.btNext).isShown());
    }

    private Dialog pwd(EditTokenAddressActivity a, String text) {
        out[0] = out[1] = null;
        Dialog d = CustomDialog.showTransactionPwdDialog(a, new CustomDialog.CheckPwdListener() {
            @Override
            public void checkSuccess(String token) {
                out[0] = token;
            }

            @Override
            public void checkError(String msg) {
                out[1] = msg;
            }
        });
        ((EditText) d.findViewById(R.id.etPwd)).setText(text);
        d.findViewById(R.id.btDialogConfirm).performClick();
        return d;
    }

    @Test
    public void transactionPasswordDialogRefusesEmptyAndWrongAndAnswersATokenForTheRightOne() {
        login(ISLANDER);
        EditTokenAddressActivity a = Robolectric.buildActivity(EditTokenAddressActivity.class).setup().get();
        Dialog d = pwd(a, " ");
        assertEquals("请输入交易密码", out[1]);
        assertTrue(d.isShowing());
        // No recorded params for the check path shows that the blank entry was refused before any
        // request went out.
        assertNull(server.lastParams("/Order/withdrawPwdToken"));

        d = pwd(a, "111111");
        // The answer arrives asynchronously, so the test waits for a callback before checking. The
        // server is expected to refuse 111111 and accept 123456.
        await("wrong password", () -> out[1] != null);
        assertEquals("交易密码错误", out[1]);
        assertNull(out[0]);
        assertFalse(d.isShowing());

        d = pwd(a, "123456");
        await("token", () -> out[0] != null || out[1] != null);
        assertNull(out[1]);
        assertFalse(d.isShowing());
    }

    private static String offer() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null unless the most recent AlertDialog is still showing, so an offer dismissed earlier
        // does not count.
        return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
    }

    @Test
    public void clipboardIsOfferedOnAReturnFromTheBackgroundNotOnTheFirstStart() {
        login(ISLANDER);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        // Copied between create (which checks the clipboard itself) and the first start.
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "连衣裙"));
        main.start().resume().visible();
        assertNull(offer());
        // A pause and resume without a stop is not a return from the background, so no offer is
        // expected yet.
        main.pause().resume();
        assertNull(offer());
        // Only a stop followed by a restart counts as coming back, and the copied text is then
        // offered.
        main.pause().stop().restart().resume();
        assertEquals("连衣裙", offer());
    }
}
