/*
 * Holds the Context given at construction for subclasses to use.
 */
package cn.norrezo.view.common;

import android.content.Context;

public class BasePresenter {

    protected Context mContext;

    public BasePresenter(Context context) {
        this.mContext = context;
    }
}
