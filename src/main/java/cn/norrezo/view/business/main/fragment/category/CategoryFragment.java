/*
 * Shows a two-pane category browser: top-level categories in a list on the left and the keywords
 * of the chosen category in a grid on the right. When the view is created, initData fetches the
 * categories into the left adapter and then calls getCategorySub for the adapter's selected
 * position. Each later tap on a left row moves the selection and calls getCategorySub again, which
 * replaces the grid contents. Taps on a grid keyword and on the search bar pass the same two
 * checks before navigating: without app user info the app login opens, and without an Alibc
 * session the Alibc login opens.
 */
package cn.norrezo.view.business.main.fragment.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import cn.norrezo.R;
import cn.norrezo.base.BaseFragment;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.TkCategoryEntity;
import cn.norrezo.entity.TkCategoryKeywordEntity;
import cn.norrezo.entity.TkCategoryKeywordListEntity;
import cn.norrezo.entity.TkCategoryListEntity;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.business.alibc.AlibcManager;
import cn.norrezo.view.business.login.LoginHelper;
import cn.norrezo.view.business.search.SearchActivity;
import cn.norrezo.view.business.search.detail.SearchDetailActivity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CategoryFragment extends BaseFragment {

    private View rootView;
    private ListView mListView;
    private GridView mGridView;

    /**
     * The left adapter also keeps the selected row, and initData reads it through getSelectItem to
     * pick which category's keywords to load first.
     */
    private CategoryLeftAdapter mLeftAdapter;
    private CategoryRightAdapter mRightAdapter;

    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The layout is inflated with no parent. assignViews must run before initData because the
        // network callbacks write into the adapters that assignViews creates.
        rootView = View.inflate(mContext, R.layout.fragment_category, null);
        assignViews(rootView);
        initData();
        return rootView;
    }

    private void assignViews(View view) {
        mListView = view.findViewById(R.id.mListView);
        mGridView = view.findViewById(R.id.mGridView);
        // Both adapters start with a null list and are filled later by the network callbacks. The
        // right adapter counts a null list as zero rows.
        mLeftAdapter = new CategoryLeftAdapter(mContext, null);
        mListView.setAdapter(mLeftAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The selection is stored and redrawn before the request, so the highlight moves
                // at once while the grid keeps the old keywords until the response replaces them.
                mLeftAdapter.setSelectItem(i);
                mLeftAdapter.notifyDataSetChanged();
                TkCategoryEntity bean = mLeftAdapter.getData().get(i);
                getCategorySub(bean.getId());
            }
        });

        mRightAdapter = new CategoryRightAdapter(mContext, null);
        mGridView.setAdapter(mRightAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The checks run in order: app account first, then Alibc session. For example, a
                // signed-in app user without an Alibc session gets the Alibc login and the tap
                // ends there; it is not replayed after login.
                if (UserEntity.getInstance() != null && UserEntity.getInstance().getUserInfo() != null) {
                    if (!AlibcManager.isLogin()) {
                        AlibcManager.login(getActivity());
                        return;
                    }

                    // Reads the adapter's current list so that position i matches the tapped cell.
                    // The keyword's real_name and replace_name are passed with the fixed source
                    // tag "category".
                    List<TkCategoryKeywordEntity> mDatas = mRightAdapter.getList();
                    SearchDetailActivity.startThisActivity(mContext, mDatas.get(i).getReal_name(), "category", mDatas.get(i).getReplace_name());
                } else {
                    LoginHelper.login(getActivity());
                }
            }
        });

        view.findViewById(R.id.llSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserEntity.getInstance() != null && UserEntity.getInstance().getUserInfo() != null) {
                    if (!AlibcManager.isLogin()) {
                        AlibcManager.login(getActivity());
                        return;
                    }
                    SearchActivity.startThisActivity(getActivity());
                } else {
                    LoginHelper.login(getActivity());
                }
            }
        });
    }

    private void initData() {
        // The TypeToken and flag go to the shared callback, which parses the response into a
        // TkCategoryListEntity returned by getObj.
        ClientFactory.getInstance().send(NetApi.TK.GET_CATEGORY_LIST, new HttpRequestCallBack(mContext, TypeToken.get(TkCategoryListEntity.class), true) {
            @Override
            public void onSuccess(HttpClientEntity client) {
                TkCategoryListEntity obj = (TkCategoryListEntity) client.getObj();
                if (obj != null) {
                    List<TkCategoryEntity> list = obj.getList();
                    // An empty or missing list leaves both panes unchanged and sends no keyword
                    // request.
                    if (list != null && list.size() > 0) {
                        mLeftAdapter.refreshData(list);
                        // Uses the adapter's stored selection rather than a fixed index, so the
                        // first keyword load follows whichever row is marked selected after
                        // refreshData.
                        TkCategoryEntity bean = list.get(mLeftAdapter.getSelectItem());
                        getCategorySub(bean.getId());
                    }
                }
            }

            @Override
            public void onError(HttpClientEntity client) {
                ToastUtil.showShort(client.getMessage());
            }
        });
    }

    /**
     * Loads the keywords for one category id into the grid. It is called from initData and from
     * each left-row tap.
     */
    private void getCategorySub(String id) {
        NetClient instance = ClientFactory.getInstance();
        // The id is added as a body parameter on the shared client instance, then sent from that
        // same instance, so both calls must target one instance.
        instance.addBodyParam("categoryId", id);
        instance.send(NetApi.TK.GET_CATEGORY_KEYWORD_LIST, new HttpRequestCallBack(mContext, TypeToken.get(TkCategoryKeywordListEntity.class), true) {
            @Override
            public void onSuccess(HttpClientEntity client) {
                TkCategoryKeywordListEntity obj = (TkCategoryKeywordListEntity) client.getObj();
                List<TkCategoryKeywordEntity> list = obj == null ? null : obj.getList();
                // The grid is replaced wholesale by the response list. A null list (also when the
                // answer has no data) shows an empty grid because the adapter counts null as 0.
                mRightAdapter.refreshData(list);
            }

            @Override
            public void onError(HttpClientEntity client) {
                // On failure only the message is shown, and the grid keeps the previous keywords.
                ToastUtil.showShort(client.getMessage());
            }
        });
    }
}
