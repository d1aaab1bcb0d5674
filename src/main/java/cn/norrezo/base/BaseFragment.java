/*
 * Fragment base that keeps the attached Context in mContext and hands view creation to initView,
 * so subclasses build their view without the container argument.
 */
package cn.norrezo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays null until onAttach, so use it only once the fragment is attached.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container is not passed on, so initView has no parent to inflate against.
        return initView(inflater, savedInstanceState);
    }

    /**
     * 返回的视图就是这个 Fragment 的视图
     */
    public abstract View initView(LayoutInflater inflater, Bundle savedInstanceState);
}
