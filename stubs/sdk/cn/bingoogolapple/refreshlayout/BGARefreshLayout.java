// Stand-in for BGARefreshLayout (cn.bingoogolapple:bga-refreshlayout, which no registry serves):
// a vertical layout around one scrolling content view. Pulling down at the top of the content far
// enough starts a refresh (the header shows until endRefreshing); pulling up at its end asks the
// delegate to load more (until endLoadingMore).
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    private final int touchSlop;
    private final int refreshDistance;
    private BGARefreshLayoutDelegate delegate;
    private BGAMeiTuanRefreshViewHolder viewHolder;
    private boolean pullDownRefreshEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGAMeiTuanRefreshViewHolder viewHolder) {
        if (this.viewHolder != null) {
            removeView(this.viewHolder.getRefreshHeaderView());
        }
        this.viewHolder = viewHolder;
        // The header is added at the full refresh height and shows whole as soon as a pull starts,
        // unlike the library, which slides it in as far as the finger has pulled. No footer is
        // added for loading more either.
        addView(viewHolder.getRefreshHeaderView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDistance));
        viewHolder.changeToIdle();
    }

    public void setPullDownRefreshEnable(boolean enable) {
        pullDownRefreshEnable = enable;
    }

    public void endRefreshing() {
        refreshing = false;
        if (viewHolder != null) {
            viewHolder.changeToIdle();
        }
    }

    public void endLoadingMore() {
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getAction() != MotionEvent.ACTION_MOVE || refreshing) {
            return false;
        }
        float dy = ev.getY() - downY;
        return (dy > touchSlop && canPullDown()) || (-dy > touchSlop && canPullUp());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0 && canPullDown()) {
                    if (dy >= refreshDistance) {
                        viewHolder.changeToReleaseRefresh();
                    } else {
                        viewHolder.changeToPullDown();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dy >= refreshDistance && canPullDown()) {
                    beginRefreshing();
                } else if (-dy > touchSlop && canPullUp()) {
                    beginLoadingMore();
                } else if (!refreshing && viewHolder != null) {
                    viewHolder.changeToIdle();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && viewHolder != null) {
                    viewHolder.changeToIdle();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void beginRefreshing() {
        refreshing = true;
        viewHolder.changeToRefreshing();
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    private void beginLoadingMore() {
        if (delegate != null) {
            loadingMore = delegate.onBGARefreshLayoutBeginLoadingMore(this);
        }
    }

    private boolean canPullDown() {
        return pullDownRefreshEnable && viewHolder != null && !refreshing
                && !ViewCompat.canScrollVertically(content(), -1);
    }

    private boolean canPullUp() {
        return viewHolder != null && viewHolder.isLoadingMoreEnabled() && !loadingMore && !refreshing
                && !ViewCompat.canScrollVertically(content(), 1);
    }

    /** The content is the last child; the header is the first. */
    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
