/*
 * Uses each page's view as its own key: instantiateItem adds the subclass's view to the pager and
 * returns it, isViewFromObject compares by identity, and destroyItem removes it.
 */
package com.dalribex.template.widget.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** Pages of a RollPagerView (or a plain ViewPager): a subclass makes each page's view. */
public abstract class RollPagerAdapter extends PagerAdapter {

    public abstract View createItemView(ViewGroup parent, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Called for every page the pager builds, including again after each rebuild on a data
        // change.
        View view = createItemView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on notifyDataSetChanged, so changed data shows.
        return POSITION_NONE;
    }
}
