/*
 * Shows a teacher's trade plan card and requests fresh data on every onResume. getUserTradePlan
 * fetches a TradePlanTeacher for the logged-in user's token. On code 1 it either shows an ad image
 * when indexAdImgUrl is set, or fills in the teacher name and avatar and then shows one message or
 * a pager of bids. Each branch sets roomId, the shared state that onClick passes to LiveActivity
 * when any of the five clickable views is tapped. The views must be bound and initView must have
 * created the adapter before a response arrives.
 */
package com.dx168.epmyg.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.adapter.TeacherTradePlanAdapter;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.TradePlanBean;
import com.dx168.epmyg.bean.TradePlanTeacher;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.utils.AndroidUtil;
import com.dx168.framework.dxrpc.BindFragmentOperator;
import com.dx168.framework.utils.DimensionPixelUtil;
import com.dx168.framework.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
@NBSInstrumented
public class MainBottomTradePlanFragment extends BaseFragment {

    @Bind(R.id.iv_teacher_head)
    CircleImageView ivTeacherHead;
    @Bind(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @Bind(R.id.tv_teacher_point)
    TextView tvTeacherPoint;
    @Bind(R.id.gallery_trade)
    ViewPager galleryTrade;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_point_detail)
    TextView tvPointDetail;
    @Bind(R.id.layoutPoint)
    RelativeLayout layoutPoint;
    @Bind(R.id.layoutTrade)
    RelativeLayout layoutTrade;
    @Bind(R.id.layoutTradeParent)
    LinearLayout layoutTradeParent;
    @Bind(R.id.ivMarketPic)
    ImageView ivMarketPic;
    @Bind(R.id.layoutMore)
    RelativeLayout layoutMore;
    @Bind(R.id.line_dddddd_horizontal)
    View lineDdddddHorizontal;
    @Bind(R.id.loadingProgress)
    View loadingProgress;

    /**
     * Set in onAttach and used for the adapter, the dp-to-pixel conversions and the LiveActivity
     * intent.
     */
    private Context mContext;
    private TeacherTradePlanAdapter tradePlanAdapter;
    private TradePlanTeacher tradePlanTeacher;
    /**
     * Null until the first successful response, so a tap before then sends a null "id" extra.
     */
    private String roomId;

    /**
     * Optional host callback, told of each code-1 response before the views are updated.
     */
    private Listener listener;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_main_bottom_trade_plan, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Runs after binding because initView uses galleryTrade and tvTeacherPoint directly.
        initView();
    }


    private void initView() {
        // The pager starts out empty; showBindTradeWithOrders later replaces this list through
        // setData.
        List<TradePlanBean> tradeList = new ArrayList<>();

        // Keeps up to three pages alive on each side of the current page, with an 8dp gap between
        // pages.
        galleryTrade.setOffscreenPageLimit(3);
        galleryTrade.setPageMargin((int) DimensionPixelUtil.dip2px(mContext, 8));

        tradePlanAdapter = new TeacherTradePlanAdapter(mContext, tradeList);
        galleryTrade.setAdapter(tradePlanAdapter);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on afterwards.
        tvTeacherPoint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTeacherPoint.getPaint().setAntiAlias(true);
    }

    public void setViewpagerCurrentItemToFirst() {
        galleryTrade.setCurrentItem(0);
    }

    @Override
    @OnClick({R.id.layoutMore, R.id.layoutPoint, R.id.btn_ask_teacher,
            R.id.tv_teacher_point, R.id.tv_point_detail})
    public void onClick(View view) {
        // The trace enter and exit calls bracket the whole click, so exit runs only after
        // startActivity.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Every clickable view opens the same screen; only the current roomId changes what is
        // shown.
        Intent intent = new Intent(mContext, LiveActivity.class);
        intent.putExtra("isLiveList", false);
        intent.putExtra("id", roomId);
        startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void getUserTradePlan() {
        DX168API.get().getUserTradePlan(LoginUser.get().getToken())
                .lift(new BindFragmentOperator<>(this))
                .subscribe(new DX168Subscriber<TradePlanTeacher>() {
                    @Override
                    public void onFailure(Throwable e) {
                        Logger.e(e.getMessage());
                    }

                    @Override
                    public void onSuccess(int code, String message, TradePlanTeacher result) {
                        // Any other code leaves the views, roomId and listener untouched.
                        if (code == 1) {
                            if (listener != null) {
                                listener.onLoadTradePlanSuccess();
                            }
                            tradePlanTeacher = result;
                            // The top-level roomId is a fallback; either list branch below
                            // overwrites it.
                            roomId = result.roomId;
                            // A non-empty ad image URL takes precedence over the teacher details
                            // and the list.
                            if (!TextUtils.isEmpty(tradePlanTeacher.indexAdImgUrl)) {
                                showMarketPic();
                            } else {
                                //显示列表
                                if (!TextUtils.isEmpty(MainBottomTradePlanFragment.this.tradePlanTeacher.teacherName)) {
                                    // A name longer than 7 characters is cut to its first 7 plus
                                    // "...", so "ABCDEFGHI" becomes "ABCDEFG...". An empty name
                                    // leaves the old text in place.
                                    MainBottomTradePlanFragment.this.tvTeacherName.setText(MainBottomTradePlanFragment.this.tradePlanTeacher.teacherName.length() > 7 ?
                                            String.format("%s...", MainBottomTradePlanFragment.this.tradePlanTeacher.teacherName.substring(0, 7)) :
                                            MainBottomTradePlanFragment.this.tradePlanTeacher.teacherName);
                                }
                                ImageLoader.getInstance().displayImage(MainBottomTradePlanFragment.this.tradePlanTeacher.logoURL, ivTeacherHead);
                                lineDdddddHorizontal.setVisibility(View.VISIBLE);
                                layoutTradeParent.setVisibility(View.VISIBLE);
                                layoutMore.setVisibility(View.GONE);

                                // newMessage wins when both are present; if neither is present,
                                // layoutTrade and layoutPoint keep their earlier visibility.
                                if (tradePlanTeacher.newMessage != null) {
                                    showBindTradeNoOrders();
                                } else if (tradePlanTeacher.bidList != null && tradePlanTeacher.bidList.size() != 0) {
                                    showBindTradeWithOrders();
                                }
                            }
                        }
                    }
                });
    }

    private void showMarketPic() {
        lineDdddddHorizontal.setVisibility(View.GONE);
        layoutMore.setVisibility(View.VISIBLE);
        layoutTradeParent.setVisibility(View.GONE);
        DisplayMetrics metrics=AndroidUtil.getDisplayMetrics(mContext);
        // The image is 20dp narrower than the screen and keeps a 710:186 ratio. On a 1080px screen
        // where 20dp is 60px, the width is 1020 and the height is 1020*186/710, which integer
        // division truncates to 267.
        int okWidth=metrics.widthPixels-AndroidUtil.dip2px(mContext, 20);
        int height=okWidth*186/710;
        AndroidUtil.resetViewSize(ivMarketPic,okWidth,height);
        // The picture is drawn with 5dp rounded corners, and the progress view shows from the
        // start of loading until it completes.
        ImageLoader.getInstance().displayImage(tradePlanTeacher.indexAdImgUrl, ivMarketPic, new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(AndroidUtil.dip2px(mContext, 5)))
                .build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                loadingProgress.setVisibility(View.GONE);
            }
        });
    }

    private void showBindTradeNoOrders() {
        layoutTrade.setVisibility(View.GONE);
        layoutPoint.setVisibility(View.VISIBLE);
        roomId = tradePlanTeacher.newMessage.roomId;
        // The pattern has no year, and Date treats createTime as epoch milliseconds, formatted in
        // the device's default time zone.
        DateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        tvTime.setText(format.format(new Date(tradePlanTeacher.newMessage.createTime)));
        tvPointDetail.setText(tradePlanTeacher.newMessage.content);
        // Lets long message content scroll inside tvPointDetail.
        tvPointDetail.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void showBindTradeWithOrders() {
        layoutTrade.setVisibility(View.VISIBLE);
        layoutPoint.setVisibility(View.GONE);
        // Taps open the first bid's room; the caller only gets here when bidList is non-null and
        // non-empty.
        roomId = tradePlanTeacher.bidList.get(0).roomId;
        tradePlanAdapter.setData(tradePlanTeacher.bidList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting on each resume refreshes the card whenever the user returns to the screen.
        getUserTradePlan();
    }


    public void setLayoutMoreBg(boolean isFirst) {
        // true selects dialog_bg and false selects white_f8; layoutMore must already be bound.
        layoutMore.setBackgroundResource(isFirst ? R.color.dialog_bg : R.color.white_f8);
    }

    public interface Listener {
        void onLoadTradePlanSuccess();
    }
}
