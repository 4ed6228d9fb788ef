/*
 * A header bar that steps through a list of categories with left and right arrows. It shows the
 * current category's name and tells a listener the new index. The two-argument constructor
 * inflates view_quotedetail and binds the annotated fields with ButterKnife; the one-argument
 * constructor does neither, so its fields stay null. The arrows do nothing until setIndexAndNames
 * installs their click handlers. Each move and each back press is reported through BehaviorManager
 * with a label chosen from the first category's id.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortevio.quotation.Category;
import com.dx168.epmyg.R;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.epmyg.utils.TradeUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class QuoteDetailView extends RelativeLayout {

    @Bind(R.id.tv_current_category)
    TextView tv_current_category;
    @Bind(R.id.iv_left)
    ImageView iv_left;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.ll_back)
    LinearLayout ll_back;
    @Bind(R.id.back_arrow)
    ImageView back_arrow;
    private int currentIndex;
    private OnCategoryChangeListener onCategoryChangeListener;
    /**
     * Starts empty, so the back-press report finds nothing to read until setIndexAndNames supplies
     * a list.
     */
    private List<Category> categoryList = new ArrayList<>();

    public QuoteDetailView(Context context) {
        super(context);
    }

    public QuoteDetailView(Context context, AttributeSet attrs){
        super(context, attrs);
        inflate(context, R.layout.view_quotedetail, this);
        // Must follow inflate, because binding looks up ids among the inflated children.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

    }

    /**
     * A null or empty list returns early and leaves the index, list and handlers unchanged. The
     * list reference is kept, not copied. Only an arrow at an end is disabled here, and neither
     * arrow is re-enabled. Example: index 0 of a 3-item list disables left; one right click then
     * makes currentIndex 1, with both arrows enabled.
     */
    public void setIndexAndNames(int index, List<Category> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (index == 0) {
            iv_left.setEnabled(false);
        }else if (index == list.size()-1) {
            iv_right.setEnabled(false);
        }
        currentIndex = index;
        categoryList = list;
        tv_current_category.setText(categoryList.get(currentIndex).name);
        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The bound check keeps the index at 0 or above, whatever the arrow's enabled
                // state. Moving left always leaves at least one item to the right, so the right
                // arrow is re-enabled.
                if (currentIndex>0) {
                    iv_right.setEnabled(true);
                    currentIndex--;
                    tv_current_category.setText(categoryList.get(currentIndex).name);
                    if (onCategoryChangeListener != null) {
                        onCategoryChangeListener.onCheckedChanged(currentIndex);
                    }
                    // Reaching the first item disables the left arrow, so another left click is
                    // not needed to stop.
                    if (currentIndex == 0) {
                        iv_left.setEnabled(false);
                    }
                    // The label depends on the first category's id, not the current one; the
                    // Tianjin check runs before the supported-trade check, and anything else
                    // counts as reference quotes.
                    BehaviorManager.get().click(TradeUtil.isTJTradeCategory(categoryList.get(0).id) ? "天津贵金属-切换" : TradeUtil.isSupportTradeCategory(categoryList.get(0).id) ? "广东贵金属-切换" : "参考报价-切换", "click", "position:品种切换左箭头");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        iv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Mirrors the left handler: the index never goes past size - 1, and moving right
                // re-enables the left arrow.
                if (currentIndex<categoryList.size()-1) {
                    iv_left.setEnabled(true);
                    currentIndex++;
                    tv_current_category.setText(categoryList.get(currentIndex).name);
                    if (onCategoryChangeListener != null) {
                        onCategoryChangeListener.onCheckedChanged(currentIndex);
                    }
                    if (currentIndex == categoryList.size()-1) {
                        iv_right.setEnabled(false);
                    }
                    BehaviorManager.get().click(TradeUtil.isTJTradeCategory(categoryList.get(0).id) ? "天津贵金属-切换" : TradeUtil.isSupportTradeCategory(categoryList.get(0).id) ? "广东贵金属-切换" : "参考报价-切换", "click", "position:品种切换右箭头");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * A null listener leaves any existing back handler in place. The wrapper calls the caller's
     * listener first and reports the click afterwards.
     */
    public void setBackArrowClickListener(final OnClickListener onClickListener) {
        if (onClickListener != null) {
            ll_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onClickListener.onClick(v);
                    // Reads categoryList.get(0), so the report is skipped before a non-empty
                    // setIndexAndNames.
                    if (!categoryList.isEmpty()) {
                        BehaviorManager.get().click(TradeUtil.isTJTradeCategory(categoryList.get(0).id) ? "天津贵金属-切换" : TradeUtil.isSupportTradeCategory(categoryList.get(0).id) ? "广东贵金属-切换" : "参考报价-切换", "click", "position:返回");
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * May be set before or after setIndexAndNames, since the arrow handlers read the field at
     * click time.
     */
    public void setOnCategoryChangeListener(OnCategoryChangeListener onCategoryChangeListener) {
        this.onCategoryChangeListener = onCategoryChangeListener;
    }

    public interface OnCategoryChangeListener {
        void onCheckedChanged(int index);
    }
}
