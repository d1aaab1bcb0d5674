/*
 * Drives the home screen: a header with the user's balance, island state, shortcut grid, ads,
 * notices and daily token bubbles sits above a pull-to-refresh list of products for a selected
 * keyword. Data arrives through HomePresenter, which is handed this fragment and answers through
 * its HomeView callbacks, while EventBus events for login, logout, user refresh and main-data
 * refresh redraw the header or reload everything. Tapping a bubble claims its token, sometimes
 * after an ad dialog, and when the last bubble is gone the whole screen reloads. With no tokens
 * left, a Handler counts down to the next server-given time and then posts a refresh event that
 * starts the cycle again.
 */
package cn.norrezo.view.business.main.fragment.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.base.BaseFragment;
import cn.norrezo.entity.ADInfo;
import cn.norrezo.entity.ADListInfo;
import cn.norrezo.entity.CheckIsShowDialogEntity;
import cn.norrezo.entity.DailyTokenEntity;
import cn.norrezo.entity.DailyTokenListEntity;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.IndexBottomAdInfo;
import cn.norrezo.entity.IslandKeywordEntity;
import cn.norrezo.entity.IslandKeywordListEntity;
import cn.norrezo.entity.LastMessageEntity;
import cn.norrezo.entity.LastMessageListEntity;
import cn.norrezo.entity.ReceiverTokenDialogInfo;
import cn.norrezo.entity.TkItemEntity;
import cn.norrezo.entity.TkRecommendBannerEntity;
import cn.norrezo.entity.TkRecommendBannerListEntity;
import cn.norrezo.entity.TkRecommendGoodsEntity;
import cn.norrezo.entity.TkRecommendGoodsListEntity;
import cn.norrezo.entity.TkShopEntity;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.event.GetNewUserOnlyTokenEvent;
import cn.norrezo.event.LoginSuccessEvent;
import cn.norrezo.event.LogoutEvent;
import cn.norrezo.event.RefreshMainDataEvent;
import cn.norrezo.event.RefreshUserDataEvent;
import cn.norrezo.event.ShowShade1Event;
import cn.norrezo.event.ShowShade2Event;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.net.imageload.ImageLoadFactory;
import cn.norrezo.permission.PermissionsActivity;
import cn.norrezo.permission.PermissionsManager;
import cn.norrezo.utils.NumberAgent;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.business.alibc.AlibcManager;
import cn.norrezo.view.business.login.LoginHelper;
import cn.norrezo.view.business.main.MainActivity;
import cn.norrezo.view.business.search.SearchActivity;
import cn.norrezo.view.business.share.ShareManager;
import cn.norrezo.view.business.webview.WebViewActivity;
import cn.norrezo.view.common.BackgroundTask;
import cn.norrezo.view.custom.EndlessHorizontalScrollView;
import cn.norrezo.view.custom.LoopPlayView;
import cn.norrezo.view.custom.MarqueeTextView;
import cn.norrezo.view.custom.MyAnimationDrawable;
import cn.norrezo.view.custom.dialog.CustomDialog;
import cn.norrezo.view.custom.popuwindow.MorePopWindow;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, HomeView {

    private TextView tvMyMoney;

    /**
     * Starts with null data and is filled by refreshMyOrderListData, whose list getCurrentInfoList
     * hands back out.
     */
    private HomeNewAdapter mAdapter;
    private PullToRefreshListView mPullToListView;
    private MorePopWindow morePopWindow;


    private TextView tvMoneyDesc;

    private EndlessHorizontalScrollView mHorizontalScrollView;

    private TextView tvGrid1;
    private TextView tvGrid2;
    private TextView tvGrid3;
    private TextView tvGrid4;
    private TextView tvGrid5;
    private TextView tvGrid6;
    private TextView tvGrid7;
    private TextView tvGrid8;
    private TextView tvGrid9;
    private TextView tvGrid10;

    private ImageView ivInvite;
    private ImageView ivGongLue;
    private LoopPlayView mHomeLoopPlayView;
    private MarqueeTextView tvGongGao;
    private View clPlayView;


    private TextView tvToken1;
    private TextView tvToken2;
    private TextView tvToken3;
    private TextView tvToken4;
    private TextView tvToken5;
    private TextView tvToken6;
    private TextView tvToken7;
    private TextView tvToken8;
    private TextView tvToken9;
    private TextView tvToken10;

    private View llSearch;
    private View llNoDao;
    private View llDao;
    private TextView tvIslandName;
    private MarqueeTextView tvIslandNotify;
    private TextView tvJingLi;
    private ImageView ivDao;
    private View headView;
    private View ivMore;
    private LinearLayout llTkKeywordLayout;

    /**
     * Created in initView before anything that uses it, so every later call assumes it is set.
     */
    private HomePresenter mPresenter;
    /**
     * The last token list from getTokenList; null or empty until one arrives, which makes
     * GetNewUserOnlyTokenEvent do nothing.
     */
    private List<DailyTokenEntity> tokenList;
    private View llTokenCount;
    private TextView tvTokenCountNumber;
    private View tvTopLeft;
    /**
     * The ten bubble slots, filled once in assignHeadViews in order tvToken1 to tvToken10.
     */
    private List<TextView> tokenViewList = new ArrayList<>();
    /**
     * The slots in use for the current token list; emptied and refilled by each getTokenList call,
     * and read after a claim to see whether any bubble is left.
     */
    private List<TextView> currentShowViewList = new ArrayList<>();
    private List<TextView> tkKeywordViewList = new ArrayList<>();
    /**
     * The keyword whose product list is loaded; set to the first keyword when the list arrives and
     * to whichever keyword is tapped, and used for load-more.
     */
    private IslandKeywordEntity currentSelectKeyword;
    private ImageView ivXiaoRen;


    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The order below matters: views must exist before initData's callbacks and the login
        // layout touch them.
        View view = inflater.inflate(R.layout.fragment_home, null);
        mPresenter = new HomePresenter(getActivity());

        assignViews(view);

        initData();

        checkLogin();

        initPopWindow();

        // Registered here and unregistered in onDestroy, so the subscriber methods below run only
        // while the fragment lives.
        EventBus.getDefault().register(this);

        checkOldUserShade();
        return view;
    }

    private void initPopWindow() {
        // Builds the drop-down opened by the more button, with hashrate and feedback entries.
        morePopWindow = new MorePopWindow.Builder(getActivity())
                .createHashrate()
                .createFeedBack()
                .builder();
        morePopWindow.commonProcessListener(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        // Shade flags are reset so the guide overlays can be judged afresh for the user who just
        // logged in.
        MainActivity.isShowShade1 = false;
        MainActivity.isShowShade2 = false;
        // The token list is fetched again because bubbles depend on who is logged in.
        mPresenter.getDailyTokenList(this);
        showLoginLayout();
        checkNewUserShade();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshMainDataEvent event) {
        initData();
    }


    /**
     * Uses EventBus's default thread mode, so it runs on whichever thread posted the event.
     */
    @Subscribe()
    public void onEvent(RefreshUserDataEvent event) {
        showLoginLayout();
        checkNewUserShade();
    }

    @Subscribe()
    public void onEvent(GetNewUserOnlyTokenEvent event) {
        if (tokenList == null || tokenList.size() <= 0) {
            return;
        }
        NetClient client = ClientFactory.getInstance();
        client.addParam("tokenListId", tokenList.get(0).getId());
        client.send(NetApi.URL.RECEIVE_DAILY_TOKEN, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
                showGetTokenSuccessAnimation(null);
            }

            @Override
            public void onError(HttpClientEntity entity) {
                // Code 100 carries a message meant for the user and it is shown as is; any other
                // code shows a generic retry text with the code in brackets.
                if (entity.getCode() == 100) {
                    ToastUtil.showShort(entity.getMessage());
                } else {
                    ToastUtil.showShort("领取失败，请稍后重试[" + entity.getCode() + "]");
                }
            }
        });
    }

    private void checkOldUserShade() {
        // Nothing happens when no user or user info is loaded.
        UserEntity userEntity = UserEntity.getInstance();
        if (userEntity == null || userEntity.getUserInfo() == null) {
            return;
        }
        UserEntity.InnerUserInfo userInfo = userEntity.getUserInfo();
        // is_new_user 0 marks an old user and an empty islands_id or "0" means no island. The
        // server is asked about the dialog only for old users who are on an island.
        boolean isOldUser = userInfo.getIs_new_user() == 0;
        boolean isDao = StringUtil.isNotEmpty(userInfo.getIslands_id()) && !userInfo.getIslands_id().equals("0");
        if (isOldUser && isDao) {
            mPresenter.checkIsShowDialog(this);
        }
    }

    @Override
    public void showOldUserADDialog(CheckIsShowDialogEntity entity) {
        // Only a non-blank picture URL opens the dialog, as a one-item ad list with the entity's
        // link as its target.
        List<ADInfo> list = new ArrayList<>();
        String pic_url = entity.getPic_url();
        if (StringUtil.isNotBlank(pic_url)) {
            ADInfo adInfo = new ADInfo();
            adInfo.setImageUrl(pic_url);
            adInfo.setTargetUrl(entity.getLink_url());
            list.add(adInfo);
            CustomDialog.showHomeAdDialog(getActivity(), list);
        }
    }

    private void checkNewUserShade() {
        // For a new user the token list is fetched again and the first guide overlay is requested.
        if (isNewUser()) {
            mPresenter.getDailyTokenList(this);
            EventBus.getDefault().post(new ShowShade1Event());
        }
    }

    /**
     * Needs a logged-in user, because getInstance is dereferenced without a null check. A user
     * whose info has not arrived yet is not a new user.
     */
    private boolean isNewUser() {
        UserEntity userEntity = UserEntity.getInstance();
        UserEntity.InnerUserInfo userInfo = userEntity.getUserInfo();
        return userInfo != null && userInfo.getIs_new_user() == 1;
    }


    @Subscribe()
    public void onEvent(LogoutEvent event) {
        showNoLoginLayout();
    }


    public void showLoginLayout() {
        // Until the user's info arrives, the header stays as without a user.
        if (UserEntity.getInstance().getUserInfo() == null) {
            showNoLoginLayout();
            return;
        }
        // Balance, money estimate, hashrate and island name all come straight from the cached user
        // info.
        tvMyMoney.setText(UserEntity.getInstance().getUserInfo().getToken());
        tvMoneyDesc.setText("精华液 ≈ " + UserEntity.getInstance().getUserInfo().getPrice() + "元");
        tvJingLi.setText("精力 " + UserEntity.getInstance().getUserInfo().getHashrate());
        tvIslandName.setText(UserEntity.getInstance().getUserInfo().getIslands_name());

        String islandsId = UserEntity.getInstance().getUserInfo().getIslands_id();
        // A null or "0" island id shows the join-an-island block; any other id shows the island
        // block.
        if (islandsId == null || islandsId.equals("0")) {
            llNoDao.setVisibility(View.VISIBLE);
            llDao.setVisibility(View.GONE);
        } else {
            llNoDao.setVisibility(View.GONE);
            llDao.setVisibility(View.VISIBLE);
        }
    }

    public void showNoLoginLayout() {
        // Placeholder balance and label shown whenever no user info is present.
        tvMyMoney.setText("0.000000");
        tvMoneyDesc.setText("我的精华液");

        llNoDao.setVisibility(View.VISIBLE);
        llDao.setVisibility(View.GONE);
    }

    /**
     * Countdown loop: each message carries the target time, and each tick either redraws the
     * remaining time and schedules the next tick one second later, or ends the countdown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Date msgLatelyDate = (Date) msg.obj;
            Date currentDate = new Date();
            // Remaining milliseconds; zero or below means the target has passed.
            long time = msgLatelyDate.getTime() - currentDate.getTime();
            if (time <= 0) {
                llTokenCount.setVisibility(View.GONE);
                // Clears every pending tick, then posts RefreshMainDataEvent, which runs initData
                // and so fetches a new token list.
                mHandler.removeCallbacksAndMessages(null);
                EventBus.getDefault().post(new RefreshMainDataEvent());
            } else {
                tvTokenCountNumber.setText(millisToStringShort(time));
                Message refresh = Message.obtain();
                // The same target travels on to the next tick, so the loop keeps no other state.
                refresh.obj = msgLatelyDate;
                mHandler.sendMessageDelayed(refresh, 1000);
            }
        }
    };

    /**
     * Formats a duration as HH:mm:ss with each part at least two digits; for example 3,725,000 ms
     * gives hour 1, minutes 2 from the 125,000 ms left, seconds 5, so "01:02:05". Values under a
     * second give "00:00:00", and hours above 99 print all their digits.
     */
    public static String millisToStringShort(long millis) {
        StringBuilder sb = new StringBuilder();

        // hour
        long hour = millis / (1 * 60 * 60 * 1000);
        if (hour > 0) {
            sb.append(String.format("%02d", hour));
            sb.append(":");
        } else {
            sb.append("00:");
        }

        // min
        long minExceptHour = millis % (1 * 60 * 60 * 1000);
        long min = minExceptHour / (1 * 60 * 1000);
        if (min > 0) {
            sb.append(String.format("%02d", min));
            sb.append(":");
        } else {
            sb.append("00:");
        }

        // sec
        long secExceptMin = minExceptHour % (1 * 60 * 1000);
        long sec = secExceptMin / 1000;
        if (sec > 0) {
            sb.append(String.format("%02d", sec));
        } else {
            sb.append("00");
        }
        return sb.toString();
    }

    /**
     * Reloads every section; pull-down, RefreshMainDataEvent and the end of a claim cycle all call
     * this, and results come back through the HomeView methods of this fragment.
     */
    private void initData() {
        // Refreshes the account details in the background next to the screen's own requests.
        BackgroundTask.getBackgroundTask().queryAccountDetail();
        mPresenter.getHomeAds(this);
        mPresenter.getTkRecommendGoodsList(this);
        mPresenter.getDailyTokenList(this);
        mPresenter.getTkKeywordList(this);
        mPresenter.getLastMessage(this);
        mPresenter.getIslandLastMessage(this);
    }


    private void checkLogin() {
        // A null user shows the logged-out header; otherwise showLoginLayout decides, and itself
        // falls back when user info is missing.
        if (UserEntity.getInstance() == null) {
            showNoLoginLayout();
        } else {
            showLoginLayout();
        }
    }

    private void assignViews(View view) {
        //my money
        tvMyMoney = view.findViewById(R.id.tvMyMoney);
        tvMoneyDesc = view.findViewById(R.id.tvMoneyDesc);
        ivMore = view.findViewById(R.id.ivMore);
        tvTopLeft = view.findViewById(R.id.tvTopLeft);

        ImageView ivTopLeft = view.findViewById(R.id.ivTopLeft);
        // Pulsing icon: scales between 70 and 90 percent around its centre every 500 ms,
        // reversing, with Integer.MAX_VALUE repeats.
        Animation getHuanqiuAnimation = new ScaleAnimation(0.7f, 0.9f, 0.7f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        getHuanqiuAnimation.setDuration(500);
        getHuanqiuAnimation.setRepeatCount(Integer.MAX_VALUE);
        getHuanqiuAnimation.setRepeatMode(Animation.REVERSE);
        getHuanqiuAnimation.setFillAfter(false);
        getHuanqiuAnimation.setFillBefore(true);
        ivTopLeft.startAnimation(getHuanqiuAnimation);

        // The header is inflated and wired first, because assignHeadViews reads the headView field
        // it sets here.
        headView = View.inflate(getActivity(), R.layout.include_top_home, null);
        assignHeadViews(headView);

        mPullToListView = view.findViewById(R.id.mPullToListView);
        // BOTH enables pull-down, which reloads everything, and pull-up, which loads more for the
        // selected keyword.
        mPullToListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToListView.setOnRefreshListener(this);
        // The header is added before setAdapter, which older ListView versions require.
        mPullToListView.getRefreshableView().addHeaderView(headView);
        mAdapter = new HomeNewAdapter(getActivity(), null);
        mPullToListView.setAdapter(mAdapter);

        ivMore.setOnClickListener(this);
        tvTopLeft.setOnClickListener(this);
        view.findViewById(R.id.ivTopLeft).setOnClickListener(this);
        view.findViewById(R.id.tvTopLeft).setOnClickListener(this);
    }

    private void assignHeadViews(View view) {
        // All header views come from the inflated header, not from the fragment layout.
        tvGrid1 = view.findViewById(R.id.tvGrid1);
        tvGrid2 = view.findViewById(R.id.tvGrid2);
        tvGrid3 = view.findViewById(R.id.tvGrid3);
        tvGrid4 = view.findViewById(R.id.tvGrid4);
        tvGrid5 = view.findViewById(R.id.tvGrid5);
        tvGrid6 = view.findViewById(R.id.tvGrid6);
        tvGrid7 = view.findViewById(R.id.tvGrid7);
        tvGrid8 = view.findViewById(R.id.tvGrid8);
        tvGrid9 = view.findViewById(R.id.tvGrid9);
        tvGrid10 = view.findViewById(R.id.tvGrid10);

        llSearch = view.findViewById(R.id.llSearch);

        llNoDao = view.findViewById(R.id.llNoDao);
        llDao = view.findViewById(R.id.llDao);
        ivDao = view.findViewById(R.id.ivDao);
        ivXiaoRen = view.findViewById(R.id.ivXiaoRen);
        // Called once here; playXiaoRen restarts itself at the end of every run.
        playXiaoRen();
        ivInvite = view.findViewById(R.id.ivInvite);
        ivGongLue = view.findViewById(R.id.ivGongLue);
        mHomeLoopPlayView = view.findViewById(R.id.mHomeLoopPlayView);
        clPlayView = view.findViewById(R.id.clPlayView);

        tvGongGao = view.findViewById(R.id.tvGongGao);
        tvIslandNotify = view.findViewById(R.id.tvIslandNotify);

        llTokenCount = view.findViewById(R.id.llTokenCount);
        tvTokenCountNumber = view.findViewById(R.id.tvTokenCountNumber);

        tvToken1 = view.findViewById(R.id.tvToken1);
        tvToken2 = view.findViewById(R.id.tvToken2);
        tvToken3 = view.findViewById(R.id.tvToken3);
        tvToken4 = view.findViewById(R.id.tvToken4);
        tvToken5 = view.findViewById(R.id.tvToken5);
        tvToken6 = view.findViewById(R.id.tvToken6);
        tvToken7 = view.findViewById(R.id.tvToken7);
        tvToken8 = view.findViewById(R.id.tvToken8);
        tvToken9 = view.findViewById(R.id.tvToken9);
        tvToken10 = view.findViewById(R.id.tvToken10);

        tvIslandName = view.findViewById(R.id.tvIslandName);
        tvJingLi = view.findViewById(R.id.tvJingLi);


        // The add order fixes the slot order that getTokenList draws from when it hides slots at
        // random.
        tokenViewList.add(tvToken1);
        tokenViewList.add(tvToken2);
        tokenViewList.add(tvToken3);
        tokenViewList.add(tvToken4);
        tokenViewList.add(tvToken5);
        tokenViewList.add(tvToken6);
        tokenViewList.add(tvToken7);
        tokenViewList.add(tvToken8);
        tokenViewList.add(tvToken9);
        tokenViewList.add(tvToken10);

        // Read from the headView field, which assignViews sets to this same view before calling
        // here.
        llTkKeywordLayout = headView.findViewById(R.id.llTkKeywordLayout);
        mHorizontalScrollView = headView.findViewById(R.id.mHorizontalScrollView);

        ivInvite.setOnClickListener(this);

        tvGrid1.setOnClickListener(this);
        tvGrid2.setOnClickListener(this);
        tvGrid3.setOnClickListener(this);
        tvGrid4.setOnClickListener(this);
        tvGrid5.setOnClickListener(this);
        tvGrid6.setOnClickListener(this);
        tvGrid7.setOnClickListener(this);
        tvGrid8.setOnClickListener(this);
        tvGrid9.setOnClickListener(this);
        tvGrid10.setOnClickListener(this);

        llSearch.setOnClickListener(this);

        view.findViewById(R.id.ivNoDao).setOnClickListener(this);

        view.findViewById(R.id.flUpJingLi).setOnClickListener(this);
        view.findViewById(R.id.flInviteFriedn).setOnClickListener(this);
        view.findViewById(R.id.flDaoInfo).setOnClickListener(this);
    }

    /**
     * Plays the figure's frame animation and starts it over from its end callback, so it loops for
     * the fragment's life.
     */
    private void playXiaoRen() {
        MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.anim_xiao_ren, ivXiaoRen, new Runnable() {
            @Override
            public void run() {

            }
        }, new Runnable() {
            @Override
            public void run() {
                playXiaoRen();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every tap first needs a logged-in user with info loaded; otherwise the login flow opens
        // and the tap does nothing else.
        if (UserEntity.getInstance() == null || UserEntity.getInstance().getUserInfo() == null) {
            LoginHelper.login(getActivity());
            return;
        }
        switch (v.getId()) {
            case R.id.llTopLef:
            case R.id.ivTopLeft:
            case R.id.tvTopLeft:
                WebViewActivity.startThisActivity(getActivity(), "",
                        NetApi.H5.ARTICLE
                );
                break;
            case R.id.ivMore:
                morePopWindow.showAsDropDown(ivMore, 0, 0);
                break;
            case R.id.ivInvite:
                UserEntity.InnerUserInfo userInfo = UserEntity.getInstance().getUserInfo();
                // The ranking page gets the user's island id, or "0" when that id is empty.
                WebViewActivity.startThisActivity(getActivity(), "",
                        NetApi.H5.ISLAND_RANKING + "?islandId=" + (StringUtil.isEmpty(userInfo.getIslands_id()) ? "0" : userInfo.getIslands_id())
                );
                break;

            case R.id.ivNoDao:
                WebViewActivity.startThisActivity(getActivity(), "",
                        NetApi.H5.ISLAND_LIST
                );
                break;

            case R.id.flUpJingLi:
                WebViewActivity.startThisActivity(getActivity(), "",
                        NetApi.H5.TASK_LIST
                );
                break;
            case R.id.flInviteFriedn:
                ShareManager.showShare(getActivity());
                break;
            case R.id.flDaoInfo:
                UserEntity.InnerUserInfo innerUserInfo = UserEntity.getInstance().getUserInfo();
                String url;
                // Without an island, empty or "0", the island list opens; otherwise the detail
                // page of the user's island, both with client=3.
                if (StringUtil.isEmpty(innerUserInfo.getIslands_id()) || innerUserInfo.getIslands_id().equals("0")) {
                    url = NetApi.H5.ISLAND_LIST + "?client=3";
                } else {
                    url = NetApi.H5.ISLAND_DETAIL + "?client=3" + "&islandId=" + innerUserInfo.getIslands_id();
                }

                WebViewActivity.startThisActivity(getActivity(), "", url);
                break;

            default:
                // Grid cells and search also need an Alibc login; without it that login opens and
                // the tap ends here.
                if (!AlibcManager.isLogin()) {
                    AlibcManager.login(getActivity());
                    return;
                }
                switch (v.getId()) {
                    // The first five cells and the search bar all open the search screen.
                    case R.id.tvGrid1:
                    case R.id.tvGrid2:
                    case R.id.tvGrid3:
                    case R.id.tvGrid4:
                    case R.id.tvGrid5:
                    case R.id.llSearch:
                        SearchActivity.startThisActivity(getActivity());
                        break;
                    case R.id.tvGrid6:
                        AlibcManager.openMyPage(getActivity());
                        break;
                    case R.id.tvGrid7:
                        AlibcManager.openOrderPage(getActivity(), 0, true);
                        break;
                    case R.id.tvGrid8:
                        AlibcManager.openMyCollectionPage(getActivity());
                        break;
                    case R.id.tvGrid9:
                        AlibcManager.openZujiPage(getActivity());
                        break;
                    case R.id.tvGrid10:
                        AlibcManager.openZFB(getActivity());
                        break;
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down repeats the full load, including the token list and product list.
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Load more pages through the selected keyword's list. With no keyword selected, nothing
        // is requested and the refresh ends at once.
        if (currentSelectKeyword != null) {
            mPresenter.getMyOrderListLoadMore(currentSelectKeyword.getReal_name(), this);
        } else {
            onCompleteRefresh();
        }
    }

    @Override
    public void getAdSuccess(IndexBottomAdInfo indexBottomAdInfo) {
        // Only the first left ad is used, and only for its image; taps on this view go to the
        // ranking page through onClick.
        List<ADInfo> invite = indexBottomAdInfo.getIndex_under_ads_left().getAdsList();
        if (invite != null && invite.size() > 0) {
            final ADInfo adInfo = invite.get(0);
            ImageLoadFactory.getInstance().loadImage(adInfo.getImageUrl(), ivInvite);
        }
        List<ADInfo> gongLue = indexBottomAdInfo.getIndex_under_ads_right().getAdsList();
        if (gongLue != null && gongLue.size() > 0) {
            // The first right ad sets both the image and a click that opens its target URL.
            final ADInfo adInfo = gongLue.get(0);
            ImageLoadFactory.getInstance().loadImage(adInfo.getImageUrl(), ivGongLue);
            ivGongLue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.startThisActivity(getActivity(), "",
                            adInfo.getTargetUrl());
                }
            });
        }

        ADListInfo adListInfo = indexBottomAdInfo.getIndex_under_headline();

        if (adListInfo != null) {
            List<ADInfo> rolling = adListInfo.getAdsList();
            // The headline carousel and its container show only with at least one item; a missing
            // headline block hides both.
            mHomeLoopPlayView.setVisibility(rolling != null && !rolling.isEmpty() ? View.VISIBLE : View.GONE);
            clPlayView.setVisibility(rolling != null && !rolling.isEmpty() ? View.VISIBLE : View.GONE);
            mHomeLoopPlayView.initDataWithADInfo(rolling);
        } else {
            mHomeLoopPlayView.setVisibility(View.GONE);
            clPlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getTkRecommendBannerList(TkRecommendBannerListEntity list) {
        // Each banner becomes an ad entry with its picture, goods id and coupon price, which
        // changeShop later needs.
        List<TkRecommendBannerEntity> rolling = list.getList();
        List<ADInfo> target = new ArrayList<>();
        for (TkRecommendBannerEntity entity : rolling) {
            ADInfo info = new ADInfo();
            info.setImageUrl(entity.getPic_url());
            info.setGoodsId(entity.getGoods_id());
            info.setCoupon_price(entity.getCoupon_price());
            target.add(info);
        }
        mHomeLoopPlayView.setVisibility(target.isEmpty() ? View.GONE : View.VISIBLE);
        clPlayView.setVisibility(target.isEmpty() ? View.GONE : View.VISIBLE);
        mHomeLoopPlayView.initDataWithADInfo(target);
        mHomeLoopPlayView.setOnPageClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ADInfo> result = mHomeLoopPlayView.getAdList();
                if (result != null && result.size() > 0) {
                    // The page showing at tap time picks the banner that is opened.
                    ADInfo info = result.get(mHomeLoopPlayView.getCurrentItem());
                    changeShop(info);
                }
            }
        });
    }

    private void changeShop(final ADInfo info) {
        // Needs both an app login and an Alibc login; each missing one starts its login flow and
        // stops here.
        if (UserEntity.getInstance() == null || UserEntity.getInstance().getUserInfo() == null) {
            LoginHelper.login(mContext);
            return;
        }
        if (!AlibcManager.isLogin()) {
            AlibcManager.login(((Activity) mContext));
            return;
        }
        NetClient client = ClientFactory.getInstance();
        client.addParam("itemId", info.getGoodsId());
        client.send(NetApi.TK.CHANGE_SHOP, new HttpRequestCallBack(mContext, TypeToken.get(TkShopEntity.class), true) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
                TkShopEntity shopEntity = (TkShopEntity) entity.getObj();
                // An empty coupon price or "0.00" opens the plain item URL; any other price opens
                // the coupon link.
                AlibcManager.openPage(StringUtil.isEmpty(info.getCoupon_price()) || info.getCoupon_price().equals("0.00")
                        ? shopEntity.getItem_url()
                        : shopEntity.getCoupon_click_url(), (Activity) mContext);
            }

            @Override
            public void onError(HttpClientEntity entity) {
                ToastUtil.showShort(entity.getMessage());
            }
        });
    }

    @Override
    public void getTokenList(final DailyTokenListEntity entity) {
        // Every slot is reset to hidden, enabled and still before any new bubble shows, so bubbles
        // from the previous list do not remain.
        currentShowViewList.clear();
        tokenList = entity.getList();
        for (TextView view : tokenViewList) {
            view.setVisibility(View.INVISIBLE);
            view.setEnabled(true);
            view.clearAnimation();
        }
        if (tokenList != null && tokenList.size() > 0) {
            // Tokens are available, so the countdown box hides and the island background animation
            // plays.
            llTokenCount.setVisibility(View.GONE);
            ivDao.clearAnimation();
            ivDao.setBackgroundResource(R.drawable.bg_dao_bg);
            MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.anim_bg_dao_bg, ivDao, new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, new Runnable() {
                        @Override
                        public void run() {

                        }
                    }
            );
            int tokenListSize = tokenList.size();
            // Starts from all ten slots and, with fewer than ten tokens, drops slots at random
            // until one is left per token.
            currentShowViewList.addAll(tokenViewList);
            //如果token列表数量不少于10,就显示所有的，如果小于10个，就随机显示这么多个
            if (tokenListSize < 10) {
                // Example with 7 tokens: 3 slots are dropped with bounds 10, 9 and 8, each
                // matching the list's shrinking size, leaving 7 slots in their original order.
                int needRandomCount = 10 - tokenListSize;
                Random random = new Random();
                int cycleCount = 10;
                while (needRandomCount != 0) {
                    //先随机个position然后对应掉
                    int position = random.nextInt(cycleCount);
                    //remove掉
                    currentShowViewList.remove(position);
                    needRandomCount--;
                    cycleCount--;
                }
            }
            // Slot i shows token i, so with ten or more tokens only the first ten are shown.
            for (int i = 0; i < currentShowViewList.size(); i++) {
                final TextView view = currentShowViewList.get(i);
                final DailyTokenEntity dailyTokenEntity = tokenList.get(i);
                view.clearAnimation();

                // Each bubble gets its own random fade, grow and float timing from
                // getShowAnimation.
                view.startAnimation(getShowAnimation());
                view.setVisibility(View.VISIBLE);
                view.setText(dailyTokenEntity.getValue());

                ivDao.clearAnimation();
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // A claim needs read/write storage. When that is missing, the permission
                        // screen opens with request code 0x9999 and the tap does nothing else.
                        if (PermissionsManager.getInstance().isLackPermissions(PermissionsManager.getInstance().requestReadWriteStorage())) {

                            //没有存储权限：
                            String[] permissions = PermissionsManager.getInstance().lackPermissions(PermissionsManager.getInstance().requestReadWriteStorage());
                            PermissionsActivity.startActivityForResult(
                                    getActivity(), 0x9999, permissions
                            );
                            return;
                        }
                        NetClient client = ClientFactory.getInstance();

                        // Asks the server whether claiming this token needs an ad dialog first.
                        client.addParam("tokenListId", dailyTokenEntity.getId());

                        client.send(NetApi.URL.RECEIVE_DAILY_TOKEN_DIALOG, new HttpRequestCallBack
                                (mContext, TypeToken.get(ReceiverTokenDialogInfo.class), false)
                        {
                            private Dialog dialog;

                            @Override
                            public void onSuccess(HttpClientEntity httpEntity) {
                                ReceiverTokenDialogInfo receiverTokenDialogInfo = (ReceiverTokenDialogInfo) httpEntity.getObj();
                                String is_dialog = receiverTokenDialogInfo.getIs_dialog();
                                String ad_type = receiverTokenDialogInfo.getAd_type();

                                // is_dialog "0" claims at once with type "0"; anything else shows
                                // a dialog whose listener claims with the type it reports.
                                if (is_dialog.equals("0")) {
                                    //不弹窗，直接领取
                                    getTokenByView(v, "0");
                                } else {
                                    if (dialog != null && dialog.isShowing()) {
                                        return;
                                    }
                                    CustomDialog.GetTokenListener listener = new CustomDialog.GetTokenListener() {
                                        @Override
                                        public void getToken(String type) {
                                            getTokenByView(v, type);
                                        }
                                    };
                                    //弹出dialog，由dialog回调领取
                                    if (ad_type.equals("1")) {
                                        //其他的广告
                                        dialog = CustomDialog.showTokenAdOtherDialog(HomeFragment.this.getActivity(), receiverTokenDialogInfo, dailyTokenEntity, listener);
                                    } else {
                                        dialog = CustomDialog.showTokenAdDialog(HomeFragment.this.getActivity(), receiverTokenDialogInfo, dailyTokenEntity, listener);
                                    }
                                }
                            }

                            @Override
                            public void onError(HttpClientEntity httpEntity) {
                                ToastUtil.showShort(httpEntity.getMessage());
                            }
                        });
                    }

                    private void getTokenByView(final View v, String type) {
                        // Disabled while the claim is in flight so repeat taps send nothing more;
                        // it is enabled again only on error.
                        v.setEnabled(false);
                        NetClient client = ClientFactory.getInstance();
                        client.addParam("tokenListId", dailyTokenEntity.getId());

                        client.addParam("type", type);

                        // The callback is built with false here, unlike the new-user claim, which
                        // passes true.
                        client.send(NetApi.URL.RECEIVE_DAILY_TOKEN, new HttpRequestCallBack(mContext, false) {
                            @Override
                            public void onSuccess(HttpClientEntity entity) {

                                showGetTokenSuccessAnimation(v);
                            }

                            @Override
                            public void onError(HttpClientEntity entity) {
                                if (entity.getCode() == 100) {
                                    ToastUtil.showShort(entity.getMessage());
                                } else {
                                    ToastUtil.showShort("领取失败，请稍后重试[" + entity.getCode() + "]");
                                }
                                v.setEnabled(true);
                            }
                        });
                    }
                });
            }
        } else {
            // No tokens: the next drop times are requested, and cronTime starts the countdown.
            mPresenter.getCronTime(this);
            ivDao.clearAnimation();
            //looper play
            looperPlay();
        }
    }

    private void showGetTokenSuccessAnimation(View v) {
        // A view means a bubble claim; null means the new-user claim with no bubble.
        if (v != null) {
            v.clearAnimation();
            // The hide animation plays while the view is already invisible, so it fades out once
            // and stays hidden.
            v.startAnimation(getHideAnimation());
            v.setVisibility(View.INVISIBLE);
            MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.anim_bg_dao, ivDao, new Runnable() {
                @Override
                public void run() {

                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Runs when the island animation ends; the full reload happens only once no
                    // bubble in the current set is still visible.
                    if (HomeFragment.this.currentShowViewList == null) {
                        return;
                    }
                    boolean needRefresh = true;
                    for (TextView currentTv : HomeFragment.this.currentShowViewList) {
                        if (currentTv.getVisibility() == View.VISIBLE) {
                            needRefresh = false;
                            break;
                        }
                    }
                    if (needRefresh) {
                        initData();
                    }
                }
            });

        } else {
            // New-user path: asks for the second guide overlay and reloads at once.
            EventBus.getDefault().post(new ShowShade2Event());
            initData();
        }
        // Both paths refresh the account details so the balance shows the claimed token.
        BackgroundTask.getBackgroundTask().queryAccountDetail();
    }

    /***
     * 在没有可领取的token的时候，循环播放这个动图
     */
    private void looperPlay() {
        // Restarts itself from its end callback; getTokenList cancels it with clearAnimation when
        // tokens come back.
        MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.anim_bg_dao_no_you, ivDao, new Runnable() {
            @Override
            public void run() {

            }
        }, new Runnable() {
            @Override
            public void run() {
                looperPlay();
            }
        });
    }

    @Override
    public void getTkRecommendGoodsList(TkRecommendGoodsListEntity list) {
        List<TkRecommendGoodsEntity> shops = list.getList();
        // The scroller shows only when there are goods; the list from the entity is read without a
        // null check.
        mHorizontalScrollView.setVisibility(shops.size() > 0 ? View.VISIBLE : View.GONE);
        if (shops.size() > 0) {
            // The goods and the count 3 are passed to the scroller as they are.
            mHorizontalScrollView.setGoodsData(mContext, shops, 3);
        }

    }

    @Override
    public void getTkKeywordList(IslandKeywordListEntity entityList) {
        List<IslandKeywordEntity> list = entityList.getList();
        // The whole keyword row hides when the list is null or empty, and the old chips are
        // removed either way.
        llTkKeywordLayout.setVisibility(list == null || list.size() <= 0 ? View.GONE : View.VISIBLE);
        llTkKeywordLayout.removeAllViews();
        tkKeywordViewList.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                final IslandKeywordEntity keyword = list.get(i);
                View view = View.inflate(mContext, R.layout.item_main_tk_keyword, null);
                final TextView tvName = view.findViewById(R.id.tvName);
                tvName.setText(keyword.getReplace_name());
                if (i == 0) {
                    // The first keyword is selected and highlighted, and its product list is
                    // loaded at once.
                    currentSelectKeyword = keyword;
                    tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvName.setBackgroundResource(R.drawable.shape_blue_round_broder_select);
                    //输入第一个的关键字
                    mPresenter.getMyOrderListPullDown(currentSelectKeyword.getReal_name(), this);
                }

                tkKeywordViewList.add(tvName);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every chip is reset to black text on white, then the tapped one is
                        // highlighted.
                        for (TextView textView : tkKeywordViewList) {
                            textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                            textView.setTextColor(mContext.getResources().getColor(R.color.black));
                        }

                        tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                        tvName.setBackgroundResource(R.drawable.shape_blue_round_broder_select);
                        // Tapping the selected keyword again only redraws the highlight and sends
                        // no request.
                        if (currentSelectKeyword == keyword) {
                            return;
                        }
                        currentSelectKeyword = keyword;
                        mPresenter.getMyOrderListPullDown(currentSelectKeyword.getReal_name(), HomeFragment.this);
                    }
                });
                llTkKeywordLayout.addView(view);
            }
        }
    }

    @NonNull
    private AnimationSet getShowAnimation() {
        Random rand = new Random();
// 位置移动的动画效果
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 5f);
        animation.setDuration(1200);
        int startOffset = rand.nextInt(2000);
        animation.setStartOffset(startOffset);
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setRepeatMode(Animation.REVERSE);
// 透明度变化的动画效果
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
// 动画持续时间
        int duration = rand.nextInt(2000) + 500;
        alphaAnimation.setDuration(duration);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setFillBefore(true);

// 缩放的动画效果

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
// 动画持续时间
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setFillBefore(true);

        // true makes the three animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(animation);

        return animationSet;
    }

    @NonNull
    private AnimationSet getHideAnimation() {
        // Shrinks to half size around the centre and fades out, both over 500 ms and once.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
// 动画持续时间
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setFillBefore(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
// 动画持续时间
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setFillBefore(true);


        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        return animationSet;
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in initView. The countdown's queued ticks go too.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void changeShopSuccess(TkShopEntity shopEntity, TkItemEntity entity) {
        // Here only an empty coupon price opens the plain item URL; any other value, "0.00"
        // included, opens the coupon link.
        AlibcManager.openPage(StringUtil.isEmpty(entity.getCouponPrice())
                ? shopEntity.getItem_url()
                : shopEntity.getCoupon_click_url(), getActivity());
    }

    @Override
    public void refreshMyOrderListData(List<TkItemEntity> list) {
        // Replaces the product list shown under the header with the presenter's result.
        mAdapter.refreshData(list);
    }

    @Override
    public List<TkItemEntity> getCurrentInfoList() {
        return mAdapter.getDataList();
    }

    @Override
    public void onCompleteRefresh() {
        // Ends the pull-to-refresh indicator; onPullUpToRefresh also calls it directly when no
        // keyword is selected.
        mPullToListView.onRefreshComplete();
    }

    @Override
    public void getLastMessageSuccess(LastMessageListEntity list) {
        if (list != null) {
            // Joins every notice into one marquee string, each followed by four tabs as spacing; a
            // null entity list clears the text and a null list leaves it unchanged.
            String temp = "";
            List<LastMessageEntity> entityList = list.getList();
            if (entityList != null) {
                for (LastMessageEntity entity : entityList) {
                    temp += entity.getMessage() + "\t\t\t\t";
                }
            }
            tvGongGao.setText(temp);
        }
    }

    @Override
    public void getIslandLastMessageSuccess(LastMessageListEntity list) {
        if (list != null) {
            // Same joining as the general notices, written to the island notice marquee.
            String temp = "";
            List<LastMessageEntity> entityList = list.getList();
            if (entityList != null) {
                for (LastMessageEntity entity : entityList) {
                    temp += entity.getMessage() + "\t\t\t\t";
                }
            }
            tvIslandNotify.setText(temp);
        }
    }

    @Override
    public void cronTime(List<String> list) {
        // The countdown box shows even when no future time is found, in which case no tick starts
        // and its text is not updated.
        llTokenCount.setVisibility(View.VISIBLE);
        if (list == null) {
            return;
        }
        Date msgLatelyDate = null;
        Date currentDate = new Date();
        for (String str : list) {
            // Each entry must split on colons into at least three parts; each becomes that hour,
            // minute and second today.
            String[] strings = str.split(":");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, NumberAgent.parserInt(strings[0]));
            calendar.set(Calendar.MINUTE, NumberAgent.parserInt(strings[1]));
            calendar.set(Calendar.SECOND, NumberAgent.parserInt(strings[2]));
            Date parsedDate = calendar.getTime();

            // Keeps the earliest time still after now; with ["08:00:00", "20:00:00"] at noon the
            // target is 20:00 today.
            if (currentDate.before(parsedDate)) {
                if (msgLatelyDate == null) {
                    msgLatelyDate = parsedDate;
                } else {
                    if (!msgLatelyDate.before(parsedDate)) {
                        msgLatelyDate = parsedDate;
                    }
                }
            }
        }
        if (msgLatelyDate == null) {
            return;
        }
        final Date finalMsgLatelyDate = msgLatelyDate;
        // Pending ticks are cleared before the first message is sent, so only one countdown runs
        // even if cronTime arrives twice.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacksAndMessages(null);
                Message msg = Message.obtain();
                msg.obj = finalMsgLatelyDate;
                mHandler.sendMessage(msg);
            }
        });
    }
}
