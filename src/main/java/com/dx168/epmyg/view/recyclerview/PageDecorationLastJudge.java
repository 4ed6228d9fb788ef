package com.dx168.epmyg.view.recyclerview;

/**
 * Decoration专用
 * 每个页面如果有不同的需求请自己实现
 */
public interface PageDecorationLastJudge {

    /**
     * 是否行的最后一项
     */
    boolean isLastRow(int itemPosition);

    /**
     * 是否列的最后一项
     */
    boolean isLastColumn(int itemPosition);

    /**
     * 是否一页的最后一个了
     */
    boolean isPageLast(int itemPosition);
}
