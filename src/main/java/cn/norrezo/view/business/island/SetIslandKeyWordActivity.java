/*
 * Manages keyword pairs for the current user's island: a real name and the name that replaces it.
 * The list is fetched from the server into entityList, which the grid adapter holds by reference,
 * so clearing and refilling it and then notifying the adapter redraws the grid. Tapping a cell
 * selects at most one keyword and copies its pair into the two edit fields, a long press offers
 * deletion, and the confirm button adds a new pair. Every successful add or delete refetches the
 * whole list through initData.
 */
package cn.norrezo.view.business.island;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.norrezo.R;
import cn.norrezo.base.SecondaryActivity;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.IslandKeywordEntity;
import cn.norrezo.entity.IslandKeywordListEntity;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.custom.EditTextWithDel;
import cn.norrezo.view.custom.dialog.CustomDialog;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SetIslandKeyWordActivity extends SecondaryActivity implements View.OnClickListener {

    private GridView mGridView;
    private Button btConfirm;
    private SetIslandKeyWordAdapter mAdapter;

    private EditTextWithDel etTop, etBottom;
    /**
     * Shared with the adapter. Only its contents are replaced and the field itself is never
     * reassigned, so the adapter keeps seeing the current data.
     */
    private List<IslandKeywordEntity> entityList = new ArrayList<>();

    public static void startThisActivity(Context context) {
        Intent mIntent = new Intent(context, SetIslandKeyWordActivity.class);
        context.startActivity(mIntent);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleView("设定关键字");
        setContentView(R.layout.activity_set_island_keyword);
        assignViews();
        // Must follow assignViews, because the fetch callback calls notifyDataSetChanged on
        // mAdapter, which assignViews creates.
        initData();
    }

    private void initData() {
        NetClient net = ClientFactory.getInstance();
        // The island id is read from the logged-in user's info, so this screen expects that info
        // to be present.
        net.addParam("islandId", UserEntity.getInstance().getUserInfo().getIslands_id());
        net.send(NetApi.URL.KEYWORD_LIST, new HttpRequestCallBack(mContext, TypeToken.get(IslandKeywordListEntity.class), true) {
            @Override public void onSuccess(HttpClientEntity clientEntity) {
                IslandKeywordListEntity listEntity = (IslandKeywordListEntity) clientEntity.getObj();
                // Clear and then addAll rather than reassigning, so the list object the adapter
                // holds stays the same.
                entityList.clear();
                entityList.addAll(listEntity.getList());
                mAdapter.notifyDataSetChanged();
            }

            @Override public void onError(HttpClientEntity clientEntity) {

            }
        });
    }

    private void assignViews() {
        etTop = findViewById(R.id.etTop);
        etBottom = findViewById(R.id.etBottom);
        mGridView = findViewById(R.id.mGridView);
        btConfirm = findViewById(R.id.btConfirm);
        mAdapter = new SetIslandKeyWordAdapter(this, entityList);
        mGridView.setAdapter(mAdapter);
        btConfirm.setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<IslandKeywordEntity> dataList = mAdapter.getDataList();
                if (dataList != null) {
                    IslandKeywordEntity entity = dataList.get(i);
                    // Remembering the old state before clearing every flag makes the tap a toggle
                    // with single selection. Tapping unselected B while A is selected leaves only
                    // B selected and fills both fields with B's names; tapping B again leaves
                    // nothing selected and empties both fields.
                    boolean isSelect = entity.isSelect();
                    for (IslandKeywordEntity en : dataList) en.setSelect(false);
                    entity.setSelect(!isSelect);
                    etTop.setText(entity.isSelect() ? entity.getReal_name() : "");
                    etBottom.setText(entity.isSelect() ? entity.getReplace_name() : "");
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<IslandKeywordEntity> dataList = mAdapter.getDataList();
                if (dataList != null) {
                    // Captured as final so that the confirm callback, whose own parameter shadows
                    // the position i, deletes by this entity's id.
                    final IslandKeywordEntity entity = dataList.get(i);
                    CustomDialog.showDialog(SetIslandKeyWordActivity.this, "提示", "是否删除[" + entity.getReplace_name() + "]关键字",
                            "删除", "取消", new DialogInterface.OnClickListener() {
                                @Override public void onClick(final DialogInterface dialogInterface, int i) {
                                    NetClient net = ClientFactory.getInstance();
                                    net.addParam("id", entity.getId());
                                    net.send(NetApi.URL.DEL_KEYWORD, new HttpRequestCallBack(mContext, true) {
                                        @Override public void onSuccess(HttpClientEntity clientEntity) {
                                            // The list is refetched instead of the item being
                                            // removed locally, so the grid follows the server's
                                            // state. The dialog is dismissed only on a successful
                                            // delete.
                                            initData();
                                            dialogInterface.dismiss();
                                        }

                                        @Override public void onError(HttpClientEntity clientEntity) {

                                        }
                                    });

                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                }
                // Returning true consumes the long press, so the item click handler does not also
                // toggle the selection.
                return true;
            }
        });
    }

    @Override protected void onRetryClick() {
        // Overrides the retry hook of the base activity and simply repeats the list fetch.
        initData();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btConfirm :
                String realName = etTop.getText().toString().trim();
                String replaceName = etBottom.getText().toString().trim();
                // Both values were trimmed first, so input made only of spaces counts as empty and
                // nothing is sent.
                if (StringUtil.isEmpty(realName) || StringUtil.isEmpty(replaceName)) {//数据为空，不提交
                    ToastUtil.showShort("请输入关键字");
                    return;
                }
                NetClient net = ClientFactory.getInstance();
                net.addParam("islandId", UserEntity.getInstance().getUserInfo().getIslands_id());
                net.addParam("realName", realName);
                net.addParam("replaceName", replaceName);
                net.send(NetApi.URL.ADD_KEYWORD, new HttpRequestCallBack(mContext, true) {
                    @Override public void onSuccess(HttpClientEntity clientEntity) {
                        // On success the list is refetched to show the new pair; the edit fields
                        // keep their text.
                        initData();
                    }

                    @Override public void onError(HttpClientEntity clientEntity) {
                    }
                });
                break;

        }
    }
}
