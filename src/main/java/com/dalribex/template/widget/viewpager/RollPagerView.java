/*
 * A frame holding a ViewPager and, optionally, a DotHintView centred at the bottom over it. The
 * dots are refreshed on page selection, on adapter data changes, and whenever a hint or an adapter
 * is set, always from the pager's own count and current item.
 */
package com.dalribex.template.widget.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A pager with an optional dot hint at the bottom. */
public class RollPagerView extends FrameLayout {

    private final ViewPager viewPager;
    /**
     * Null when no dots are shown.
     */
    private DotHintView hintView;

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateHint();
            }
        });
    }

    /**
     * Exposed so callers can drive the pager directly; selection changes made through it still
     * reach the dots.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    /** The dots under the pages; null removes them. */
    public void setHintView(DotHintView hint) {
        if (hintView != null) {
            // The old hint is removed first, so at most one is ever attached.
            removeView(hintView);
        }
        hintView = hint;
        if (hint != null) {
            int margin = (int) (8 * getResources().getDisplayMetrics().density);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = margin;
            // Added after the pager, so the dots are drawn on top of the pages.
            addView(hint, params);
            updateHint();
        }
    }

    public void setAdapter(RollPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // Data changes can alter the count, so the dots follow notifyDataSetChanged.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateHint();
            }
        });
        updateHint();
    }

    private void updateHint() {
        // Either may still be missing; the dots update once both are set.
        if (hintView != null && viewPager.getAdapter() != null) {
            hintView.setPages(viewPager.getAdapter().getCount(), viewPager.getCurrentItem());
            // The dots' width depends on the count, so a new layout pass is needed, not just a
            // redraw.
            hintView.requestLayout();
        }
    }
}
