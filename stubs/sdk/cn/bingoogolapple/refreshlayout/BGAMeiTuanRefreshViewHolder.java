// Stand-in for BGARefreshLayout (cn.bingoogolapple:bga-refreshlayout, which no registry serves):
// the header shown above a BGARefreshLayout's content, one image that follows the pull.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class BGAMeiTuanRefreshViewHolder {

    private final Context context;
    private final boolean loadingMoreEnabled;
    private int pullDownImageResId;
    private int releaseRefreshResId;
    private int refreshingResId;
    private int backgroundColorResId;
    private ImageView headerView;

    /**
     * loadingMoreEnabled: whether pulling up at the end of the content asks to load more.
     */
    public BGAMeiTuanRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        this.context = context;
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    public void setPullDownImageResource(int resId) {
        pullDownImageResId = resId;
    }

    public void setChangeToReleaseRefreshAnimResId(int resId) {
        releaseRefreshResId = resId;
    }

    public void setRefreshingAnimResId(int resId) {
        refreshingResId = resId;
    }

    public void setRefreshViewBackgroundColorRes(int colorResId) {
        backgroundColorResId = colorResId;
    }

    boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    View getRefreshHeaderView() {
        if (headerView == null) {
            headerView = new ImageView(context);
            if (backgroundColorResId != 0) {
                headerView.setBackgroundColor(context.getResources().getColor(backgroundColorResId));
            }
        }
        return headerView;
    }

    /** Pulled, not yet far enough to refresh. */
    void changeToPullDown() {
        show(pullDownImageResId);
    }

    /** Pulled far enough: letting go starts the refresh. */
    void changeToReleaseRefresh() {
        show(releaseRefreshResId);
    }

    void changeToRefreshing() {
        show(refreshingResId);
    }

    void changeToIdle() {
        getRefreshHeaderView().setVisibility(View.GONE);
    }

    private void show(int resId) {
        ImageView header = (ImageView) getRefreshHeaderView();
        if (resId != 0) {
            // The drawable is set but never started, so an animation-list given for the release or
            // refreshing state stays still in this stub, unlike the library's holder, which plays
            // those animations.
            header.setImageResource(resId);
        }
        header.setVisibility(View.VISIBLE);
    }
}
