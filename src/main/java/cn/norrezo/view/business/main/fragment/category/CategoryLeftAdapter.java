/*
 * Feeds category names into a list and marks one row as selected. Callers swap the data with
 * refreshData and move the mark with setSelectItem.
 */
package cn.norrezo.view.business.main.fragment.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.entity.TkCategoryEntity;

import java.util.List;

/**
 * Adapter for the category list. The list may be null until the first refreshData; the selected
 * row (0 at first) is marked.
 */
public class CategoryLeftAdapter extends BaseAdapter {

    private List<TkCategoryEntity> list;
    private Context context;
    /**
     * setSelectItem changes only this number, so the caller must call notifyDataSetChanged for the
     * mark to move on screen. An index past the end marks no row.
     */
    private int selectItem = 0;

    public CategoryLeftAdapter(Context context, List<TkCategoryEntity> list) {
        this.list = list;
        this.context = context;
    }

    public void refreshData(List<TkCategoryEntity> list) {
        // Keeps the caller's list itself, and getData returns that same object, so the caller's
        // own changes to it show on the next notify.
        this.list = list;
        notifyDataSetChanged();
    }

    public List<TkCategoryEntity> getData() {
        return list;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getSelectItem() {
        return selectItem;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // A null list gives a count of 0, so no position reaches this get.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so no look from an earlier row carries over.
        View v = View.inflate(context, R.layout.item_category_left, null);
        TextView tvName = v.findViewById(R.id.tvName);
        tvName.setText(list.get(i).getName());
        boolean isSelect = i == selectItem;
        tvName.setSelected(isSelect);
        tvName.setTextColor(context.getResources().getColor(isSelect ? R.color.text_blue : R.color.black));
        v.setBackgroundColor(context.getResources().getColor(isSelect ? R.color.white : R.color.category_left_bg));
        return v;
    }
}
