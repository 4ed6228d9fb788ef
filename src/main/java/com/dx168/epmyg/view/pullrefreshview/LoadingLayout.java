/*
 * A pull-to-refresh header or footer whose only content is a centred TextView of fixed height.
 * setState records the state and rebuilds the text from it, appending the last-updated label on a
 * header. onPull fades that text by how far the layout is open. getContentSize gives the height
 * the owner treats as fully open.
 */
package com.dx168.epmyg.view.pullrefreshview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The header or footer of a pull-to-refresh view: one line of text that says what releasing,
 * waiting or scrolling on will do, with the time of the last update under the header's.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private static final int CONTENT_HEIGHT_DP = 50;

    private final boolean header;
    private final TextView textView;
    private final int contentSize;
    private State state = State.NONE;
    private CharSequence lastUpdatedLabel;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        this.header = header;
        // 50dp in pixels, e.g. 150 at density 3; the owner uses it both as the release threshold
        // and as the height held while refreshing.
        contentSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xff666666);
        // Pinned to the bottom at full height, so a partly opened layout shows the lower part of
        // the text first.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, contentSize, Gravity.BOTTOM));
        // Sets the starting text; state is NONE until this point.
        setState(State.RESET);
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        this.state = state;
        String text;
        switch (state) {
            case RELEASE_TO_REFRESH:
                text = "松开立即刷新";
                break;
            case REFRESHING:
            case LOADING:
                text = "正在加载…";
                break;
            case NO_MORE_DATA:
                text = "没有更多数据了";
                break;
            // RESET, PULL_TO_REFRESH and the remaining states show the pull hint, which differs
            // between header and footer.
            default:
                text = header ? "下拉刷新" : "上拉加载更多";
                break;
        }
        if (header && lastUpdatedLabel != null && lastUpdatedLabel.length() > 0) {
            text = text + "\n最后更新：" + lastUpdatedLabel;
        }
        textView.setText(text);
    }

    /**
     * The text fades in as the layout is pulled out, fully shown from its own height on.
     */
    @Override
    public void onPull(float scaleOfLayout) {
        // Example: a layout pulled to half its content size gives scale 0.5 and alpha 0.5;
        // anything at or past 1 stays at 1.
        textView.setAlpha(Math.min(1f, scaleOfLayout));
    }

    @Override
    public int getContentSize() {
        return contentSize;
    }

    void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        // Reapplies the current state so the new label shows at once.
        setState(state);
    }
}
