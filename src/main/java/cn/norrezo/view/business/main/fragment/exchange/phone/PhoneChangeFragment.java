/*
 * Lets the user pick a phone-credit option and exchange it. initData loads the options and, on
 * success, builds the adapter and the item click handler, which clears every option's flag, marks
 * the tapped one and keeps it in selectEntity. The recharge button does nothing beyond a prompt
 * until an option is chosen, then opens the transaction password dialog. A passed check yields a
 * token, which phoneChange sends with the chosen id; a successful exchange posts
 * RefreshMainDataEvent and opens the success screen.
 */
package cn.norrezo.view.business.main.fragment.exchange.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.norrezo.R;
import cn.norrezo.base.BaseFragment;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.PhoneRechargeConfigEntity;
import cn.norrezo.entity.PhoneRechargeConfigListEntity;
import cn.norrezo.event.RefreshMainDataEvent;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.custom.dialog.CustomDialog;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhoneChangeFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private GridView mGridView;
    private Button btRecharge;

    /**
     * The chosen option. It is the same object held in the adapter's list, and it stays null until
     * the first grid tap.
     */
    private PhoneRechargeConfigEntity selectEntity;

    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        // assignViews runs before initData so that mGridView exists when the response arrives.
        rootView = inflater.inflate(R.layout.fragment_phone_change, null);
        assignViews(rootView);
        initData();
        return rootView;
    }

    private void initData() {
        ClientFactory.getInstance().send(NetApi.URL.PHONE_CONFIG_LIST, new HttpRequestCallBack(mContext, TypeToken.get(PhoneRechargeConfigListEntity.class), true) {
            @Override
            public void onSuccess(HttpClientEntity client) {
                PhoneRechargeConfigListEntity obj = (PhoneRechargeConfigListEntity) client.getObj();
                // The adapter and click listener are created here rather than in assignViews, so
                // grid taps do nothing until the list has loaded.
                final PhoneChangeAdapter mAdapter = new PhoneChangeAdapter(getActivity(), obj.getList());
                mGridView.setAdapter(mAdapter);
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        List<PhoneRechargeConfigEntity> dataList = mAdapter.getDataList();
                        if (dataList != null) {
                            // Clearing every flag first keeps a single option selected. For
                            // example, tapping index 2 after index 0 leaves only index 2 marked.
                            for (PhoneRechargeConfigEntity bean : dataList) {
                                bean.setSelect(false);
                            }
                            PhoneRechargeConfigEntity bean = dataList.get(i);
                            selectEntity = bean;
                            bean.setSelect(true);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onError(HttpClientEntity client) {
                ToastUtil.showShort(client.getMessage());
            }
        });
    }

    private void assignViews(View rootView) {
        mGridView = rootView.findViewById(R.id.mGridView);
        btRecharge = rootView.findViewById(R.id.btRecharge);
        btRecharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btRecharge:// 立即兑换
                // phoneChange reads selectEntity, so nothing proceeds until an option has been
                // tapped.
                if (selectEntity == null) {
                    ToastUtil.showShort("请选择要兑换的话费");
                    return;
                }
                // The exchange request is sent only from checkSuccess. A failed check only shows
                // its message.
                CustomDialog.showTransactionPwdDialog(getActivity(), new CustomDialog.CheckPwdListener() {
                    @Override
                    public void checkSuccess(String withdrawPwdToken) {
                        phoneChange(withdrawPwdToken);
                    }

                    @Override
                    public void checkError(String msg) {
                        ToastUtil.showShort(msg);
                    }
                });
                break;
        }
    }

    private void phoneChange(String withdrawPwdToken) {
        NetClient instance = ClientFactory.getInstance();
        // The one-time token from the password check is sent as exchangePhoneToken together
        // with the selected option's id.
        instance.addParam("exchangePhoneToken", withdrawPwdToken);
        instance.addParam("id", selectEntity.getId());
        instance.send(NetApi.URL.EXCHANGE_PHONE_RECHRAGE_CARD, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity client) {
                // The refresh event is posted before the success screen opens, so subscribers can
                // reload their data.
                EventBus.getDefault().post(new RefreshMainDataEvent());
                PhoneChangeSuccessActivity.startThisActivity(getActivity());
            }

            @Override
            public void onError(HttpClientEntity client) {
                ToastUtil.showShort(client.getMessage());
            }
        });
    }
}
