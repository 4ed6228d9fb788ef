/*
 * Renders the home-page top carousel of promotional images plus three shortcut links. onCreateView
 * builds the views and subscribes to the main-page-visible event. The carousel is loaded only when
 * that event fires: updateBanner parses the server's vos array into JumpInfo items via
 * onGetDataFromServer and pushes them with banner.update. GlideImageLoader draws each item's image
 * URL through Universal Image Loader, and onStart and onStop start and stop auto-play with the
 * fragment's lifecycle. OnBannerClick routes a tapped item by its jump type to a web page, share
 * page, history article, chat, live room or account opening screen, while the shortcut TextViews
 * each open a fixed web page.
 */
package com.dx168.epmyg.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.HistoryArticleWebViewActivity;
import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.activity.ShareWebViewActivity;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.JumpInfo;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.AndroidUtil;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.framework.dxrpc.BindFragmentOperator;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;
import com.dx168.framework.utils.EventEmitter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;

/**
 * The fragment is its own listener for shortcut clicks, EventEmitter events and banner taps.
 */
@NBSInstrumented
public class MainBannerFragment extends BaseFragment implements View.OnClickListener,EventEmitter.OnEventListener, OnBannerListener {
    //轮播图
    private Banner banner ;

    private TextView safe ;
    private TextView newbee;
    private TextView service;
    /**
     * The request in flight, cancelled before each new one.
     */
    private Subscription bannerSubscription;
    /**
     * Empty list handed to the banner at start; updateBanner compares fresh results against it,
     * and OnBannerClick reads the tapped entry from it.
     */
    private List<JumpInfo> jumpInfoList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_banner, container, false);
        initView(view);
        // No fetch happens here, so the banner stays empty until the first visibility event
        // triggers updateBanner.
        EventEmitter.getDefault().register(this, YGEvent.MAIN_FRAGMENT_VISIBLE, this);
        return view;
    }

    private void initView(View view) {
        safe = view.findViewById(R.id.tv_safe);
        newbee = view.findViewById(R.id.tv_newbee);
        service = view.findViewById(R.id.tv_service);
        safe.setOnClickListener(this);
        newbee.setOnClickListener(this);
        service.setOnClickListener(this);
        banner = view.findViewById(R.id.banner);
        // Pages advance every 5000 ms.
        banner.setDelayTime(5000).setImageLoader(new GlideImageLoader()).setImages(jumpInfoList)
                .setOnBannerListener(this)
                .setIndicatorGravity(6)
                .start();
        int picWidth = AndroidUtil.getDisplayMetrics(getContext()).widthPixels;
        // Keeps a 750:320 aspect ratio at full screen width, and multiplying before dividing
        // limits rounding. For example, a 1080-pixel width gives 345600 / 750, which is 460 pixels
        // high after integer division.
        int picHeight = 320 * picWidth / 750;
        AndroidUtil.resetViewSize(banner,picWidth,picHeight);
    }


    @Override
    public void onStart() {
        super.onStart();
        // banner is null until initView has run, hence the check.
        if(banner != null){
            banner.startAutoPlay();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the carousel while the fragment is stopped.
        if(banner != null){
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object result) {
        if (eventKey == YGEvent.MAIN_FRAGMENT_VISIBLE) {
            updateBanner();
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each shortcut logs a click under its own position label before opening its web page.
        switch (v.getId()){
            case R.id.tv_service:
                BehaviorManager.get().click("快捷入口","skip","position:服务体系");
                BridgeWebViewActivity.start(getContext(), "服务体系",YGUtil.getServiceURL());
                break;
            case R.id.tv_safe:
                BehaviorManager.get().click("快捷入口","skip","position:安全保障");
                BridgeWebViewActivity.start(getContext(), "安全保障",YGUtil.getSafeURL());
                break;
            case R.id.tv_newbee:
                BehaviorManager.get().click("快捷入口","skip","position:新手教程");
                BridgeWebViewActivity.start(getContext(), "新手教程",YGUtil.getNewbeeURL());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //自定义图片加载器
    class GlideImageLoader extends ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches the image to the banner size set in initView.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }


        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            JumpInfo jumpInfo = null;
            if (path instanceof JumpInfo) {
                jumpInfo = (JumpInfo) path;
            }
            // Items that are not JumpInfo, or that have an empty image URL, leave the view blank.
            if (jumpInfo != null && !TextUtils.isEmpty(jumpInfo.getImageUrl())) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                        .displayImage(jumpInfo.getImageUrl(), imageView);
            }
        }
    }

    private void updateBanner() {
        // Cancels any earlier request so a stale response cannot replace a newer one.
        if (bannerSubscription != null) {
            bannerSubscription.unsubscribe();
        }

        bannerSubscription = DX168API.get()
                .getBanner(LoginUser.get().getToken())
                .lift(new BindFragmentOperator<JSONObject>(this))
                .subscribe(new DXSubscriber<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject resultJson = response.getData();
                        // Only code 1 counts as success; anything else leaves the banner
                        // untouched.
                        if (resultJson.optInt("code") != 1) {
                            return;
                        }
                        JSONArray jsonArray = resultJson.optJSONArray("vos");
                        if (jsonArray != null) {
                            List<JumpInfo> jumpInfos = onGetDataFromServer(jsonArray);
                            if (jumpInfos != null) {
                                // banner.update runs only when the parsed list differs from
                                // jumpInfoList by List.equals.
                                if (!jumpInfos.equals(jumpInfoList)) {
                                    banner.update(jumpInfos);
                                }
                            }
                        }
                    }

                    // Errors are ignored, and the banner keeps whatever it shows.
                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    private List<JumpInfo> onGetDataFromServer(JSONArray jsonArray) {
        List<JumpInfo> jumpInfos = new ArrayList<>();
        int jumpLocation;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                // Reset for each entry so a value from an earlier element never carries over.
                jumpLocation = -1;
                try {
                    // A missing jumpType yields the default -1.
                    jumpLocation = jsonObject.optInt("jumpType", -1);
                } catch (NullPointerException e) {
                }
                // Entries with a negative or missing jumpType are dropped, and null elements are
                // skipped too, so the result can be shorter than the array or empty.
                if (jumpLocation >= 0) {
                    JumpInfo jumpInfo = new JumpInfo(jumpLocation, jsonObject);
                    jumpInfos.add(jumpInfo);
                }
            }
        }
        return jumpInfos;
    }

    @Override
    public void OnBannerClick(int position) {
        // A position past the end of jumpInfoList or a null entry returns without any action.
        if (position >= jumpInfoList.size() || jumpInfoList.get(position) == null) {
            return ;
        }
        JumpInfo jumpInfo = jumpInfoList.get(position);
        int jumpLocation = jumpInfo.getJumpLocation();
        String  url = jumpInfo.getJumpUrl();
        String  title = jumpInfo.getTitle();
        // Logs the tap with its URL, using an empty string when the URL is null.
        BehaviorManager.get().click("焦点图","skip","url:"+(url==null ?"":url));
        // Each jumpType value from 0 to 8 picks a screen, and any other value falls to default and
        // does nothing.
        switch (jumpLocation) {
            //webview类型  需要title和url
            case 0:
                BridgeWebViewActivity.start(getContext(), title, url);
                break;

            //分享 title和url 以及分享文章信息
            case 1:
                // The share page gets the link and title, plus the item's share text and share
                // title, as extras.
                Intent shareIntent = new Intent(getContext(), ShareWebViewActivity.class);
                shareIntent.putExtra("url", url);
                shareIntent.putExtra("title", title);
                shareIntent.putExtra("share_content", jumpInfo.getActivityShareContent());
                shareIntent.putExtra("share_title", jumpInfo.getActivityShareTitle());
                getContext().startActivity(shareIntent);
                break;

            //history文章 需要title 和url
            case 2:
                HistoryArticleWebViewActivity.start(getContext(), title, url);
                break;

            //特殊的webview类型 交易计划
            case 3:
                // Uses a fixed title instead of the item's own.
                BridgeWebViewActivity.start(getContext(), "交易计划", url);
                break;

            //在线客服  无需跳转 直接进入
            case 4:
                // Opens customer chat from the hosting activity; the item's URL and title are not
                // used.
                ChatService.getInstance().start(getBaseActivity());
                break;

            //直播 和直播列表 需要的参数比较少。直接进入
            case 5:
            // Types 5 and 6 share one branch, which opens LiveActivity with isLiveList set to
            // false.
            case 6:
                getContext().startActivity(new Intent(getContext(), LiveActivity.class).putExtra("isLiveList",false));
                break;

            //直接使用原生的开户入口
            case 7:
                // Logs an account-opening click for the home page before opening
                // OpenAccountActivity.
                BehaviorManager.get().click("开户","skip","page:home");
                getContext().startActivity(new Intent(getContext(), OpenAccountActivity.class));
                break;

            //直接使用原生的开户入口
            case 8:
                // Same as type 7: logs the click and opens OpenAccountActivity.
                BehaviorManager.get().click("开户","skip","page:home");
                getContext().startActivity(new Intent(getContext(), OpenAccountActivity.class));
                break;
            //不跳转
            default:

                break;
        }
    }

}
