/*
 * Relays chart view gestures to highlight observers and to optional listeners. showHighlight and
 * hideHighlight fan out through an internal GestureObservable to each registered GestureObserver
 * in registration order, and hiding also notifies the highlight listener. Double and single taps
 * are answered by the orientation and click listeners, and their boolean results pass straight
 * back to the caller. A flag, true by default, tells callers whether the highlight should go away
 * when the finger lifts.
 */
package com.nortevio.chart.listener;

import android.database.Observable;
import android.view.MotionEvent;

import com.nortevio.chart.view.ChartView;

public class AvgChartGestureListener implements ChartView.ChartGestureListener {
    private final GestureObservable observable = new GestureObservable();
    private IRequestedOrientationListener requestedOrientationListener;

    private IHighLightListener highLightListener;
    private OnChartClickedListener onChartClickedListener;
    /**
     * Defaults to true and is exposed through the ChartGestureListener override below.
     */
    private boolean isHideHighlightWhenTouchUp = true;

    @Override
    public boolean isHideHighlightWhenTouchUp() {
        return isHideHighlightWhenTouchUp;
    }

    public void setIsHideHighlightWhenTouchUp(boolean isHide) {
        this.isHideHighlightWhenTouchUp = isHide;
    }

    @Override
    public void showHighlight(MotionEvent me) {
        // Showing does not notify the highlight listener here; onHighLightShow does that as a
        // separate call.
        observable.showHighlight(me);
    }

    @Override
    public void hideHighlight() {
        if (observable != null) {
            observable.hideHighlight();
        }
        if (highLightListener != null) {
            // The listener always receives a null line type from this class.
            highLightListener.onHideLightHide(null);
        }
    }

    @Override public boolean onDoubleTap(MotionEvent me) {
        // Short-circuits to false when no listener is set, so the double tap is reported as
        // unhandled.
        return requestedOrientationListener != null && requestedOrientationListener.onRequestedOrientation(me);
    }

    @Override public boolean onSingleTap(MotionEvent me) {
        // The event itself is ignored; the result is the click listener's answer, or false when
        // there is none.
        return onChartClickedListener != null && onChartClickedListener.onChartClicked();
    }

    @Override public void onHighLightShow() {
        if (highLightListener != null) {
            highLightListener.onHighLightShow(null);
        }
    }

    public void registerObserver(GestureObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(GestureObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void setRequestedOrientationListener(IRequestedOrientationListener requestedOrientationListener) {
        this.requestedOrientationListener = requestedOrientationListener;
    }

    public void setHighLightListener(IHighLightListener highLightListener) {
        this.highLightListener = highLightListener;
    }

    public IHighLightListener getHighLightListener() {
        return highLightListener;
    }

    public void setOnChartClickedListener(OnChartClickedListener onChartClickedListener) {
        this.onChartClickedListener = onChartClickedListener;
    }

    public void removeOnChartClickedListener() {
        this.onChartClickedListener = null;
    }

    public interface GestureObserver {
        void showHighlight(MotionEvent me);

        void hideHighlight();
    }

    /**
     * Calls observers by index in registration order. The unregister override returns quietly on a
     * null or unregistered observer, where android.database.Observable would throw.
     */
    public final class GestureObservable extends Observable<GestureObserver> {
        public void showHighlight(MotionEvent me) {
            for (int i = 0; i < mObservers.size(); i++)
                mObservers.get(i).showHighlight(me);
        }

        public void hideHighlight() {
            for (int i = 0; i < mObservers.size(); i++)
                mObservers.get(i).hideHighlight();
        }

        @Override
        public void unregisterObserver(GestureObserver observer) {
            if (observer == null) {
                return;
            }
            // Locks the same list that the base Observable locks in registerObserver.
            synchronized (mObservers) {
                int index = mObservers.indexOf(observer);
                if (index != -1) {
                    mObservers.remove(index);
                }
            }
        }
    }
}
