/*
 * Shows the island tab as a web page held by a separately attached WebViewFragment, choosing its
 * URL from the current user's island id. initData builds the URL and hands it to that fragment. It
 * runs at view creation, on login, logout and user-data refresh events, and when the fragment
 * pauses while the main pager is away from TAB_4. The EventBus registration made in initView is
 * undone in onDestroy.
 */
package cn.norrezo.view.business.main.fragment.island;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.norrezo.R;
import cn.norrezo.base.BaseFragment;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.event.LoginSuccessEvent;
import cn.norrezo.event.LogoutEvent;
import cn.norrezo.event.RefreshUserDataEvent;
import cn.norrezo.net.NetApi;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.view.business.main.MainActivity;
import cn.norrezo.view.business.webview.WebViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IslandFragment extends BaseFragment {
    /**
     * Stays null until setMainActivity is called; until then onPause returns early and never
     * reloads.
     */
    private MainActivity mActivity;
    public void setMainActivity(MainActivity mainActivity){
        this.mActivity = mainActivity;
    }
    private WebViewFragment webviewFragment;
    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_island, null);
        // The web fragment is looked up by the tag webviewFragment, not created here, so one with
        // that tag must already be in the fragment manager before this view is built.
        webviewFragment = (WebViewFragment) getFragmentManager().findFragmentByTag("webviewFragment");
        webviewFragment.isFragment();
        initData();
        // Registration comes after webviewFragment is assigned, so events only arrive once it is
        // set.
        EventBus.getDefault().register(this);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        if(mActivity==null ||mActivity.noScrollViewPager==null){
            return;
        }
        // Reloads only when the pager has left TAB_4. A pause while that page stays current
        // keeps the web page's state.
        if(mActivity.noScrollViewPager.getCurrentItem()!=MainActivity.TAB_4){
            if(webviewFragment!=null){
               initData();
            }
        }
    }

    /**
     * Login, user-data refresh and logout all rebuild and reload the URL, so the page follows the
     * account.
     */
    @Subscribe
    public void onEvent(LoginSuccessEvent mLoginSuccessEvent){
        initData();
    }


    @Subscribe
    public void onEvent(RefreshUserDataEvent mRefreshUserDataEvent){
        initData();
    }

    @Subscribe
    public void onEvent(LogoutEvent mLogoutEvent){
        initData();
    }
    public void initData() {
        if (UserEntity.getInstance()==null){
            webviewFragment.loadUrlByMain("");
            return;
        }
        UserEntity.InnerUserInfo userInfo = UserEntity.getInstance().getUserInfo();
        String url;
        // No user info, an empty island id and "0" all mean no island, so the list is shown.
        // Otherwise that island's detail opens. Both URLs carry client=3.
        if (userInfo == null || StringUtil.isEmpty(userInfo.getIslands_id())||userInfo.getIslands_id().equals("0")){
            url = NetApi.H5.ISLAND_LIST+"?client=3";
        }else{
            url = NetApi.H5.ISLAND_DETAIL+"?client=3&islandId="+userInfo.getIslands_id();
        }
        webviewFragment.loadUrlByMain(url);

    }

    public WebViewFragment getWebviewFragment() {
        return webviewFragment;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
