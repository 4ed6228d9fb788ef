/*
 * A two-state text button that flips between a pair of labels on each click and reports the new
 * label. It starts on first with a blue background. A click compares the shown text with first to
 * decide which label comes next, sets that label, and passes the view and the label to the
 * listener if one is set. setGroupText replaces both labels.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LimitSellTextView extends TextView {


        private String first = "设置";
        private String second = "关闭";

        private OnToggledListener onToggledListener;

        public LimitSellTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setText(first);
            setBackgroundResource(R.drawable.bg_text_blue_normal);
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The trace engine's enter and exit calls wrap the whole click handling.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The state is read from the displayed text, not from a flag. If outside code
                    // sets any text other than first, the next click switches to first.
                    if (getText().equals(first)) {
                        setText(second);
                        if (onToggledListener != null) {
                            onToggledListener.onToggled(LimitSellTextView.this, second);
                        }
                    } else {
                        setText(first);
                        if (onToggledListener != null) {
                            onToggledListener.onToggled(LimitSellTextView.this, first);
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }


        /**
         * 设置两种状态的文字
         *
         * @param first  初始状态的文字
         * @param second 切换后的文字
         */
        public void setGroupText(String first, String second) {
            // Resets the display to the new first label without calling the listener.
            this.first = first;
            this.second = second;
            setText(first);
        }

        /**
         * 设置切换监听
         *
         * @param onToggledListener onToggledListener
         */
        public void setOnToggledListener(OnToggledListener onToggledListener) {
            this.onToggledListener = onToggledListener;
        }

        public interface OnToggledListener {
            void onToggled(LimitSellTextView toggleView, String text);
        }
    }
