/*
 * Covers the exchange tab's two pages. On the phone credit page an option must be picked first. A
 * wrong transaction password is refused without charge, and the right one records the exchange,
 * charges the balance and posts a refresh event before opening the success screen. The goods page
 * shows a two-image banner over rows of two goods. It loads ten rows at first, more when pulled up
 * at the end, and only the first page again when pulled down. Items open their H5 detail or rule
 * pages.
 */
package cn.norrezo.view.business.main.fragment.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.event.RefreshMainDataEvent;
import cn.norrezo.net.NetApi;
import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.change.list.ChangeListActivity;
import cn.norrezo.view.business.main.MainActivity;
import cn.norrezo.view.business.main.fragment.exchange.phone.PhoneChangeFragment;
import cn.norrezo.view.business.main.fragment.exchange.phone.PhoneChangeSuccessActivity;
import cn.norrezo.view.custom.LoopPlayView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ExchangeTest extends AppTest {

    /**
     * Counts refresh events; the test registers itself on the default bus, which setup made new so
     * no earlier subscriber counts.
     */
    private int refreshes;

    @Subscribe
    public void on(RefreshMainDataEvent event) {
        refreshes++;
    }

    /** The exchange tab's page of that class, once its view is made; the intents started so far are dropped. */
    private View page(Class<? extends Fragment> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llTab3).performClick();
        Fragment[] found = new Fragment[1];
        // The pages live in child fragment managers of main's fragments; the assignment inside the
        // lambda keeps the match found by the last check.
        await("exchange page", () -> (found[0] = main.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream()).filter(f -> type.isInstance(f) && f.getView() != null).findFirst().orElse(null)) != null);
        while (nextStarted() != null) ;
        return found[0].getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String started() {
        Intent intent = nextStarted();
        // Joins the short class name, relative to the app package, with the url extra, for example
        // ".view.business.webview.WebViewActivity" plus the page address.
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra("url");
    }

    @Test
    public void phoneCreditIsExchangedOnlyWithTheRightTransactionPassword() {
        login(ISLANDER);
        EventBus.getDefault().register(this);
        View page = page(PhoneChangeFragment.class);
        GridView grid = page.findViewById(R.id.mGridView);
        await("options", () -> grid.getCount() == 3);
        View second = grid.getAdapter().getView(1, null, grid);
        // The second option shows a 30 yuan credit that costs 24 tokens.
        assertEquals("30元 精华液：24", text(second, R.id.tvPrice) + " " + text(second, R.id.tvDesc));

        page.findViewById(R.id.btRecharge).performClick();
        assertEquals("请选择要兑换的话费", lastToast());
        grid.performItemClick(null, 0, 0);
        assertTrue(grid.getAdapter().getView(0, null, grid).findViewById(R.id.llBg).isSelected());

        // The wrong password goes first, so the refusal can be checked before the right one
        // succeeds in the next pass of the loop.
        for (String pwd : new String[] {"654321", "123456"}) {
            page.findViewById(R.id.btRecharge).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.etPwd)).setText(pwd);
            dialog.findViewById(R.id.btDialogConfirm).performClick();
            if (pwd.startsWith("6")) {
                await("refusal", () -> "交易密码错误".equals(lastToast()));
                // The extra idle lets any late request land, so the empty exchange list and the
                // unchanged 12.5 balance are real.
                idle(200);
                assertTrue(server.exchanges().isEmpty());
                assertEquals("12.500000", server.userToken(ISLANDER));
            }
        }
        // The first option costs 8: the balance goes from 12.5 to 4.5, and exactly one refresh
        // event is posted.
        await("exchange", () -> server.exchanges().size() == 1 && refreshes == 1);
        assertEquals("4.500000", server.userToken(ISLANDER));
        Intent success = nextStarted();
        assertEquals(PhoneChangeSuccessActivity.class.getName(), success.getComponent().getClassName());
        PhoneChangeSuccessActivity done = Robolectric.buildActivity(PhoneChangeSuccessActivity.class, success).setup().get();
        done.findViewById(R.id.btToMain).performClick();
        assertTrue(started().startsWith(".view.business.main.MainActivity"));
        done.findViewById(R.id.tvList).performClick();
        assertEquals(ChangeListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Pulls the list from y to y (300 → 100 pulls up at its end, 100 → 300 down at its top). */
    public static void pull(PullToRefreshListView list, int from, int to) {
        long t = SystemClock.uptimeMillis();
        // The list is placed at its last row to pull up or its first to pull down, as each pull
        // works only at that edge; the idle lets the selection settle.
        list.getRefreshableView().setSelection(from > to ? list.getRefreshableView().getCount() - 1 : 0);
        idle(50);
        // All three events share one timestamp, and a single move covers the whole distance from
        // from to to.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void goodsShowTwoARowByPagesUnderTheBanner() {
        View page = page(ExchangeFragment.class);
        PullToRefreshListView list = page.findViewById(R.id.mExPullToListView);
        ListView rows = list.getRefreshableView();
        // The count includes the banner header: 1 + 10 rows of two goods makes 20 goods.
        await("first page", () -> rows.getCount() == 1 + 10);
        LoopPlayView banner = page.findViewById(R.id.mLoopPlayView);
        assertEquals(2, banner.getAdList().size());
        assertEquals("http://pages.backend.example/img/change_2.png", banner.getAdList().get(1).getImageUrl());

        pull(list, 300, 100);
        // The second page brings three more goods, 23 in all, which fill 12 rows; the last row
        // shows only goods 23, with its right half invisible.
        await("second page", () -> rows.getCount() == 1 + 12);
        View last = rows.getAdapter().getView(12, null, rows);
        assertEquals("兑换好礼23", text(last, R.id.tvLeftName));
        assertEquals(View.INVISIBLE, last.findViewById(R.id.llRight).getVisibility());
        pull(list, 100, 300);
        // Pulling down at the top reloads only the first page, back to 10 rows.
        await("first page again", () -> rows.getCount() == 1 + 10);

        // Row 1 is the first goods row below the banner, and its left item opens the detail page
        // with its goodsId and exflag=1.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.llLeft).performClick();
        assertEquals(".view.business.webview.WebViewActivity " + NetApi.H5.DETAIL + "?goodsId=201&exflag=1", started());
        page.findViewById(R.id.rlRight).performClick();
        assertEquals(".view.business.webview.WebViewActivity " + NetApi.H5.EX_CHANGE_RULE, started());
    }
}
