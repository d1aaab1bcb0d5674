/*
 * Builds the profile tab, which shows the signed-in user's mobile, role, token values, balance,
 * invite counts and avatar, and routes taps on its rows to other screens. initView registers with
 * EventBus, binds views and listeners in assignViews, then fills them in initData. Login and
 * user-data refresh events re-run initData, and onDestroy unregisters. Every read goes through the
 * shared UserEntity instance. Actions that need an account start login when the instance or its
 * user info is absent.
 */
package cn.norrezo.view.business.main.fragment.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.base.BaseFragment;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.event.LoginSuccessEvent;
import cn.norrezo.event.RefreshUserDataEvent;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.imageload.ImageLoadFactory;
import cn.norrezo.net.imageload.ImageLoadUtil;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.business.address.ChoseAddressActivity;
import cn.norrezo.view.business.auth.AuthActivity;
import cn.norrezo.view.business.change.list.ChangeListActivity;
import cn.norrezo.view.business.login.LoginHelper;
import cn.norrezo.view.business.message.MessageActivity;
import cn.norrezo.view.business.safe.SafeActivity;
import cn.norrezo.view.business.share.ShareManager;
import cn.norrezo.view.business.token.wallet.TokenWalletActivity;
import cn.norrezo.view.business.wallet.MyWalletActivity;
import cn.norrezo.view.business.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These fields hold the views that initData or onClick touch; some clickable rows get only a
     * listener and are not kept in fields.
     */
    private ImageView ivHead, ivMessage;
    private TextView tvCallCenter, tvCopy, tvAddress, tvMyOrder;
    private TextView tvMobile, tvRole;
    private TextView tvToken, tvTokenAddress, tvCashMoney, tvInviteFriendCount, tvInviteBuyCount;
    private View llInvite;

    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        EventBus.getDefault().register(this);
        // assignViews must run before initData, since initData writes into the fields it sets.
        assignViews(view);
        initData();
        return view;
    }

    /**
     * With the default thread mode these handlers run on the posting thread, so posts that lead to
     * view updates need to come from the main thread.
     */
    @Subscribe
    public void onEvent(LoginSuccessEvent mLoginSuccessEvent) {
        initData();
    }

    @Subscribe
    public void onEvent(RefreshUserDataEvent mRefreshUserDataEvent) {
        initData();
    }

    private void initData() {
        // Without a user only the mobile and role views are hidden; the token, balance, invite and
        // avatar views keep whatever they showed before.
        if (UserEntity.getInstance() == null || UserEntity.getInstance().getUserInfo() == null) {
            tvMobile.setVisibility(View.GONE);
            tvRole.setVisibility(View.GONE);
            return;
        }
        UserEntity.InnerUserInfo userInfo = UserEntity.getInstance().getUserInfo();
        tvMobile.setText(userInfo.getMobile());
        tvRole.setText(userInfo.getRole());
        tvTokenAddress.setText(userInfo.getToken_address());
        // Joins hashrate and token into one line, each after its own label, separated by two tabs.
        tvToken.setText("精力：" + userInfo.getHashrate() + "\t\t精华液：" + userInfo.getToken());
        // The two views hidden for a missing user are made visible again here, so a later login
        // shows them.
        tvMobile.setVisibility(View.VISIBLE);
        tvRole.setVisibility(View.VISIBLE);
        tvCashMoney.setText(userInfo.getBalance());
        tvInviteFriendCount.setText(userInfo.getInvite_count());
        tvInviteBuyCount.setText(userInfo.getInvite_purchase_count());
        // An empty avatar URL falls back to the bundled default icon; otherwise the image loader
        // fetches it into ivHead with square display options.
        if (StringUtil.isEmpty(userInfo.getAvatar())) {
            ivHead.setImageResource(R.mipmap.icon_tb_default);
        } else {
            ImageLoadFactory.getInstance().loadImage(
                    userInfo.getAvatar(),
                    ivHead,
                    ImageLoadUtil.getSquareDisplayImageOptions());
        }
    }


    /**
     * Looks up each view by id and sets this fragment as its click listener; flSafe,
     * llShareInvite, llWallet, llBuyUser, rlTokenAddress and tvChange are wired but not stored.
     */
    private void assignViews(View view) {
        ivHead = view.findViewById(R.id.ivHead);
        ivMessage = view.findViewById(R.id.ivMessage);
        tvMobile = view.findViewById(R.id.tvMobile);
        tvRole = view.findViewById(R.id.tvRole);
        tvMyOrder = view.findViewById(R.id.tvMyOrder);
        tvAddress = view.findViewById(R.id.tvAddress);
        tvCallCenter = view.findViewById(R.id.tvCallCenter);
        tvCopy = view.findViewById(R.id.tvCopy);
        tvToken = view.findViewById(R.id.tvToken);
        tvTokenAddress = view.findViewById(R.id.tvTokenAddress);
        tvCashMoney = view.findViewById(R.id.tvCashMoney);
        tvInviteFriendCount = view.findViewById(R.id.tvInviteFriendCount);
        tvInviteBuyCount = view.findViewById(R.id.tvInviteBuyCount);
        llInvite = view.findViewById(R.id.llInvite);
        tvMyOrder.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvCallCenter.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        llInvite.setOnClickListener(this);
        view.findViewById(R.id.flSafe).setOnClickListener(this);
        view.findViewById(R.id.llShareInvite).setOnClickListener(this);
        view.findViewById(R.id.llWallet).setOnClickListener(this);
        view.findViewById(R.id.llBuyUser).setOnClickListener(this);
        view.findViewById(R.id.rlTokenAddress).setOnClickListener(this);
        view.findViewById(R.id.tvChange).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; every id wired in assignViews has a case here.
        switch (v.getId()) {
            case R.id.ivMessage:
                MessageActivity.startThisActivity(getActivity());
                break;
            case R.id.flSafe:
                SafeActivity.startThisActivity(getActivity());
                break;
            case R.id.tvMyOrder:
                // The web cases each pass the same empty second argument and one NetApi.H5 page:
                // order list, call center, friends or guide list.
                WebViewActivity.startThisActivity(
                        getActivity(),
                        "",
                        NetApi.H5.GUIDE_ORDER_LIST);
                break;
            case R.id.tvChange:
                ChangeListActivity.startThisActivity(getActivity());
                break;
            case R.id.tvAddress:
                ChoseAddressActivity.startThisActivity(getActivity());
                break;
            case R.id.tvCallCenter:
                WebViewActivity.startThisActivity(
                        getActivity(),
                        "",
                        NetApi.H5.CALL_CENTER);
                break;
            case R.id.rlTokenAddress:
                // Opens the token wallet with no account check, unlike the copy, wallet and share
                // rows.
                TokenWalletActivity.startThisActivity(getActivity());
                break;
            // Without a user or user info it starts login. Copies the token address as plain text
            // labelled "tokenAddress".
            case R.id.tvCopy:
                if (UserEntity.getInstance() == null || UserEntity.getInstance().getUserInfo() == null) {
                    LoginHelper.login(getActivity());
                    return;
                }
                // Uses the activity's clipboard service, so getActivity() must be non-null when
                // the tap arrives.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Reads the token address from UserEntity at tap time rather than from
                // tvTokenAddress, so the copied value matches the current account.
                ClipData mClipData = ClipData.newPlainText("tokenAddress", UserEntity.getInstance().getUserInfo().getToken_address());
                cmb.setPrimaryClip(mClipData);
                ToastUtil.showShort("复制成功");

                break;
            case R.id.llWallet:
                // Without a user or user info it starts login. An unset Is_auth2 or "0" sends the
                // user to AuthActivity first; any other value opens the wallet.
                if (UserEntity.getInstance() == null || UserEntity.getInstance().getUserInfo() == null) {
                    LoginHelper.login(getActivity());
                    return;
                }
                if (StringUtil.isEmpty(UserEntity.getInstance().getUserInfo().getIs_auth2())
                        || UserEntity.getInstance().getUserInfo().getIs_auth2().equals("0")) {
                    AuthActivity.startThisActivity(getActivity());
                } else {
                    MyWalletActivity.startThisActivity(getActivity());
                }
                break;
            case R.id.llInvite:
                //邀请好友
                WebViewActivity.startThisActivity(
                        getActivity(),
                        "",
                        NetApi.H5.MY_FRIEND);
                break;
            case R.id.llBuyUser:
                WebViewActivity.startThisActivity(
                        getActivity(),
                        "",
                        NetApi.H5.GUIDE_LIST);
                break;
            case R.id.llShareInvite:
                // Without a user it starts login and returns instead of sharing.
                if (UserEntity.getInstance() == null || UserEntity.getInstance().getUserInfo() == null) {
                    LoginHelper.login(getActivity());
                    return;
                }
                ShareManager.showShare(getActivity());
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing the register call in initView so EventBus
        // stops delivering to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}
