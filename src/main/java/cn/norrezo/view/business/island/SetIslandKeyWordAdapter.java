/*
 * Renders each keyword's replacement name in one grid cell and mirrors its select flag onto the
 * TextView's selected state, which a selector in the item layout can style. It reads whichever
 * list it was given, so changes the activity makes to that list appear after notifyDataSetChanged.
 */
package cn.norrezo.view.business.island;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.entity.IslandKeywordEntity;

import java.util.List;

public class SetIslandKeyWordAdapter extends BaseAdapter {
    private Context mContext;
    private List<IslandKeywordEntity> dataList;

    public SetIslandKeyWordAdapter(Context mContext, List<IslandKeywordEntity> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override public int getCount() {
        // A null list yields an empty grid instead of an exception.
        if (dataList == null) return 0;
        return dataList.size();
    }

    @Override public Object getItem(int i) {
        // Returns the position, not the entity; callers read entities through getDataList.
        return i;
    }

    @Override public long getItemId(int i) {
        return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        IslandKeywordEntity entity = dataList.get(i);
        View itemView = View.inflate(mContext, R.layout.item_island_keyword, null);
        TextView tvName = itemView.findViewById(R.id.mTextView);
        tvName.setText(entity.getReplace_name());
        tvName.setSelected(entity.isSelect());
        return itemView;
    }

    public void refreshData(List<IslandKeywordEntity> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<IslandKeywordEntity> getDataList() {
        return dataList;
    }
}
