/*
 * Supplies the guide pages to the ViewPager, with each position inflating one layout from RId. The
 * inflated view itself serves as the page's key object, which is why isViewFromObject compares by
 * identity and destroyItem casts the key back to a View.
 */
package cn.norrezo.view.business.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.norrezo.R;

public class GuideAdapter extends PagerAdapter {
    public static int[] RId = {
            R.layout.guide_one,
            R.layout.guide_two,
            R.layout.guide_three
    };

    private GuideActivity guideActivity;

    public GuideAdapter(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    @Override public int getCount() {
        return RId.length;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent so that it can be added to the container by hand on the next
        // line.
        View view = View.inflate(guideActivity, RId[position], null);
        container.addView(view);
        return view;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
