/*
 * Supplies a ListView to the pull-to-refresh base, answers the base's readiness checks from the
 * list's scroll position, and adds an optional load on scrolling to the end. A second
 * LoadingLayout sits as a non-selectable footer row of the list. Coming to rest on the last row
 * marks it REFRESHING and calls the listener's pull-up method; onPullUpRefreshComplete or
 * setHasMoreData moves it out of that state. hasMoreData gates the scroll load and picks the row's
 * text.
 */
package com.dx168.epmyg.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. With scroll loading on, coming to rest at the last row shows a
 * loading row under the list and asks for more, as long as there is more to load.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * Assigned in createRefreshableView, which runs inside the base constructor, so these two
     * fields carry no initializers that would reset them afterwards.
     */
    private ListView listView;
    private LoadingLayout loadMoreLayout;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        listView = new ListView(context);
        listView.setId(View.NO_ID);
        listView.setOnScrollListener(this);
        loadMoreLayout = new LoadingLayout(context, false);
        return listView;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        // Guards against adding the footer row twice or removing one that is absent.
        if (this.scrollLoadEnabled == scrollLoadEnabled) {
            return;
        }
        this.scrollLoadEnabled = scrollLoadEnabled;
        if (scrollLoadEnabled) {
            // Added as not selectable, so a click on the loading row is not reported as an item
            // click.
            listView.addFooterView(loadMoreLayout, null, false);
        } else {
            listView.removeFooterView(loadMoreLayout);
        }
    }

    /**
     * Without more data the loading row says so and scrolling to the end asks for nothing.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        loadMoreLayout.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
    }

    @Override
    public void onPullUpRefreshComplete() {
        // The same call ends both a footer pull and a scroll load, so the loading row is reset
        // here too, unless it shows that there is no more data.
        super.onPullUpRefreshComplete();
        if (hasMoreData) {
            loadMoreLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    protected boolean isRefreshing() {
        // Counting the loading row stops a pull from starting, and a second scroll load from
        // firing, while a scroll load runs.
        return super.isRefreshing() || loadMoreLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // An empty list is ready in both directions, so it can always be pulled.
        if (listView.getCount() == 0) {
            return true;
        }
        View first = listView.getChildAt(0);
        // Ready only when the first row's top is at or below the top padding; a row partly
        // scrolled above it means there is still list to scroll.
        return listView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        int count = listView.getCount();
        if (count == 0) {
            return true;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // The last row must be visible and end within the bottom padding. getCount includes footer
        // rows, so with scroll loading on, the last row is the loading row.
        return listView.getLastVisiblePosition() == count - 1
                && (last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only on coming to rest, not during a fling, and only once per load, since the
        // loading row's REFRESHING state makes isRefreshing true. view.getCount includes the
        // loading row, so that row must be the last one visible.
        if (scrollLoadEnabled && hasMoreData && !isRefreshing() && getOnRefreshListener() != null
                && scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            loadMoreLayout.setState(ILoadingLayout.State.REFRESHING);
            getOnRefreshListener().onPullUpToRefresh(this);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
