/*
 * Checks the version check that a new main screen runs at start-up against the test backend. While
 * the server's latest version matches the versionCode the app sends, no dialog appears. Once the
 * server advertises version 2, a fresh main activity shows the offer dialog. Its positive button
 * starts a view intent for the package download and closes the dialog.
 */
package cn.norrezo.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateHelperTest extends AppTest {

    @Test
    public void mainOffersANewerVersionAndStaysSilentOtherwise() {
        Robolectric.buildActivity(MainActivity.class).setup();
        await("version check", () -> server.lastParams("/Public/queryVersion") != null);
        assertEquals("1", server.lastParams("/Public/queryVersion").get("versionCode"));
        // The idle gives a late answer time to arrive, so the null check proves that no dialog was
        // offered, not that one has yet to show.
        idle(300);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Only the server's answer changes, so the second activity's check sees a newer version
        // than the code it sends.
        server.setLatestVersion(2);
        Robolectric.buildActivity(MainActivity.class).setup();
        await("offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
        assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://pages.backend.example/app/norrezo.apk", download.getDataString());
        assertFalse(offer.isShowing());
    }
}
