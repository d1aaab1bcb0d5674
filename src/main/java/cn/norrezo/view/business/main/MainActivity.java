/*
 * Hosts a five-tab main screen whose bottom bar and swipe-disabled pager are kept in step by
 * selectTab, which clicks, a "page" intent extra and startup all go through. When the screen is
 * created and each time onForeGround runs, it offers to search the first clipboard item if it
 * differs from the last one saved in preferences. It listens on EventBus for two events that drive
 * a multi-step image overlay for new users, and uses static flags so each stage is shown only once
 * per process. The back key is first given to the web page inside the fourth tab, then needs a
 * second press within two seconds to close.
 */
package cn.norrezo.view.business.main;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrezo.R;
import cn.norrezo.base.BaseActivity;
import cn.norrezo.base.BaseFragment;
import cn.norrezo.data.pref.PrefManager;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.event.GetNewUserOnlyTokenEvent;
import cn.norrezo.event.LoginFinishEvent;
import cn.norrezo.event.ShowShade1Event;
import cn.norrezo.event.ShowShade2Event;
import cn.norrezo.manager.UpdateHelper;
import cn.norrezo.net.NetApi;
import cn.norrezo.permission.PermissionsActivity;
import cn.norrezo.permission.PermissionsManager;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.view.business.alibc.AlibcManager;
import cn.norrezo.view.business.login.LoginHelper;
import cn.norrezo.view.business.main.fragment.category.CategoryFragment;
import cn.norrezo.view.business.main.fragment.exchange.ParentExchangeFragment;
import cn.norrezo.view.business.main.fragment.home.HomeFragment;
import cn.norrezo.view.business.main.fragment.island.IslandFragment;
import cn.norrezo.view.business.main.fragment.my.MyFragment;
import cn.norrezo.view.business.search.detail.SearchDetailActivity;
import cn.norrezo.view.business.webview.WebViewActivity;
import cn.norrezo.view.custom.NoScrollViewPager;
import cn.norrezo.view.custom.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Tab indexes double as pager positions, so they must match the order in which initView adds
     * fragments to the list.
     */
    public static final int TAB_1 = 0;
    public static final int TAB_2 = 1;
    public static final int TAB_3 = 2;
    public static final int TAB_4 = 3;
    public static final int TAB_5 = 4;

    private Dialog dialog;

    private TextView tvTab1;
    private TextView tvTab2;
    private TextView tvTab3;
    private TextView tvTab4;
    private TextView tvTab5;
    private ImageView ivTab1;
    private ImageView ivTab2;
    private ImageView ivTab3;
    private ImageView ivTab4;
    private ImageView ivTab5;
    public NoScrollViewPager noScrollViewPager;
    private ImageView bgShade;

    /**
     * These are static, so they are shared by every instance of this activity for the life of the
     * process, and they reset only when the process restarts.
     */
    public static boolean isShowShade1 = false;
    public static boolean isShowShade2 = false;
    private IslandFragment islandFragment;


    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Callers pass one of the TAB_ constants. If this activity is already running and the launch
     * reuses it, the value arrives through onNewIntent rather than onCreate.
     */
    public static void startThisActivity(Context context, int page) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so the getIntent call below reads the new extras instead of the ones
        // the activity was first started with.
        setIntent(intent);

        // A missing extra falls back to TAB_1. This path skips the login check that onClick
        // applies to tabs 4 and 5.
        selectTab(getIntent().getIntExtra("page", TAB_1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initView must run before EventBus registration, because the shade handlers use bgShade,
        // which initView assigns.
        initView();
        EventBus.getDefault().register(this);

        UpdateHelper.getInstance().requestUpdateDataSilence(this);

        if (PermissionsManager.getInstance().isLackPermissions(PermissionsManager.getInstance().requestReadWriteStorage())) {
            PermissionsActivity.startActivityForResult(this, 0x9999,
                    PermissionsManager.getInstance().lackPermissions(PermissionsManager.getInstance().requestReadWriteStorage()));
        }
        // The clipboard manager has to be assigned before checkClipboard runs, because that method
        // reads it without a null check.
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        checkClipboard();
    }

    @Override
    protected void onForeGround() {
        super.onForeGround();
        checkClipboard();
    }

    ClipboardManager myClipboard;

    // Offers to search for newly copied clipboard text, once per distinct text.
    private void checkClipboard() {
        // Nothing is offered when there is no user or user info, or when the new-user flag equals
        // 1.
        if (UserEntity.getInstance() == null || UserEntity.getInstance().getUserInfo() == null) {
            return;
        } else if (UserEntity.getInstance().getUserInfo().getIs_new_user() == 1) {
            return;
        }
        ClipData clipData = myClipboard.getPrimaryClip();
        if (clipData == null) {
            return;
        }
        // Only the first clip item is read, and only its text. Items with no text end the check.
        ClipData.Item item = clipData.getItemAt(0);
        if (item == null) {
            return;
        }
        CharSequence clipText = item.getText();
        if (clipText == null) {
            return;
        }
        final String copy = clipText.toString();
        if (StringUtil.isNotBlank(copy)) {
            // Returning here happens before the text is saved, so the same text can still be
            // offered on a later check once the current dialog is gone.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            String lastCopyData = PrefManager.getPrefString(getLastCopyDataKey());
            if (lastCopyData.equals(copy)) {
                return;
            }
            // The text is saved before the dialog appears. Choosing cancel therefore still marks
            // it as seen, and it is not offered again until the clipboard changes.
            PrefManager.setPrefString(getLastCopyDataKey(), copy);
            dialog = CustomDialog.showDialog(this,
                    "你是否搜索以下商品",
                    copy,
                    "确定",
                    "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // In both login branches the method returns without dismissing, so the
                            // dialog stays open and the user can confirm again after logging in.
                            if (UserEntity.getInstance() == null || UserEntity.getInstance().getUserInfo() == null) {
                                LoginHelper.login(MainActivity.this);
                                return;
                            } else if (!AlibcManager.isLogin()) {
                                AlibcManager.login(MainActivity.this);
                                return;
                            }
                            SearchDetailActivity.startThisActivity(MainActivity.this, copy, "clipboard");
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void initView() {
        // The list is handed to the adapter, which swaps in restored fragment instances. Its order
        // defines what TAB_1 to TAB_5 show.
        final List<BaseFragment> list = new ArrayList<>(5);
        list.add(new HomeFragment());
        list.add(new CategoryFragment());
        list.add(new ParentExchangeFragment());
        // A reference is kept so onBackPressed can reach the web page inside this tab.
        // setMainActivity gives the fragment a link back to this activity.
        islandFragment = new IslandFragment();
        islandFragment.setMainActivity(this);
        list.add(islandFragment);
        list.add(new MyFragment());
        bgShade = findViewById(R.id.bgShade);

        noScrollViewPager = findViewById(R.id.noScrollViewPager);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), list);
        noScrollViewPager.setAdapter(adapter);
        // The limit equals the list size (5), so every page stays attached once it is created and
        // is not torn down when the user switches tabs.
        noScrollViewPager.setOffscreenPageLimit(list.size());
        noScrollViewPager.setCurrentItem(TAB_1);
        getWindow().setStatusBarColor(Color.parseColor("#3982d1"));
        noScrollViewPager.addOnPageChangeListener(this);

        tvTab1 = findViewById(R.id.tvTab1);
        tvTab2 = findViewById(R.id.tvTab2);
        tvTab3 = findViewById(R.id.tvTab3);
        tvTab4 = findViewById(R.id.tvTab4);
        tvTab5 = findViewById(R.id.tvTab5);
        ivTab1 = findViewById(R.id.ivTab1);
        ivTab2 = findViewById(R.id.ivTab2);
        ivTab3 = findViewById(R.id.ivTab3);
        ivTab4 = findViewById(R.id.ivTab4);
        ivTab5 = findViewById(R.id.ivTab5);
        // This runs only after all ten tab views are looked up, because selectTab touches every
        // one of them.
        selectTab(TAB_1);
        findViewById(R.id.llTab1).setOnClickListener(this);
        findViewById(R.id.llTab2).setOnClickListener(this);
        findViewById(R.id.llTab3).setOnClickListener(this);
        findViewById(R.id.llTab4).setOnClickListener(this);
        findViewById(R.id.llTab5).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super matters: otherwise a late event could reach a handler that
        // touches bgShade after the activity is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ShowShade1Event event) {
        // Stage one is skipped if any overlay image is already visible, or if stage two has
        // already started, which sets isShowShade1.
        if (bgShade.getVisibility() == View.VISIBLE || isShowShade1) return;
        bgShade.setVisibility(View.VISIBLE);
        bgShade.setImageResource(R.mipmap.shade_new_user_1);
        bgShade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only posts an event and leaves the overlay visible. It goes away when a
                // ShowShade2Event arrives.
                EventBus.getDefault().post(new GetNewUserOnlyTokenEvent());
            }
        });
    }

    @Subscribe
    public void onEvent(ShowShade2Event event) {
        // Marking stage one as done and hiding the overlay happens even when stage two has already
        // been completed, so a repeat event just clears the screen.
        isShowShade1 = true;
        bgShade.setVisibility(View.GONE);
        if (isShowShade2) return;
        bgShade.setVisibility(View.VISIBLE);
        bgShade.setImageResource(R.mipmap.shade_new_user_2);
        // Each tap swaps the image and replaces the listener with the next one, giving images 2, 3
        // and 4. The flag is set only on the final tap, so leaving partway lets stage two restart
        // on the next event.
        bgShade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgShade.setImageResource(R.mipmap.shade_new_user_3);
                bgShade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bgShade.setImageResource(R.mipmap.shade_new_user_4);
                        bgShade.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isShowShade2 = true;
                                bgShade.setVisibility(View.GONE);
                                // After the last overlay image the task-list web page opens, and
                                // the empty title is passed as is.
                                WebViewActivity.startThisActivity(MainActivity.this, "", NetApi.H5.TASK_LIST);

                            }
                        });
                    }
                });
            }
        });
    }

    @Subscribe
    public void onEvent(LoginFinishEvent event) {

    }

    @Override
    public void onBackPressed() {
        // On the fourth tab, the embedded web page gets the back press first. A true result means
        // it handled the press, for example by going back in its history, so nothing else happens.
        if (noScrollViewPager.getCurrentItem() == TAB_4) {
            if ((islandFragment.getWebviewFragment() != null)) {
                if (islandFragment.getWebviewFragment().onBackPressed()) {
                    return;
                }
            }
        }
        // Example: with exitTime at 0, the first press always shows the toast. A press at t=10000
        // ms sets exitTime to 10000. A second press at 11500 ms gives a gap of 1500, which is not
        // more than 2000, so the activity finishes. At 12500 ms the gap is 2500, so the toast
        // shows again and the timer restarts.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    private long exitTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llTab1:
                selectTab(TAB_1);
                break;
            case R.id.llTab2:
                selectTab(TAB_2);
                break;
            case R.id.llTab3:
                selectTab(TAB_3);
                break;
            case R.id.llTab4:
                // Tabs 4 and 5 only check that a UserEntity instance exists. When it is null,
                // login starts and the tab does not change.
                if (UserEntity.getInstance() == null) {
                    LoginHelper.login(MainActivity.this);
                    return;
                }
                selectTab(TAB_4);
                break;
            case R.id.llTab5:
                if (UserEntity.getInstance() == null) {
                    LoginHelper.login(MainActivity.this);
                    return;
                }
                selectTab(TAB_5);
                break;
        }
    }

    /**
     * Every tab's text and icon is cleared first, so exactly one tab is marked for values 0 to 4.
     * Any other value leaves all tabs unmarked but is still passed to the pager.
     */
    private void selectTab(int pos) {
        tvTab1.setSelected(false);
        tvTab2.setSelected(false);
        tvTab3.setSelected(false);
        tvTab4.setSelected(false);
        tvTab5.setSelected(false);

        ivTab1.setSelected(false);
        ivTab2.setSelected(false);
        ivTab3.setSelected(false);
        ivTab4.setSelected(false);
        ivTab5.setSelected(false);

        switch (pos) {
            case TAB_1:
                tvTab1.setSelected(true);
                ivTab1.setSelected(true);
                break;
            case TAB_2:
                tvTab2.setSelected(true);
                ivTab2.setSelected(true);
                break;
            case TAB_3:
                tvTab3.setSelected(true);
                ivTab3.setSelected(true);
                break;
            case TAB_4:
                tvTab4.setSelected(true);
                ivTab4.setSelected(true);
                break;
            case TAB_5:
                tvTab5.setSelected(true);
                ivTab5.setSelected(true);
                break;
        }
        // Passing false jumps straight to the page without the scroll animation.
        noScrollViewPager.setCurrentItem(pos, false);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Returns the fragment instances that initView built. After a recreation the pager shows the
     * fragments it restored instead, so instantiateItem points the list and islandFragment at them.
     */
    public class MainPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * This is the same list object that initView built, not a copy, so the changes made in
         * instantiateItem are also seen by getItem.
         */
        private final List<BaseFragment> fragmentList;

        public MainPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.fragmentList = list;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns a fragment it restored from saved state when one exists.
            // Saving it back into the list keeps getItem and islandFragment pointing at the
            // fragment that is actually on screen.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            if (fragment instanceof IslandFragment) {
                islandFragment = (IslandFragment) fragment;
                islandFragment.setMainActivity(MainActivity.this);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // With the list that initView passes in, this is always 5. The value -1 comes back
            // only for a null list.
            return null == fragmentList ? -1 : fragmentList.size();
        }
    }

    @NonNull
    private String getLastCopyDataKey() {
        return "lastCopyData";
    }

}
