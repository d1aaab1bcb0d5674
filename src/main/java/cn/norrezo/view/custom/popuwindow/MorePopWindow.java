/*
 * The Builder inflates the menu layout and makes the chosen entries visible. builder() wraps that
 * view in the popup, whose constructor looks up both entries. commonProcessListener must then be
 * called before the entries respond to taps. An entry that was not created keeps whatever
 * visibility the layout gives it.
 */
package cn.norrezo.view.custom.popuwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.net.NetApi;
import cn.norrezo.view.business.webview.WebViewActivity;

/**
 * The home page's "more" menu. The Builder picks its entries; commonProcessListener makes each open
 * its H5 page and close the menu.
 */
public class MorePopWindow extends PopupWindow {

    private TextView tvHashrate;
    private TextView tvFeedBack;

    private MorePopWindow(View contentView) {
        // Passing focusable true lets the popup take the back key and touches while it is showing.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // A background drawable lets touches outside close the popup on older platform versions;
        // because it is transparent, it changes nothing visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvHashrate = contentView.findViewById(R.id.tvHashrate);
        tvFeedBack = contentView.findViewById(R.id.tvFeedBack);
    }

    public void commonProcessListener(final Activity activity) {
        tvHashrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing before starting the page means the menu is not still open when the user
                // comes back.
                dismiss();
                WebViewActivity.startThisActivity(activity, "", NetApi.H5.TASK_LIST);
            }
        });
        tvFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                WebViewActivity.startThisActivity(activity, "", NetApi.H5.CALL_CENTER);
            }
        });
    }

    public static class Builder {

        private View mContentView;

        public Builder(Activity activity) {
            mContentView = LayoutInflater.from(activity).inflate(R.layout.pop_more, null);
        }

        /** The 精力 entry. */
        public Builder createHashrate() {
            mContentView.findViewById(R.id.tvHashrate).setVisibility(View.VISIBLE);
            return this;
        }

        /** The 意见反馈 entry. */
        public Builder createFeedBack() {
            mContentView.findViewById(R.id.tvFeedBack).setVisibility(View.VISIBLE);
            return this;
        }

        public MorePopWindow builder() {
            return new MorePopWindow(mContentView);
        }
    }
}
