/*
 * Shows up to three analyst entries side by side, each with an image, a main text and a sub text,
 * and opens a web page when an entry that has a jump id is tapped. The constructor inflates the
 * layout into this view and then caches the twelve child views, so setData only works after
 * construction. setData fills each column from the matching slot of the bean. A null slot hides
 * that column but keeps its space, and a null bean leaves every column unchanged.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.bean.AnalystPageBean;
import com.dx168.epmyg.utils.BehaviorManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 分析师三列界面
 *
 */

public class AnalystLayoutView extends LinearLayout {
    /**
     * Each group of four fields belongs to one column: its container, image, main text and sub
     * text. They stay null until initView runs.
     */
    private LinearLayout fl_left;
    private ImageView iv_left;
    private TextView tv_left;
    private TextView tv_left_sub;
    private LinearLayout fl_middle;
    private ImageView iv_middle;
    private TextView tv_middle;
    private TextView tv_middle_sub;
    private LinearLayout fl_right;
    private ImageView iv_right;
    private TextView tv_right;
    private TextView tv_right_sub;
    private Context context;

    public AnalystLayoutView(Context context) {
        this(context, null);
    }

    public AnalystLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so inflation and view lookup happen
     * once whichever constructor the framework or caller uses.
     */
    public AnalystLayoutView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as the root adds the layout's children to this LinearLayout itself,
        // which is what lets initView find them with findViewById. Swapping the two calls would
        // leave every field null.
        LayoutInflater.from(context).inflate(R.layout.view_analyst_layout, this);
        initView();

    }

    /**
     * Looks each child up by id once so setData can reuse the references. A cast fails at runtime
     * if the layout uses a different widget type for any of these ids.
     */
    private void initView() {
        fl_left = (LinearLayout) findViewById(R.id.ll_analyst_left);
        iv_left = (ImageView) findViewById(R.id.iv_analyst_left);
        tv_left = (TextView) findViewById(R.id.tv_analyst_left_main);
        tv_left_sub = (TextView) findViewById(R.id.tv_analyst_left_sub);

        fl_middle = (LinearLayout) findViewById(R.id.ll_analyst_middle);
        iv_middle = (ImageView) findViewById(R.id.iv_analyst_middle);
        tv_middle = (TextView) findViewById(R.id.tv_analyst_middle_main);
        tv_middle_sub = (TextView) findViewById(R.id.tv_analyst_middle_sub);

        fl_right = (LinearLayout) findViewById(R.id.ll_analyst_right);
        iv_right = (ImageView) findViewById(R.id.iv_analyst_right);
        tv_right = (TextView) findViewById(R.id.tv_analyst_right_main);
        tv_right_sub = (TextView) findViewById(R.id.tv_analyst_right_sub);
    }

    /**
     * Each non-null slot gets the same steps: load its image, set both texts and replace the
     * column's click listener. Only the else branches change visibility, so a column hidden by an
     * earlier call stays invisible even if a later call supplies data for it.
     */
    public void setData(final AnalystPageBean data) {
        if (data != null) {
            if (data.getLeft() != null) {
                // The image loader fetches the URL and sets it on iv_left when ready, so the text
                // may appear before the picture.
                ImageLoader.getInstance().displayImage(data.getLeft().getImageUrl(), iv_left);
                tv_left.setText(data.getLeft().getText());
                tv_left_sub.setText(data.getLeft().getDescription());
                // The listener captures the final data parameter and reads data.getLeft() when
                // clicked. It therefore acts on the bean passed to the latest setData call.
                fl_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The enter and exit calls bracket the handler for click tracing. Exit
                        // must stay the last statement so every enter is paired.
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The click is logged before the jump-id check, so taps on entries without
                        // a target are still recorded, with the description as the position.
                        BehaviorManager.get().click("明星分析师", "skip", "position:" + data.getLeft().getDescription());
                        // TextUtils.isEmpty treats null and "" alike. In both cases the tap is
                        // only logged; otherwise the web activity opens with the fixed title and
                        // this id.
                        if (!TextUtils.isEmpty(data.getLeft().getJumpId())) {
                            BridgeWebViewActivity.start(getContext(), "明星分析师",data.getLeft().getJumpId());
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the column's width, so the remaining columns
                // keep their positions.
                fl_left.setVisibility(INVISIBLE);
            }
            // The middle column repeats the left column's steps with its own slot and views.
            if (data.getMiddle() != null) {
                ImageLoader.getInstance().displayImage(data.getMiddle().getImageUrl(), iv_middle);
                tv_middle.setText(data.getMiddle().getText());
                tv_middle_sub.setText(data.getMiddle().getDescription());
                fl_middle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        BehaviorManager.get().click("明星分析师", "skip", "position:" + data.getMiddle().getDescription());
                        if (!TextUtils.isEmpty(data.getMiddle().getJumpId())) {
                            BridgeWebViewActivity.start(getContext(), "明星分析师",data.getMiddle().getJumpId());
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                fl_middle.setVisibility(INVISIBLE);
            }
            // The right column repeats the same steps with its own slot and views.
            if (data.getRight() != null) {
                ImageLoader.getInstance().displayImage(data.getRight().getImageUrl(), iv_right);
                tv_right.setText(data.getRight().getText());
                tv_right_sub.setText(data.getRight().getDescription());
                fl_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        BehaviorManager.get().click("明星分析师", "skip", "position:" + data.getRight().getDescription());
                        if (!TextUtils.isEmpty(data.getRight().getJumpId())) {
                            BridgeWebViewActivity.start(getContext(), "明星分析师",data.getRight().getJumpId());
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                fl_right.setVisibility(INVISIBLE);
            }

        }
    }

}
