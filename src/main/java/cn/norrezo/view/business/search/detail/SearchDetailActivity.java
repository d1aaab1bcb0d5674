/*
 * Reads the keyword, source and optional title from the intent and shows a pull-to-refresh list
 * backed by HomeNewAdapter. Pages come from the item-list endpoint. initData resets page to 1 and
 * loads. A pull up loads whatever page holds, and onSuccess advances it only after a non-empty
 * page. An empty or failed page is therefore asked for again on the next pull. The page field is
 * the state shared between the pull handlers and the request callback.
 */
package cn.norrezo.view.business.search.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.norrezo.R;
import cn.norrezo.base.SecondaryActivity;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.TkItemEntity;
import cn.norrezo.entity.TkItemListEntity;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.view.business.main.fragment.home.HomeNewAdapter;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item search results for a keyword, two a row, pull down for page 1 and pull up for the next
 * page. The source tells the server where the search came from.
 */
public class SearchDetailActivity extends SecondaryActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mPullToListView;
    private HomeNewAdapter mAdapter;
    private String keyword;
    /**
     * Sent as searchSource. SearchIslandShopActivity starts this class with its own value.
     */
    private String source;

    /**
     * Next page to request, starting at 1. It advances only after a non-empty page arrives.
     */
    private int page = 1;

    public static void startThisActivity(Context context, String keyword, String source) {
        // Passes a null name, so the title falls back to the keyword.
        startThisActivity(context, keyword, source, null);
    }

    /**
     * @param name the title shown; the keyword when empty
     */
    public static void startThisActivity(Context context, String keyword, String source, String name) {
        Intent intent = new Intent(context, SearchDetailActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("source", source);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("keyword");
        source = getIntent().getStringExtra("source");
        String name = getIntent().getStringExtra("name");
        // For example, name null and keyword "shoes" give the title "shoes".
        setTitleView(StringUtil.isEmpty(name) ? keyword : name);
        setContentView(R.layout.activity_search_detail);
        assignViews();
        initData();
    }

    private void assignViews() {
        mPullToListView = findViewById(R.id.mPullToListView);
        // BOTH enables pull down and pull up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullToListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToListView.setOnRefreshListener(this);
        // Starts with no data; the first successful page fills it.
        mAdapter = new HomeNewAdapter(this, null);
        mPullToListView.setAdapter(mAdapter);
    }

    private void initData() {
        // Resetting before the load sends the reply down the replace branch in onSuccess.
        page = 1;
        getItemList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses page as the last success left it. For example, after pages 1 and 2 have arrived it
        // asks for 3.
        getItemList();
    }

    private void getItemList() {
        NetClient client = ClientFactory.getInstance();
        client.addParam("keyword", keyword);
        client.addParam("searchSource", source);
        // The island id is sent only when a user with user info is stored. Otherwise the search
        // goes without it.
        if (UserEntity.getInstance() != null && UserEntity.getInstance().getUserInfo() != null) {
            client.addParam("island", UserEntity.getInstance().getUserInfo().getIslands_id());
        }
        // Sent as text. For example, page 2 becomes "2".
        client.addParam("pageNum", page + "");
        client.send(NetApi.TK.GET_ITEM_LIST, new HttpRequestCallBack(mContext, TypeToken.get(TkItemListEntity.class), true) {
            @Override
            public void onSuccess(HttpClientEntity response) {
                TkItemListEntity obj = (TkItemListEntity) response.getObj();
                // A null body or an empty list leaves both the shown list and page unchanged and
                // only ends the refresh.
                if (obj != null) {
                    List<TkItemEntity> list = obj.getItemList();
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the list; later pages are appended to the adapter's own
                        // list.
                        if (page == 1) {
                            mAdapter.refreshData(list);
                        } else {
                            List<TkItemEntity> oldList = mAdapter.getDataList();
                            // Guards against a null adapter list before appending.
                            if (oldList == null) {
                                oldList = new ArrayList<>();
                            }
                            oldList.addAll(list);
                            mAdapter.refreshData(oldList);
                        }
                        // This is the only place page moves. For example, a non-empty page 1 turns
                        // page into 2.
                        page++;
                    }
                }
                // Called on every reply, so the pull indicator always stops.
                mPullToListView.onRefreshComplete();
            }

            @Override
            public void onError(HttpClientEntity response) {
                // A failed page leaves page unchanged, so the next pull up asks for the same page.
                mPullToListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onRetryClick() {
        // A retry starts over from page 1.
        initData();
    }
}
