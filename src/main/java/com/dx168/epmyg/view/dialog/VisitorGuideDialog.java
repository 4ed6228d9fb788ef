/*
 * Shows a visitor guide that cannot be cancelled and moves forward each time its container is
 * tapped. On the first tap it closes at once, unless setVisitorGuideHeight marked a teacher plan.
 * In that case it hides the more-function panel, sizes the plan area to the stored height, shows
 * the teacher plan and tells the listener true. Every later tap tells the listener false and
 * closes. Call setVisitorGuideHeight and setOnActionListener before the first tap, since the
 * listener is called with no null check.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dx168.epmyg.R;
import com.dx168.framework.utils.SPUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 游客引导窗 第一次点击时 如果有教师方案 就展示教师方案 没有则直接销毁
 * 之后的点击通知监听并销毁
 */
public class VisitorGuideDialog extends Dialog {

    /** 教师方案引导视图占用的屏幕的高度 */
    private int teacherPlanHeight;

    private OnActionListener mOnActionListener;

    public interface OnActionListener {
        //是否开启下一个视图
        void onEvent(boolean isOpenNext);
    }

    private final LinearLayout ll_more_function;
    private final LinearLayout rl_teacher_plan;
    private final LinearLayout ll_plan;
    private final ImageView iv_button;

    private boolean isTeacherPlanShow = false;
    private int clickCount;

    public VisitorGuideDialog(Context context) {
        super(context, R.style.Dialog);
        // The no-title feature has to be requested before setContentView adds content, so these
        // two steps cannot swap.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        setContentView(R.layout.dialog_visitor_guide);
        // Back presses do not close the guide; only container taps or a direct dismiss call do.
        setCancelable(false);
        ll_more_function = (LinearLayout) findViewById(R.id.ll_more_function);
        rl_teacher_plan = (LinearLayout) findViewById(R.id.rl_teacher_plan);
        ll_plan = (LinearLayout) findViewById(R.id.ll_plan);
        iv_button = (ImageView) findViewById(R.id.iv_button);

        FrameLayout fl_container = (FrameLayout) findViewById(R.id.fl_container);
        fl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Incremented before click(), so the first tap is handled as case 1, the second as
                // case 2, and so on.
                clickCount ++;
                click();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /** true 代表有教师方案 false 代表没有 true 之后代表 教师方案占用屏幕 height 的高度 */
    public void setVisitorGuideHeight(boolean isShow, int height) {
        isTeacherPlanShow = isShow;
        // A false call keeps whatever height an earlier true call stored.
        if (isTeacherPlanShow) teacherPlanHeight = height;
    }

    private void click(){
        switch (clickCount){
            case 1:
                if(!isTeacherPlanShow){ //没有教师方案 直接销毁
                    dismiss();
                }else{
                    ll_more_function.setVisibility(View.GONE);

                    ViewGroup.LayoutParams layoutParams = ll_plan.getLayoutParams();
                    // For example, a stored height of 300 makes the plan area exactly 300 tall,
                    // matching the screen space the teacher plan takes.
                    layoutParams.height = teacherPlanHeight;
                    ll_plan.setLayoutParams(layoutParams);

                    rl_teacher_plan.setVisibility(View.VISIBLE);
                    mOnActionListener.onEvent(true);
                }
                break;
            case 2:
                mOnActionListener.onEvent(false);
                dismiss();
                break;
            default:
                mOnActionListener.onEvent(false);
                dismiss();
                break;
        }
    }

    /**
     * The guide's button picture, which the caller loads (the WPB button image).
     */
    public ImageView getImageButton() {
        return iv_button;
    }

    public void setOnActionListener(OnActionListener listener){
        this.mOnActionListener = listener;
    }

    @Override
    public void dismiss() {
        // Written before super.dismiss() on every close path, including the first-tap close when
        // there is no teacher plan.
        SPUtils.put(getContext(), "hasVisitorGuideDialogShown", true);
        super.dismiss();

    }
}
