/*
 * Feeds a fixed list of image views to the parent's automatic paging through a PagerAdapter built
 * over that list. Each view is added to the pager when its page is created and removed when the
 * page is destroyed.
 */
package com.dx168.framework.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * An AutoViewPager whose pages are the given image views, one page each.
 */
public class AutoImageViewPager extends AutoViewPager {

    public AutoImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the image views as the pages, from the first.
     */
    public void setImageViews(final List<ImageView> imageViews) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The adapter reads the caller's list, not a copy, and ViewPager expects the count
                // it was given to hold, so the list should keep its size while shown.
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page's key, so a page and a view
                // match exactly when they are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = imageViews.get(position);
                // addView throws IllegalStateException for a view that already has a parent, and
                // destroyItem's removal keeps each view in at most one parent.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(AutoImageViewPager autoImageViewPager, int position);
    }
}
