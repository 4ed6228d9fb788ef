/*
 * Contract for pull-to-refresh header and footer views: each exposes a settable loading state,
 * reacts to pull progress through onPull, and reports its content height.
 */
package com.dx168.epmyg.view.pullrefreshview;

public interface ILoadingLayout {
    /**
     * 加载状态
     */
    enum State {
        NONE,
        RESET,
        // 下拉刷新
        PULL_TO_REFRESH,
        // 释放刷新
        RELEASE_TO_REFRESH,
        // 刷新中
        REFRESHING,

        @Deprecated
        LOADING,

        NO_MORE_DATA
    }

    /**
     * 获取当前状态，并设置状态
     */
    State getState();

    void setState(State state);

    /**
     * 实现下拉回弹效果
     */
    void onPull(float scaleOfLayout);

    /**
     * 返回header  或 footer布局高度
     */
    int getContentSize();
}
