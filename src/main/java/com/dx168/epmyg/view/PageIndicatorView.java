/*
 * A horizontal, centered LinearLayout that shows one fixed-size dot per page and marks the
 * selected page by swapping the dot's background drawable. Dot size, spacing and the two drawables
 * are read once in init from XML attributes. When an attribute is absent, dp defaults and platform
 * presence icons are used instead. initIndicator must run before setSelectedPage or
 * setLastPageSelected, because both read the dot list it creates. The stored page may lie past the
 * last dot: getOffsetFactorCount reports by how much, and setLastPageSelected pulls it back to the
 * last dot.
 */
package com.dx168.epmyg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dx168.epmyg.R;
import com.dx168.epmyg.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager滑动指示器控件（只支持横向类型）
 */
public class PageIndicatorView extends LinearLayout {

    /**
     * Kept so initIndicator can create dot views after construction.
     */
    private Context mContext = null;
    /**
     * 指示器的宽高
     */
    private int dotSize = 10;
    /**
     * 各指示器之间的间隔
     */
    private int margins = 2;
    /**
     * 当前指示器
     */
    private List<View> indicatorViews = null;
    /**
     * 最后选中的page位置，通过{@link #setSelectedPage}设置
     */
    private int lastSelectedPage = 0;
    /**
     * Drawable resource ids for the highlighted and plain dots, resolved in init.
     */
    private int selectedDrawable;
    private int unSelectedDrawable;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;

        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        // 设置默认值
        dotSize = AndroidUtil.dip2px(context,dotSize);
        // Both defaults are turned from dp into pixels first, because the attribute getters below
        // return pixels and use these values as their fallbacks.
        margins = AndroidUtil.dip2px(context,margins);

        // 加载属性
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PageIndicatorView);
        dotSize = a.getDimensionPixelSize(
                R.styleable.PageIndicatorView_dotSize, dotSize);
        margins = a.getDimensionPixelSize(
                R.styleable.PageIndicatorView_margins, margins);
        selectedDrawable = a.getResourceId(
                R.styleable.PageIndicatorView_square_selected,
                android.R.drawable.presence_online);
        unSelectedDrawable = a.getResourceId(
                R.styleable.PageIndicatorView_square_un_seletced,
                android.R.drawable.presence_invisible);
        // Returns the TypedArray for reuse, so it must come after the last read from it.
        a.recycle();
    }

    /**
     * 初始化指示器，默认选中第一个
     */
    public void initIndicator(int indicatorCount) {

        // A second call rebuilds everything: old dots leave both the list and the layout, so the
        // two stay the same size.
        if (indicatorViews == null) {
            indicatorViews = new ArrayList<View>();
        } else {
            indicatorViews.clear();
            removeAllViews();
        }

        // One LayoutParams is shared by every dot. Margins go on the left, top and bottom only, so
        // with 2dp margins neighbouring dots sit 2dp apart and the last dot has no trailing gap.
        LayoutParams indicatorDotCfg = new LayoutParams(
                dotSize, dotSize);
        indicatorDotCfg.setMargins(margins, margins, 0, margins);

        for (int i = 0; i < indicatorCount; i++) {
            View track = new View(mContext);
            track.setBackgroundResource(unSelectedDrawable);
            addView(track, indicatorDotCfg);
            indicatorViews.add(track);
        }
        // A count of zero or less creates no dots, so the first dot is highlighted only when it
        // exists.
        if (indicatorViews.size()>0){
            indicatorViews.get(0).setBackgroundResource(selectedDrawable);
        }
    }

    /**
     * 设置被选中的页面
     */
    public void setSelectedPage(int position) {
        // The position is stored even when it lies past the last dot; in that case no dot is
        // highlighted.
        lastSelectedPage = position;
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setBackgroundResource(i == position ? selectedDrawable : unSelectedDrawable);
        }
    }

    /**
     * 获取最后选中的位置超出最后一个指示器的距离
     */
    public int getOffsetFactorCount() {
        if (indicatorViews == null || indicatorViews.isEmpty()) {
            return 0;
        }
        int indicatorCount = indicatorViews.size();
        // Example: with 5 dots and lastSelectedPage 7 the result is 7 - 4 = 3; any page up to
        // index 4 gives 0.
        return (lastSelectedPage < indicatorCount - 1) ? 0
                : lastSelectedPage - (indicatorCount - 1);
    }

    /**
     * 重新选中最后选中的页面，不超过最后一个指示器
     */
    public void setLastPageSelected() {
        // With 5 dots and lastSelectedPage 7 this highlights dot 4, and setSelectedPage also
        // rewrites lastSelectedPage to 4.
        setSelectedPage(Math.min(indicatorViews.size() - 1, lastSelectedPage));
    }
}
