/*
 * Callback contract for an index tab strip: a switch between indexes, a change to an index's
 * settings, and a request to show an index's settings screen. DEFAULT implements all three
 * callbacks by writing a debug log only.
 */
package com.nortevio.chart.widget;

import android.util.Log;

public interface OnIndexChangedListener {

    /**
     * A ready-made implementation for callers that need no reaction. Each call only writes a debug
     * log with its arguments.
     */
    OnIndexChangedListener DEFAULT = new OnIndexChangedListener() {
        @Override
        public void onIndexSwitched(String previousIndex, String currentIndex) {
            Log.d("OnIndexChangedListener", "===previousIndex: " + previousIndex + ", currentIndex: " + currentIndex);
        }
        @Override
        public void onIndexSettingChanged(String indexName) {
            Log.d("OnIndexChangedListener", "===indexName: " + indexName);
        }
        @Override
        public void onShowIndexSetting(String indexName) {
            Log.d("onShowIndexSetting", "===indexName: " + indexName);
        }
    };

    /**
     * 切换指标
     * @param previousIndex 上一次选中的指标
     * @param currentIndex 当前选择的指标
     */
    void onIndexSwitched(String previousIndex, String currentIndex);

    /**
     * 设置值发生了改变
     */
    void onIndexSettingChanged(String indexName);


    /**
     * 显示指标设置界面
     */
    void onShowIndexSetting(String indexName);
}
