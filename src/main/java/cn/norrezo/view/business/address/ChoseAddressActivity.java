/*
 * Lists the user's addresses and lets one be picked. onCreate fills the layout, connects the list
 * to an adapter over entityList, and requests the addresses through ClientFactory. A successful
 * reply replaces entityList and refreshes the adapter. A tap posts the chosen address id on the
 * default EventBus and closes the screen, so the opener must be registered for ChoseAddressEvent
 * to receive it. onRetryClick repeats the request.
 */
package cn.norrezo.view.business.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.base.SecondaryActivity;
import cn.norrezo.entity.AddressEntity;
import cn.norrezo.entity.AddressListEntity;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.event.ChoseAddressEvent;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.ToastUtil;

import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's addresses; a tap hands the address id back through ChoseAddressEvent and closes.
 */
public class ChoseAddressActivity extends SecondaryActivity {

    private ListView mListView;
    /**
     * Shared by the adapter and the request callback. The adapter only reads it; the callback
     * rewrites it and then notifies.
     */
    private List<AddressEntity> entityList = new ArrayList<>();
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return entityList.size();
        }

        @Override
        public Object getItem(int i) {
            return entityList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is inflated anew, ignoring the view passed in, and filled with name, mobile
            // and address.
            View v = View.inflate(mContext, R.layout.item_address, null);
            AddressEntity entity = entityList.get(i);
            ((TextView) v.findViewById(R.id.tvName)).setText(entity.getName());
            ((TextView) v.findViewById(R.id.tvMobile)).setText(entity.getMobile());
            ((TextView) v.findViewById(R.id.tvAddress)).setText(entity.getAddress());
            return v;
        }
    };

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ChoseAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("选择地址");
        // The layout must be set before assignViews, or its findViewById would find nothing.
        setContentView(R.layout.activity_chose_address);
        assignViews();
        initData();
    }

    private void assignViews() {
        mListView = findViewById(R.id.mListView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is the tapped row, because the list shows entityList in order.
                EventBus.getDefault().post(new ChoseAddressEvent(entityList.get(i).getId()));
                finish();
            }
        });
    }

    private void initData() {
        // The loading dialog shows on this screen, and the TypeToken makes obj an
        // AddressListEntity.
        ClientFactory.getInstance().send(NetApi.URL.GET_ADDRESS_LIST, new HttpRequestCallBack(mContext, TypeToken.get(AddressListEntity.class), true) {
            @Override
            public void onSuccess(HttpClientEntity clientEntity) {
                AddressListEntity listEntity = (AddressListEntity) clientEntity.getObj();
                // Cleared first so that a retry replaces the rows instead of adding to them. A
                // null reply or inner list leaves the screen empty but still notifies.
                entityList.clear();
                if (listEntity != null && listEntity.getList() != null) {
                    entityList.addAll(listEntity.getList());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(HttpClientEntity clientEntity) {
                // Shows the server's message or the network error text.
                ToastUtil.showShort(clientEntity.getMessage());
            }
        });
    }

    @Override
    protected void onRetryClick() {
        initData();
    }
}
