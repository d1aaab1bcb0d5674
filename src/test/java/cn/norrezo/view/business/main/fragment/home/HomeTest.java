/*
 * Robolectric tests for the home tab of MainActivity: the goods list and its paging by pull
 * gestures, the keyword and goods strips, the notices, which page each good opens, the daily token
 * bubbles with and without the ad dialog, the countdown to the next cron time, and sessions with
 * missing user data. Each test logs in through the base class, builds MainActivity and reads both
 * the views and what `server` recorded. tenOClock and restoreZone surround every test, so the
 * default time zone makes local time 10:00 for the whole test, and the countdown expectations
 * depend on that. The helpers bubble, texts, pull and opened find views, join their texts, fake
 * drags and take the started intent.
 */
package cn.norrezo.view.business.main.fragment.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.entity.TkItemEntity;
import cn.norrezo.net.NetApi;
import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.main.MainActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    /**
     * Read when the instance is built, before tenOClock replaces the default, so restoreZone can
     * put back the zone in force before the test; JUnit builds one instance per test, so each test
     * saves its own.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity main;

    @Before
    public void tenOClock() {
        // Local time is 10:00 now: the next cron time is 12:00:00, and no time wraps past midnight.
        long day = 86_400_000L;
        // The offset is (10h − now mod day + day) mod day; at 03:00 UTC that is (36,000,000 −
        // 10,800,000 + 86,400,000) mod 86,400,000 = 25,200,000, i.e. +7h, and at 15:00 UTC it is
        // 68,400,000, i.e. +19h, so 15 + 19 = 34 gives 10:00. Adding a day first keeps the result
        // in [0, day), which also fits in an int.
        TimeZone.setDefault(new SimpleTimeZone((int) ((36_000_000L - System.currentTimeMillis() % day + day) % day), "T"));
    }

    @After
    public void restoreZone() {
        // Without this, the shifted zone would leak into later tests that run in the same JVM.
        TimeZone.setDefault(zone);
    }

    @Test
    public void homeShowsGoodsKeywordsItemPagesNoticesAndOpensItemsByTheCouponRule() {
        start();
        PullToRefreshListView pull = main.findViewById(R.id.mPullToListView);
        ListView list = pull.getRefreshableView();
        // The list's adapter is a HeaderViewListAdapter, so it must be unwrapped to reach
        // HomeNewAdapter, whose count is rows while getDataList holds goods, two to a row through
        // llLeft and llRight.
        HomeNewAdapter items = (HomeNewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Two rows here means four goods; the assertion after the second pull-down checks that
        // size of 4 directly.
        await("page 1", () -> items.getCount() == 2);
        assertEquals("600001", items.getDataList().get(0).getItemId());
        // texts ends each TextView's text with a bar, so three keywords give three bars, the last
        // one trailing.
        assertEquals("美衣|美食|数码|", texts(main.findViewById(R.id.llTkKeywordLayout)));
        String strip = texts(main.findViewById(R.id.mHorizontalScrollView));
        // The joined strip text is also the failure message, so a miss shows what the strip held.
        assertTrue(strip, strip.contains("夏季碎花连衣裙") && strip.contains("坚果零食大礼包") && strip.contains("透明手机壳防摔"));
        await("notices", () -> texts(main.findViewById(R.id.tvIslandNotify)).contains("岛主发布了新的岛关键字"));
        assertTrue(texts(main.findViewById(R.id.tvGongGao)).startsWith("欢迎来到精灵岛，每天按时领取精华液"));

        // The last row is selected and the list scrolled so that an upward drag from y 300 to 100
        // counts as a pull at the bottom, which loads the next page.
        list.setSelection(list.getCount() - 1);
        idle(50);
        list.scrollListBy(500);
        idle(50);
        pull(pull, 300, 100);
        // The next page appends two goods to the four already there, giving six, and the last one
        // is 600006.
        await("page 2", () -> items.getDataList().size() == 6);
        assertEquals("600006", items.getDataList().get(5).getItemId());
        list.setSelection(0);
        idle(50);
        // From the top, a downward drag from 100 to 300 refreshes, replacing the six goods with
        // page 1's four.
        pull(pull, 100, 300);
        await("page 1 again", () -> items.getDataList().size() == 4);

        // A fresh row for position 0 holds goods 600001 on the left and 600002 on the right.
        View row = items.getView(0, null, list);
        // The first click on a good only gives the authorisation toast; only the second click
        // opens a page.
        row.findViewById(R.id.llLeft).performClick();
        assertEquals("淘宝授权成功", lastToast());
        row.findViewById(R.id.llLeft).performClick();
        assertEquals("http://pages.backend.example/tb/coupon.html?id=600001", opened());
        // 600001 opens the coupon page, while 600002 and 600004 open the plain item page, checked
        // through the ACTION_VIEW intent's data.
        row.findViewById(R.id.llRight).performClick();
        assertEquals("http://pages.backend.example/tb/item.html?id=600002", opened());
        items.getView(1, null, list).findViewById(R.id.llRight).performClick();
        assertEquals("http://pages.backend.example/tb/item.html?id=600004", opened());
        // The next item list answer is empty, and clicking the second keyword reloads page 1 with
        // it, so the adapter drops to zero rows.
        server.answerNext("/TkApi/getItemList", Map.of("itemList", List.of()));
        ((ViewGroup) main.findViewById(R.id.llTkKeywordLayout)).getChildAt(1).performClick();
        await("empty page 1", () -> items.getCount() == 0);
    }

    @Test
    public void dailyTokensAreClaimedWithAndWithoutTheAdDialogThenTheCountdownRuns() {
        start();
        await("bubbles", () -> bubble("0.500000") != null);
        assertNotNull(bubble("1.200000"));
        assertNotNull(bubble("0.800000"));
        TextView plain = bubble("0.500000");
        // The 0.5 bubble claims without a dialog: the balance goes from 12.5 to 13.0 and the
        // bubble hides.
        plain.performClick();
        await("claim", () -> "13.000000".equals(server.userToken(ISLANDER)));
        await("bubble hidden", () -> !plain.isShown());
        // The other two bubbles open the ad dialog, which shows the bubble's value, and its
        // btGetToken button does the claim.
        for (String value : new String[]{"1.200000", "0.800000"}) {
            bubble(value).performClick();
            await("ad dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btGetToken) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(value + "|", texts(dialog.findViewById(R.id.tvTokenValue)));
            dialog.findViewById(R.id.btGetToken).performClick();
            await("claim " + value, () -> bubble(value) == null);
        }
        // 12.5 + 0.5 + 1.2 + 0.8 = 15.0 once all three claims are done.
        assertEquals("15.000000", server.userToken(ISLANDER));
        // With no bubbles left the countdown shows; at 10:00 local the next cron time is 12:00, so
        // just under two hours remain, i.e. 01:59:xx.
        await("countdown", () -> main.findViewById(R.id.llTokenCount).isShown()
                && texts(main.findViewById(R.id.tvTokenCountNumber)).startsWith("01:5"));
        assertTrue(server.dailyTokenIds(ISLANDER).isEmpty());
    }

    @Test
    public void countdownPicksTheEarliestTimeAheadFormatsItAndEnds() {
        // 999 ms truncates to zero seconds; 3,605,000 ms is 1h 0m 5s; 363,540,000 ms is 100h 59m,
        // so hours do not wrap at 24 and can take three digits.
        assertEquals("00:00:00", HomeFragment.millisToStringShort(999));
        assertEquals("01:00:05", HomeFragment.millisToStringShort(3_605_000));
        assertEquals("100:59:00", HomeFragment.millisToStringShort(363_540_000));
        start();
        await("tokens", () -> bubble("0.500000") != null);
        // The cast relies on the home fragment being the first one in MainActivity's fragment
        // manager.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        TextView count = main.findViewById(R.id.tvTokenCountNumber);
        // The times are out of order; at 10:00, 08:00 is past and 21:30 is later, so 12:00 is the
        // earliest ahead.
        home.cronTime(List.of("21:30:00", "12:00:00", "08:00:00"));
        await("12:00", () -> count.isShown() && count.getText().toString().startsWith("01:5"));
        // SimpleDateFormat uses the shifted default zone, so a time two seconds ahead becomes the
        // earliest, and the countdown shows 00:00:0x before it hides.
        home.cronTime(List.of(new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + 2000))));
        await("last seconds", () -> count.getText().toString().startsWith("00:00:0"));
        await("end", () -> !count.isShown());
    }

    @Test
    public void anOldUserWithNoIslandIdSeesTheNoIslandHeader() {
        // The mutator drops islands_id from the stored userInfo before the activity is built.
        login(ISLANDER, user -> user.getAsJsonObject("userInfo").remove("islands_id"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(50);
        assertTrue(main.findViewById(R.id.llNoDao).isShown());
    }

    @Test
    public void aSessionWhoseUserInfoHasNotArrivedStillGetsItsItemsAndTheIslandList() {
        login(ISLANDER, user -> user.remove("userInfo"));
        // The user info request is also answered with null, so the screen must cope with no user
        // info at all.
        server.answerNext("/Member/userInfo", null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(50);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.mPullToListView)).getRefreshableView();
        await("page 1", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        // The money text falls back to 0.000000; the bar that texts adds is stripped before
        // comparing.
        assertEquals("0.000000", texts(main.findViewById(R.id.tvMyMoney)).replace("|", ""));
        assertEquals(NetApi.H5.ISLAND_LIST + "?client=3", shadowOf((WebView) main.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    private void start() {
        login(ISLANDER);
        // Storage permissions are granted before setup, so MainActivity starts with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(50);
    }

    private TextView bubble(String value) {
        // Bubbles are tvToken1 to tvToken10, found by resource name; only a shown bubble with the
        // exact text counts, and null lets callers wait for a bubble to hide.
        for (int i = 1; i <= 10; i++) {
            TextView tv = main.findViewById(main.getResources().getIdentifier("tvToken" + i, "id", main.getPackageName()));
            if (tv.isShown() && tv.getText().toString().equals(value)) {
                return tv;
            }
        }
        return null;
    }

    private String opened() {
        // The intent is read only once one has been started, then ACTION_VIEW is checked and its
        // data URL returned.
        await("CHANGE_SHOP", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    private static void pull(PullToRefreshListView pull, int from, int to) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN is at `from` and both MOVE and UP are at `to`, all at x 0 and time 0, so from
            // 300 to 100 drags up and from 100 to 300 drags down.
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? from : to, 0));
        }
    }

    /**
     * Walks depth first: a TextView gives its text plus a bar, a ViewGroup joins its children, and
     * any other view, or an empty group, gives an empty string.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }
}
