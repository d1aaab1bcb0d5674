/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library): a vertical
 * LinearLayout holding the refreshable view, with a plain text line above it (shown while a pull
 * down refreshes) and one below it (shown while a pull up loads more). Written from the app's
 * callers (HomeFragment, ExchangeFragment, ShopFragment); no animation, no pulled header.
 *
 * Gesture: ACTION_DOWN, then ACTION_MOVE / ACTION_UP. As soon as the finger is more than
 * PULL_THRESHOLD_DP (density-independent pixels; 50 px at Robolectric's default mdpi) below the
 * point where the pull started and the view is at its top, onPullDownToRefresh is called; more
 * than that above it, the view at its bottom and the mode allowing the end, onPullUpToRefresh is
 * called. One call per gesture; none while refreshing, until onRefreshComplete(). The events are
 * seen in dispatchTouchEvent before the children get them, so a view of zero size (Robolectric)
 * works the same; an empty or unlaid list counts as being at its top and at its bottom.
 *
 * Mode: PULL_FROM_START (default), PULL_FROM_END, BOTH; setMode(Mode), or from a layout with the
 * plain (namespace-less) attribute ptrMode="pullFromStart" | "pullFromEnd" | "both".
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static final int PULL_THRESHOLD_DP = 50;

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private TextView tvHeader;
    private TextView tvFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private boolean mPulledThisGesture;
    private float mStartY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Any other value, including the library's disabled and manualOnly, leaves
                // PULL_FROM_START here, since this stub has no DISABLED or MANUAL_REFRESH_ONLY
                // modes.
                if ("ptrMode".equals(attrs.getAttributeName(i))) {
                    String value = attrs.getAttributeValue(i);
                    if ("both".equals(value)) {
                        mMode = Mode.BOTH;
                    } else if ("pullFromEnd".equals(value)) {
                        mMode = Mode.PULL_FROM_END;
                    }
                }
            }
        }
        tvHeader = createStateText(context, "正在刷新...");
        tvFooter = createStateText(context, "正在加载...");
        mRefreshableView = createRefreshableView(context, attrs);
        addView(tvHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(tvFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView createStateText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setVisibility(GONE);
        return textView;
    }

    /** Builds the wrapped view (called once, from the constructor). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its first content at its top edge. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its last content within its bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.PULL_FROM_START : mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        tvHeader.setVisibility(GONE);
        tvFooter.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = y;
                mPulledThisGesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // This stub fires the refresh while the finger is still moving past the threshold;
                // the library only marks the view as ready during the drag and starts the refresh
                // when the finger is lifted.
                checkPull(y);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void checkPull(float y) {
        if (mPulledThisGesture || mRefreshing) {
            return;
        }
        float dy = y - mStartY;
        // While the wrapped view can still scroll in the finger's direction, the pull starts later.
        if ((dy > 0 && !isReadyForPullStart()) || (dy < 0 && !isReadyForPullEnd())) {
            mStartY = y;
            return;
        }
        float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
        if (dy > threshold && mMode.allowsStart()) {
            startRefresh(true);
        } else if (-dy > threshold && mMode.allowsEnd()) {
            startRefresh(false);
        }
    }

    private void startRefresh(boolean fromStart) {
        mPulledThisGesture = true;
        if (mListener == null) {
            return;
        }
        mRefreshing = true;
        (fromStart ? tvHeader : tvFooter).setVisibility(VISIBLE);
        if (fromStart) {
            mListener.onPullDownToRefresh(this);
        } else {
            mListener.onPullUpToRefresh(this);
        }
    }
}
