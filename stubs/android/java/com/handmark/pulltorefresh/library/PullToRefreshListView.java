/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library): the
 * PullToRefreshBase that wraps a plain ListView (see PullToRefreshBase for the gesture).
 * Inflatable from a layout; setAdapter goes to the wrapped list.
 * At its top: no child shown, zero height, or position 0 shown with its top inside the top padding.
 * At its bottom: no child shown, zero height, an adapter without rows (header views aside), or the
 * last position shown with its bottom inside the list's height.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs is not passed to the ListView and no id is set on it here, unlike the library,
        // which builds its internal list from attrs and gives it the id android.R.id.list.
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        if (listView.getChildCount() == 0 || listView.getHeight() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int childCount = listView.getChildCount();
        ListAdapter adapter = listView.getAdapter();
        if (childCount == 0 || listView.getHeight() == 0 || adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (listView.getLastVisiblePosition() < listView.getCount() - 1) {
            return false;
        }
        View last = listView.getChildAt(childCount - 1);
        return last.getBottom() <= listView.getHeight();
    }
}
