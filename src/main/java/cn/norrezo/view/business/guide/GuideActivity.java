/*
 * Runs the first-launch guide. A ViewPager shows the pages supplied by GuideAdapter. The next
 * button, or an attempt to drag past the last page, then records in PrefManager that the guide has
 * been seen, opens MainActivity and closes this screen. The page-change listener keeps two flags,
 * isLastPage and isDragPage, and together they decide when a drag counts as a click of the button.
 */
package cn.norrezo.view.business.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.norrezo.R;
import cn.norrezo.data.pref.PrefManager;
import cn.norrezo.view.business.main.MainActivity;

public class GuideActivity extends Activity implements View.OnClickListener {

    /**
     * 展示引导页的 ViewPager
     */
    private ViewPager viewPager;

    /**
     * 进入下一步的按钮
     */
    private View btnNext;

    /**
     * 用户是否正在拖动页面
     */
    private boolean isDragPage = false;

    /**
     * 当前是否停在最后一页
     */
    private boolean isLastPage = false;

    /**
     * 引导页的适配器
     */
    private GuideAdapter mAdapter;

    public static void startThisActivity(Context context) {
        Intent mIntent = new Intent(context, GuideActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        btnNext = findViewById(R.id.btnNext);
        viewPager = findViewById(R.id.viewPager);
        mAdapter = new GuideAdapter(this);
        viewPager.setAdapter(mAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //当页面在滑动的时候会调用此方法，在滑动被停止之前，此方法回一直得到调用。position:当前页面，及你点击滑动的页面 positionOffset:当前页面偏移的百分比
            // positionOffsetPixels:当前页面偏移的像素位置
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A drag on the last page cannot move any further forward, so the offset stays at
                // zero pixels. With both flags set, that drag is treated as a request to leave and
                // goes through the button's own click handler.
                if (isLastPage && isDragPage && positionOffsetPixels == 0) { btnNext.performClick(); }
            }

            //此方法是页面跳转完后得到调用，position是你当前选中的页面的Position（位置编号）。
            @Override public void onPageSelected(int position) {
                // With three layouts the last index is 2. The flag is only updated when a page
                // change completes, so it starts false on page 0.
                isLastPage = position == mAdapter.getCount() - 1;
            }

            //state ==1的时候表示正在滑动，state==2的时候表示滑动完毕了，state==0的时候表示什么都没做，就是停在那。
            @Override public void onPageScrollStateChanged(int state) {
                // True only while a finger is dragging; the settling and idle states clear it, so
                // scrolling that settles onto the last page does not trigger the click.
                isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });
        btnNext.setOnClickListener(this);
    }

    public void isNotFirstOpen() {
        // Called from the click handler before MainActivity opens, so the flag is saved even
        // though this activity finishes right after.
        PrefManager.setPrefBoolean("isFirstOpen3", false);
    }

    public void showButton() { btnNext.setVisibility(View.VISIBLE); }

    /**
     * INVISIBLE keeps the button's layout space, so the rest of the layout does not shift when it
     * is hidden.
     */
    public void hideButton() { btnNext.setVisibility(View.INVISIBLE); }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext :
                // Order matters: the flag is saved, MainActivity is started from this still-live
                // activity, and then finish() removes the guide so Back does not return to it.
                isNotFirstOpen();
                MainActivity.startThisActivity(GuideActivity.this);
                finish();
                break;
        }
    }
}
