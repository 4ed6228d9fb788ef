/*
 * Hosts a banner carousel that switches among three states: a loading indicator, an error button
 * and the pager. Callers call onLoading, then either setViewGroup with ready-made BannerItemView
 * pages or onError, and they supply the retry listener for the error button. The inner adapter
 * reads the list held in viewGroup on every call, so that list is the state shared between
 * setViewGroup and paging.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dx168.epmyg.R;
import com.dx168.framework.view.AutoViewPager;

import java.util.List;

import org.json.JSONArray;

/**
 * 横幅轮播视图，带加载中和加载失败状态
 */
public class BannerGroupView extends LinearLayout {

    private ViewPager view_pager;
    private List<BannerItemView> viewGroup;
    private View juhua_view;
    private ImageButton ib_error;
    private View view_red_point;
    private ImageButton ib_present;
    private JSONArray dataArray;

    public BannerGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_banner, this);
        juhua_view = findViewById(R.id.juhua_view);
        ib_error = (ImageButton) findViewById(R.id.ib_error);
        view_pager = (AutoViewPager) findViewById(R.id.view_pager);
        ib_present = (ImageButton) findViewById(R.id.ib_present);
        view_red_point = findViewById(R.id.view_red_point);
    }

    /**
     * Stores the list before creating the adapter, because the adapter reads viewGroup; a fresh
     * adapter is set on each call, so passing a new list makes the pager rebuild its pages.
     */
    public void setViewGroup(List<BannerItemView> viewGroup) {
        this.viewGroup = viewGroup;
        view_pager.setAdapter(new PagerAdapter());
        view_pager.setVisibility(View.VISIBLE);
        ib_error.setVisibility(View.GONE);
        juhua_view.setVisibility(View.GONE);
    }

    public List<BannerItemView> getViewGroup() {
        return viewGroup;
    }

    public void onLoading() {
        ib_error.setVisibility(View.GONE);
        juhua_view.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the pager's space in the layout while the spinner
        // shows, so the banner area does not collapse.
        view_pager.setVisibility(View.INVISIBLE);
    }

    public void onError() {
        ib_error.setVisibility(View.VISIBLE);
        juhua_view.setVisibility(View.GONE);
        view_pager.setVisibility(View.INVISIBLE);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        ib_error.setOnClickListener(listener);
    }

    private class PagerAdapter extends android.support.v4.view.PagerAdapter {

        @Override
        public int getCount() {
            return viewGroup == null ? 0 : viewGroup.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the BannerItemView instances themselves, and instantiateItem returns the
            // same view as its key, so an identity comparison is enough.
            return view == object;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // Skips removal when the position is outside the current list; with 3 pages, a destroy
            // call for position 3 does nothing.
            if (position < getCount()) {
                container.removeView(viewGroup.get(position));
            }
        }

        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewGroup.get(position));
            return viewGroup.get(position);
        }
    }

    public boolean hasData() {
        return dataArray != null;
    }

    public View getRedPointView() {
        return view_red_point;
    }

    public ImageButton getPresentButton() {
        return ib_present;
    }
}
