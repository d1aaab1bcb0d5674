/*
 * Adapter for the keyword grid. It holds the list that the fragment passes in and draws each
 * keyword as its replace_name label plus its icon, loaded through the shared image loader with
 * default display options.
 */
package cn.norrezo.view.business.main.fragment.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.entity.TkCategoryKeywordEntity;
import cn.norrezo.net.imageload.ImageLoadFactory;
import cn.norrezo.net.imageload.ImageLoadUtil;

import java.util.List;

public class CategoryRightAdapter extends BaseAdapter {

    private List<TkCategoryKeywordEntity> list;
    private Context context;

    public CategoryRightAdapter(Context context, List<TkCategoryKeywordEntity> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Swaps in the new list by reference and redraws the grid. Passing null empties the grid.
     */
    public void refreshData(List<TkCategoryKeywordEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the grid draws, so the fragment's click handler can index it by grid
     * position.
     */
    public List<TkCategoryKeywordEntity> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and binds it from list position i.
        View v = View.inflate(context, R.layout.item_category_right, null);

        TextView tv = v.findViewById(R.id.tv);
        ImageView iv = v.findViewById(R.id.iv);

        TkCategoryKeywordEntity bean = list.get(i);

        tv.setText(bean.getReplace_name());
        ImageLoadFactory.getInstance().loadImage(bean.getIcon(), iv, ImageLoadUtil.getDefaultDisplayImageOptions());
        return v;
    }
}
