/*
 * Fragment that only inflates the fragment_empty layout and holds no data, listeners or state.
 */
package cn.norrezo.view.business.main.fragment.empty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.norrezo.R;
import cn.norrezo.base.BaseFragment;

public class EmptyFragment extends BaseFragment {

    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        return View.inflate(mContext, R.layout.fragment_empty, null);
    }
}
