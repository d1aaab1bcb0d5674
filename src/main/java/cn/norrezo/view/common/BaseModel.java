/*
 * Holds the Context given at construction for subclasses to use.
 */
package cn.norrezo.view.common;

import android.content.Context;

public class BaseModel {

    protected Context mContext;

    public BaseModel(Context context) {
        this.mContext = context;
    }
}
