/*
 * Stacks one ImageView per ad in the frame and shows one at a time by making all the others GONE.
 * initDataWithADInfo builds the views and starts a main-thread handler loop. Each loop step moves
 * mCurrentItem forward by one, wrapping to the first, and then reposts itself. Attaching to a
 * window restarts the loop and detaching cancels it. The current position is kept across both, so
 * the banner resumes where it was.
 */
package cn.norrezo.view.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import cn.norrezo.entity.ADInfo;
import cn.norrezo.net.imageload.ImageLoadFactory;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.view.business.webview.WebViewActivity;

/**
 * Banner of ads: one picture at a time, moving on to the next by itself every few seconds. A tap on
 * a picture goes to the page click listener when one is set, otherwise it opens the ad's target URL.
 */
public class LoopPlayView extends FrameLayout {

    private static final long LOOP_INTERVAL = 3000;

    private List<ADInfo> mAdList;
    private List<ImageView> mImageViews = new ArrayList<>();
    private int mCurrentItem;
    private OnClickListener mOnPageClickListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Stops without reposting when there is at most one picture or the activity is finishing; only
     * startLoop posts it again. With three ads and position 2 on show, the next is (2 + 1) % 3 =
     * 0.
     */
    private Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mImageViews.size() <= 1 || isFinishing()) {
                return;
            }
            showItem((mCurrentItem + 1) % mImageViews.size());
            mHandler.postDelayed(this, LOOP_INTERVAL);
        }
    };

    public LoopPlayView(Context context) {
        super(context);
    }

    public LoopPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the ads from the first one; a null or empty list shows nothing. */
    public void initDataWithADInfo(List<ADInfo> list) {
        // Cancels any pending step first, so the old list's loop cannot advance the new views.
        stopLoop();
        removeAllViews();
        mImageViews.clear();
        mCurrentItem = 0;
        // Keeps the caller's list reference even when it is null or empty, so getAdList reflects
        // the last call.
        mAdList = list;
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final ADInfo adInfo = list.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPageClick(v, adInfo);
                }
            });
            ImageLoadFactory.getInstance().loadImage(adInfo.getImageUrl(), imageView);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mImageViews.add(imageView);
        }
        showItem(0);
        startLoop();
    }

    public List<ADInfo> getAdList() {
        return mAdList;
    }

    /** The position in getAdList of the ad on show. */
    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * The listener receives the tapped ImageView, not the ad. Since only the current picture is
     * visible, getCurrentItem and getAdList tell which ad it was. Setting a listener turns off the
     * built-in opening of target URLs.
     */
    public void setOnPageClickListener(OnClickListener listener) {
        mOnPageClickListener = listener;
    }

    private void onPageClick(View v, ADInfo adInfo) {
        if (mOnPageClickListener != null) {
            mOnPageClickListener.onClick(v);
        } else if (StringUtil.isNotBlank(adInfo.getTargetUrl())) {
            WebViewActivity.startThisActivity(getContext(), "", adInfo.getTargetUrl());
        }
    }

    private void showItem(int position) {
        mCurrentItem = position;
        for (int i = 0; i < mImageViews.size(); i++) {
            mImageViews.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    private void startLoop() {
        // Removing first leaves at most one pending step, so initDataWithADInfo followed by
        // attachment does not advance the banner twice per interval.
        mHandler.removeCallbacks(mLoopRunnable);
        if (mImageViews.size() > 1) {
            mHandler.postDelayed(mLoopRunnable, LOOP_INTERVAL);
        }
    }

    private void stopLoop() {
        mHandler.removeCallbacks(mLoopRunnable);
    }

    private boolean isFinishing() {
        Context context = getContext();
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
