/*
 * Base for one index's settings panel. Subclasses supply the layout, fill in their controls in
 * init, restore defaults in resetIndexSetting and reload values in updateIndexValuesFromConfig.
 * initView inflates the layout once, wires the confirm, cancel and reset buttons, calls init and
 * then applies theme colours; getView returns null until initView has run. Confirm and cancel
 * clicks go first to the registered IndexSettingObservers, then to chartListener. Reset runs
 * resetIndexSetting and reports only to chartListener.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.database.Observable;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortevio.chart.ChartFragment;
import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.util.DeviceUtil;
import com.nortevio.chart.widget.AddOrSubtractButtonLayout;

/**
 *
 * K线图指标的具体设置的逻辑
 */
public abstract class IndexSettingBaseAdapter {

    /**
     * Optional: every use is null-checked, so clicks still reach the observers when it is unset.
     */
    public ChartFragment.ChartListener chartListener;

    protected Context context;

    protected int background;

    protected View indexSettingView;

    protected String indexName;

    /**
     * Makes initView run its body only once per adapter, so the layout is inflated and the
     * listeners are attached a single time.
     */
    private boolean initialed;

    public void setChartListener(ChartFragment.ChartListener chartListener) {
        this.chartListener = chartListener;
    }

    protected OnIndexSettingChangedListener onIndexSettingChangedListener;

    public void setOnIndexSettingChangedListener(OnIndexSettingChangedListener listener) {
        onIndexSettingChangedListener = listener;
    }

    public interface OnIndexSettingChangedListener {
        void onIndexSettingChanged(String indexName);
    }

    public final View getView() {
        return indexSettingView;
    }

    public IndexSettingBaseAdapter(Context context, String indexName) {
        this.context = context;
        this.indexName = indexName;
    }

    public void initView() {
        if (!initialed) {
            initialed = true;
            // Held as a final local so the lambdas below call the notify methods on this adapter.
            final IndexSettingBaseAdapter indexSettingBaseAdapter = getInstance();
            // Inflated with no parent, so the root's layout parameters from XML are not applied
            // until a caller adds the view to a container.
            indexSettingView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
            //确认按钮的点击事件
            Button confirm = (Button) indexSettingView.findViewById(R.id.btn_confirm);
            // Observers are notified before chartListener, so they can act on the confirmed values
            // first.
            confirm.setOnClickListener(v -> {
                //设置确认按钮的点击事件
                indexSettingBaseAdapter.notifyConfirmClicked();
                if (chartListener != null) {
                    chartListener.onIndexSettingButtonClick(AddOrSubtractButtonLayout.IndexSettingButtonType.SettingConfirm);
                }
            });
            Button cancel = (Button) indexSettingView.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(v -> {
                //设置取消按钮的点击事件
                indexSettingBaseAdapter.notifyCancelClicked();
                if (chartListener != null) {
                    chartListener.onIndexSettingButtonClick(AddOrSubtractButtonLayout.IndexSettingButtonType.SettingCancel);
                }
            });
            // Does the same as reset(); observers are not told about resets.
            Button reset = (Button) indexSettingView.findViewById(R.id.btn_reset);
            reset.setOnClickListener(v -> {
                //设置重置按钮的点击事件
                resetIndexSetting();
                if (chartListener != null) {
                    chartListener.onIndexSettingButtonClick(AddOrSubtractButtonLayout.IndexSettingButtonType.SettingDefault);
                }
            });
            // Runs after the buttons are wired and before theming, so init can look up views in
            // indexSettingView. The theme background set next replaces any root background colour
            // that init sets.
            init();
            //设置整体的背景颜色
            ThemeConfig.IndexSetting indexSettingConfig = ThemeConfig.themeConfig.indexSetting;
            indexSettingView.setBackgroundColor(indexSettingConfig.background);
            //设置指标的名称
            TextView tvIndexName = (TextView) indexSettingView.findViewById(R.id.tv_index_name);
            tvIndexName.setTextColor(indexSettingConfig.index_name_color);
            //重置按钮的逻辑
            float rad = DeviceUtil.dp2px(context.getResources(), 5.0F);
            PaintDrawable pdReset = new PaintDrawable(indexSettingConfig.reset_btn_background);
            pdReset.setCornerRadius(rad);
            reset.setBackgroundDrawable(pdReset);
            reset.setTextColor(indexSettingConfig.reset_btn_color);
            //取消按钮
            PaintDrawable pdCancel = new PaintDrawable(indexSettingConfig.cancel_btn_background);
            pdCancel.setCornerRadius(rad);
            cancel.setBackgroundDrawable(pdCancel);
            cancel.setTextColor(indexSettingConfig.cancel_btn_color);
        }
    }

    /**
     * Lets code outside the panel trigger the same reset as the button, with the same
     * chartListener report.
     */
    public void reset() {
        //设置重置按钮的点击事件
        resetIndexSetting();
        if (chartListener != null) {
            chartListener.onIndexSettingButtonClick(AddOrSubtractButtonLayout.IndexSettingButtonType.SettingDefault);
        }
    }

    protected abstract int getLayoutRes();

    protected abstract void init();

    protected abstract void resetIndexSetting();

    public void setBackground(int res) {
        this.background = res;
    }

    private IndexSettingBaseAdapter getInstance() {
        return this;
    }

    public abstract void updateIndexValuesFromConfig();

    /**
     * Observers are kept per adapter, so each settings panel has its own listener list.
     */
    private final IndexSettingObservable observable = new IndexSettingObservable();

    public void registerObserver(IndexSettingObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(IndexSettingObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * 通知确认按钮点击
     */
    public void notifyConfirmClicked() {
        observable.onConfirmClicked();
    }

    /**
     * 通知取消按钮点击
     */
    public void notifyCancelClicked() {
        observable.onCancelClicked();
    }

    /**
     * An inner class, so getInstance here refers to the enclosing adapter, which is passed to each
     * observer.
     */
    public final class IndexSettingObservable extends Observable<IndexSettingObserver> {

        public void onConfirmClicked() {
            // Observers are called in registration order, without taking the mObservers lock.
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onConfirmClicked(getInstance());
            }
        }

        public void onCancelClicked() {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).onCancelClicked(getInstance());
            }
        }
    }

    /**
     * 指标设置的监听
     */
    public interface IndexSettingObserver {
        /**
         * Both callbacks receive the adapter that raised them, so one observer can serve several
         * settings panels.
         */
        void onConfirmClicked(IndexSettingBaseAdapter adapter);

        void onCancelClicked(IndexSettingBaseAdapter adapter);
    }
}
