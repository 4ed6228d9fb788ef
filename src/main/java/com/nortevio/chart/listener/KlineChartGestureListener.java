/*
 * Turns chart touch gestures into a sliding window of K-line data indices and broadcasts that
 * window to registered observers. startIndex and endIndex bound the visible slice of dataSize
 * items. Pinching resizes the window to a per-screen item count clamped to 20..160, dragging
 * shifts it by whole items, and each change ends in updateChart, which hands the window and a
 * gesture name to every GestureObserver. Nearing either end of the data calls the paging listener
 * for history or newer data, and fixDataSizeForHistory and fixDataSize re-anchor the window when
 * data is prepended or appended. A long press enters highlight mode, during which drags move the
 * highlight and scaling is ignored.
 */
package com.nortevio.chart.listener;

import android.database.Observable;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.DataRenderer;

import org.joda.time.DateTime;

public class KlineChartGestureListener implements OnChartGestureListener {
    private static final String TAG = "KlineGestureListener";
    public static final int DEFAULT_DATA_NUMBER = 66; // k线默认一屏显示66条数据
    private static final int MIN_DATA_NUMBER_ONE_PAGE = 20; // k线一屏最少显示的数据
    private static final int MAX_DATA_NUMBER_ONE_PAGE = 160; // k线一屏最多显示的数据
    public static final String GESTURE_SCALE = "scale";
    public static final String GESTURE_DRAG = "drag";
    private static final int INDEX_TO_QUERY_HISTORY = 50; // 当开始下标不大于50时, 启动加载历史

    private int dataNumberOnePage = DEFAULT_DATA_NUMBER; // 一屏当前显示数据条数
    private int dataSize;                                // K线数据总条数
    private int startIndex;                              // 一页数据的开始下标
    private int endIndex;                                // 一页数据的结束下标

    /**
     * Touch-down position; x is 0 before onDown and again after onUp, which onChartDragging uses
     * to skip drags outside a touch.
     */
    private PointF startPoint = new PointF();
    private float movedPx = 0;                           // 手指拖动期间水平方向已累计处理的像素

    private IRequestedOrientationListener requestedOrientationListener;
    private IHighLightListener highLightListener;

    // 加载历史数据, 加载未来数据
    private OnPagingListener pagingListener = OnPagingListener.EMPTY;

    private boolean isHideHighlightWhenTouchUp = true;
    /**
     * True from a long press until hideHighlight; while set, drags move the highlight and scaling
     * does nothing.
     */
    private boolean showingHighlight;

    public boolean isHideHighlightWhenTouchUp() {
        return isHideHighlightWhenTouchUp;
    }

    public void setIsHideHighLightWhenTouchUp(boolean isHide) {
        this.isHideHighlightWhenTouchUp = isHide;
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        // Only the first long press of a highlight session acts; the flag is set before
        // performHighlight because that method forwards only while the flag is true.
        if (!showingHighlight) {
            showingHighlight = true;
            performHighlight(me);
            if (highLightListener != null) {
                highLightListener.onHighLightShow(null);
            }
        }
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        if (requestedOrientationListener != null) {
            requestedOrientationListener.onRequestedOrientation(me);
        }
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // When highlights survive the finger lifting, a single tap is what dismisses them.
        if (!isHideHighlightWhenTouchUp) {
            hideHighlight();
        }
    }

    /**
     * Flings are ignored, so the window moves only while the finger drags.
     */
    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(final float scaleX, final float scaleY, final BarLineChartBase chart) {
        if (showingHighlight) {
            return;
        }

        // The renderer's spacing value times scaleX divides the content width, giving how many
        // items fit; e.g. spacing 10, scaleX 2 and width 1000 give 50, which lies inside 20..160,
        // so the page holds 50 items.
        DataRenderer renderer = chart.getRenderer();
        float xDistanceBetweenData = renderer.xDistanceBetweenData() * scaleX;
        float contentWidth = chart.getViewPortHandler().contentWidth();
        xDistanceBetweenData = contentWidth / xDistanceBetweenData;
        xDistanceBetweenData = Math.max(xDistanceBetweenData, MIN_DATA_NUMBER_ONE_PAGE); // 这个值表示通常一屏可以显示的蜡烛条数
        xDistanceBetweenData = Math.min(xDistanceBetweenData, MAX_DATA_NUMBER_ONE_PAGE);
        xDistanceBetweenData = (float) Math.ceil(xDistanceBetweenData);

        dataNumberOnePage = (int) xDistanceBetweenData;

        // A window at index 0 stays anchored there and grows or shrinks to the right; otherwise
        // endIndex stays fixed and startIndex moves, e.g. end 500 with 50 per page gives start
        // 450, floored at 0.
        if (startIndex == 0) {
            endIndex = limitEndIndex(startIndex + dataNumberOnePage);
        } else {
            startIndex = limitStartIndex(endIndex - dataNumberOnePage);
        }
        updateChart(GESTURE_SCALE);
    }

    @Override
    public void onChartDragging(MotionEvent event, final BarLineChartBase chart) {
        // There is nothing to page through until the chart has data.
        if (chart.getData() == null) return;

        if (showingHighlight) {
            performHighlight(event);
        } else {
            boolean isFirstTimeDrag = startPoint.x != 0; // 排除onDragging回调时startPoint仍是初始化状态的干扰
            if (isFirstTimeDrag) {
                DataRenderer renderer = chart.getRenderer();
                float xDistanceBetweenData = renderer.xDistanceBetweenData();
                // restX is the horizontal pixels not yet turned into item moves, positive when the
                // finger moves left; scaled pixels must reach one item's spacing before anything
                // happens.
                float restX = startPoint.x - event.getX() - movedPx;
                float moved = restX * chart.getScaleX(); // 移动像素需要根据放大的缩放比例计算
                if (Math.abs(moved) < xDistanceBetweenData) {
                    return;
                }
                // The whole remainder is marked as consumed, so with spacing 10 and scale 1 a 35
                // px step moves 3 items and the extra 5 px do not carry over.
                movedPx += restX;
                int movedIndex = (int) (moved / xDistanceBetweenData);
                // Negated so that a leftward finger gives a negative count and onDrag advances
                // startIndex toward newer data; e.g. 30 px left at spacing 10 gives onDrag(-3).
                onDrag(-movedIndex, chart);
            }
        }
    }

    // 平移的条数 负数表示向进度方向移动，正数表示向时间沿时间进度反向移动
    private void onDrag(int moved, BarLineChartBase chart) {
        // Converts the chart's full pixel width into an x value, so maxIndexOfChart is the number
        // of items spanning the screen; the drag window uses this width rather than
        // dataNumberOnePage.
        float[] pts = new float[]{0, 0};
        pts[0] = chart.getViewPortHandler().getChartWidth();
        chart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(pts);
        int maxIndexOfChart = (int) pts[0] + 1;

        // At the newest edge the window may not shrink below half a screen.
        int minDataNumberWhenDrag = maxIndexOfChart / 2;
        int start = startIndex - moved;
        int end = start + maxIndexOfChart;

        Log.d(TAG, String.format("===onDrag, startIndex:%d, endIndex:%d, moved:%d, start:%d, end:%d, time:%s",
                startIndex, endIndex, moved, start, end, DateTime.now().toString()));

        // Fires on every drag step that leaves start at or below 50, including steps that go past
        // the beginning.
        boolean shouldQueryHistory = start <= INDEX_TO_QUERY_HISTORY;
        if (shouldQueryHistory && pagingListener != null) {
            pagingListener.onQueryHistory(); // 剩余的缓存数据不足时加载历史
        }

        // Past the beginning, start is pinned to 0 and the window falls back to one page of
        // dataNumberOnePage items; e.g. startIndex 10 and moved 20 give start -10, then 0..66 when
        // at least 66 items exist.
        if (start < 0) {
            start = 0;
            end = start + dataNumberOnePage;
            if (end > dataSize) {
                end = limitEndIndex(end);
            }
        }
        // Past the end, the window is capped at dataSize and newer data is requested.
        if (end > dataSize) {
            end = dataSize;
            if (pagingListener != null) {
                pagingListener.onQueryFuture();
            }
        }
        boolean shouldNormalizeEndIndex = end == dataSize; // 拖动到最右边时, 重新修正startIndex
        // Keeps at least half a screen visible at the right edge; e.g. with dataSize 200, start
        // 180 and a 66-item screen, 200-180=20 is below 33, so start becomes 167.
        if (shouldNormalizeEndIndex && end - start < minDataNumberWhenDrag) {
            start = limitStartIndex(end - minDataNumberWhenDrag);
        }
        startIndex = start;
        endIndex = end;
        Log.d(TAG, "===onDrag complete, startIndex: " + startIndex + ", endIndex: " + endIndex);
        updateChart(GESTURE_DRAG);
    }

    /**
     * The two helpers clamp a window bound into 0..dataSize.
     */
    private int limitEndIndex(int end) {
        return Math.min(end, dataSize);
    }

    private int limitStartIndex(int start) {
        return Math.max(start, 0);
    }

    @Override
    public void onDown(MotionEvent event) {
        // Resets the drag bookkeeping so each touch measures from its own down position.
        startPoint.set(event.getX(), event.getY());
        movedPx = 0;
    }

    @Override
    public void onUp(MotionEvent event) {
        // Zeroing startPoint marks that no touch is active for onChartDragging.
        startPoint.set(0, 0);
        movedPx = 0;
        if (isHideHighlightWhenTouchUp) {
            hideHighlight();
        }
    }

    public void initDataSize(int dataSize) {
        // Starts a fresh dataset on the newest page; e.g. dataSize 500 gives 434..500 and dataSize
        // 40 gives 0..40.
        dataNumberOnePage = DEFAULT_DATA_NUMBER;
        this.dataSize = dataSize;
        endIndex = this.dataSize;
        startIndex = limitStartIndex(endIndex - dataNumberOnePage);
    }

    public void fixDataSize(int newDataSize) {
        // E.g. a window of 434..500 over 500 items becomes 437..503 when the size grows to 503,
        // while a window not at the end keeps its indices; a smaller newDataSize shifts the window
        // back in the same way.
        boolean requestToFixStartIndex = endIndex == dataSize; // 当前显示到最新数据时, 下标随新增数据平移
        if (requestToFixStartIndex) {
            int addition = newDataSize - dataSize;
            startIndex += addition;
            endIndex += addition;
        }
        dataSize = newDataSize;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void fixDataSizeForHistory(int newDataSize) {
        // Treats the new items as placed before the current ones, so startIndex shifts by the
        // difference and endIndex is rebuilt from dataNumberOnePage; e.g. start 30 over 500 items
        // becomes 330..396 at a size of 800.
        int addition = newDataSize - dataSize;
        dataSize = newDataSize;
        startIndex = startIndex + addition;
        endIndex = limitEndIndex(startIndex + dataNumberOnePage);
    }

    public int getDataSize() {
        return dataSize;
    }

    /**
     * Enters or leaves highlight mode directly, without notifying any observer or listener.
     */
    public void setShowingHighlight(boolean showing) {
        this.showingHighlight = showing;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 观察者模式
    ///////////////////////////////////////////////////////////////////////////

    public interface GestureObserver {
        void updateChart(int startIndex, int endIndex, String gesture);

        void performHighlight(MotionEvent me);

        void hideHighlight();
    }

    private final GestureObservable observable = new GestureObservable();

    public void registerObserver(GestureObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(GestureObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * The gesture tag is GESTURE_SCALE or GESTURE_DRAG, coming from the two callers in this class.
     */
    private void updateChart(String gesture) {
        observable.updateChart(gesture);
    }

    /**
     * Forwards only in highlight mode, so a call outside it does nothing.
     */
    private void performHighlight(MotionEvent me) {
        if (showingHighlight) {
            observable.performHighlight(me);
        }
    }

    public void hideHighlight() {
        if (observable != null) {
            // Clearing the flag ends highlight mode, so later drags page the chart again and
            // scaling resumes.
            showingHighlight = false;
            observable.hideHighlight();
            if (highLightListener != null) {
                highLightListener.onHideLightHide(null);
            }
        }
    }

    /**
     * Non-static inner class: updateChart reads the listener's current startIndex and endIndex at
     * broadcast time. Observers are called by index in registration order, and unregister returns
     * quietly on a null or unknown observer instead of throwing like the base Observable.
     */
    public final class GestureObservable extends Observable<GestureObserver> {
        public void updateChart(String gesture) {
            for (int i = 0; i < mObservers.size(); i++)
                mObservers.get(i)
                        .updateChart(startIndex, endIndex, gesture);
        }

        public void performHighlight(MotionEvent me) {
            for (int i = 0; i < mObservers.size(); i++)
                mObservers.get(i)
                        .performHighlight(me);
        }

        public void hideHighlight() {
            for (int i = 0; i < mObservers.size(); i++)
                mObservers.get(i)
                        .hideHighlight();
        }

        @Override
        public void unregisterObserver(GestureObserver observer) {
            if (observer == null) {
                return;
            }
            synchronized (mObservers) {
                int index = mObservers.indexOf(observer);
                if (index != -1) {
                    mObservers.remove(index);
                }
            }
        }
    }

    public void setPagingListener(OnPagingListener pagingListener) {
        this.pagingListener = pagingListener;
    }

    /**
     * Leaves pagingListener null rather than EMPTY; onDrag tolerates that.
     */
    public void removePagingListener() {
        this.pagingListener = null;
    }

    /**
     * EMPTY is the initial value, a listener that ignores both requests.
     */
    public interface OnPagingListener {
        OnPagingListener EMPTY = new OnPagingListener() {
            @Override
            public void onQueryHistory() {
            }

            @Override
            public void onQueryFuture() {
            }
        };

        void onQueryHistory(); // 加载历史数据

        void onQueryFuture(); // 加载未来数据, 即接近当前实时
    }

    public void setRequestedOrientationListener(IRequestedOrientationListener requestedOrientationListener) {
        this.requestedOrientationListener = requestedOrientationListener;
    }

    public void setHighLightListener(IHighLightListener highLightListener) {
        this.highLightListener = highLightListener;
    }
}
