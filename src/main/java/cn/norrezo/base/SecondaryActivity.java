/*
 * Activity frame that puts a title bar and an error page around subclass content. onCreate
 * installs the shared shell layout, and the overridden setContentView places subclass layouts
 * inside its content frame. showContentLayout and showErrorLayout switch between the frame and the
 * error page, and the retry button shows the content again before it calls onRetryClick.
 * Subclasses must call super.onCreate before setContentView or setTitleView, because the views are
 * looked up there.
 */
package cn.norrezo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norrezo.R;

/**
 * 二级页面：标题栏(返回、标题)下面放 setContentView 的内容，出错时显示可重试的错误页
 */
public abstract class SecondaryActivity extends BaseActivity {

    protected Context mContext;

    private TextView tvSecondaryTitle;
    private FrameLayout flSecondaryContent;
    private View llSecondaryError;
    private TextView tvSecondaryError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // super.setContentView bypasses this class's override, which would otherwise try to
        // inflate into a frame that has not been found yet.
        super.setContentView(R.layout.activity_secondary);
        tvSecondaryTitle = findViewById(R.id.tvSecondaryTitle);
        flSecondaryContent = findViewById(R.id.flSecondaryContent);
        llSecondaryError = findViewById(R.id.llSecondaryError);
        tvSecondaryError = findViewById(R.id.tvSecondaryError);
        findViewById(R.id.tvSecondaryBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btSecondaryRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is shown before the retry runs, so a retry that fails again can bring
                // back the error page through showErrorLayout.
                showContentLayout();
                onRetryClick();
            }
        });
    }

    public void setTitleView(String title) {
        tvSecondaryTitle.setText(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Removing the old views means a second call replaces the content instead of stacking
        // layouts.
        flSecondaryContent.removeAllViews();
        // attachToRoot is true, so the inflated layout is added straight into the frame.
        getLayoutInflater().inflate(layoutResID, flSecondaryContent, true);
    }

    public void showContentLayout() {
        flSecondaryContent.setVisibility(View.VISIBLE);
        llSecondaryError.setVisibility(View.GONE);
    }

    public void showErrorLayout(String errorMsg) {
        tvSecondaryError.setText(errorMsg);
        llSecondaryError.setVisibility(View.VISIBLE);
        flSecondaryContent.setVisibility(View.GONE);
    }

    /**
     * 错误页点了重试
     */
    protected abstract void onRetryClick();
}
