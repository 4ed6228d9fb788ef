/*
 * Shows a title-less popup of advert images in a swipeable pager with a dot indicator, and sends a
 * tap on an image to a destination screen or event. The constructor links the pager to the
 * indicator and sets up the close button. setImageUrls then builds one image view per URL, loads
 * each image and binds it to the JumpInfo at the same index. onAdvertItemClick picks the
 * destination from the jump location code. Both close taps and enter taps are reported to the
 * behaviour tracker.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.activity.ShareWebViewActivity;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.JumpInfo;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.epmyg.view.AdImageView;
import com.dx168.framework.utils.DimensionPixelUtil;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.view.AutoImageViewPager;
import com.dx168.framework.view.PagerMarkerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdvertDialog extends Dialog {

    private final AutoImageViewPager avp;
    private final PagerMarkerView pmv;

    public AdvertDialog(Context context) {
        super(context, R.style.Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_advert);

        avp = (AutoImageViewPager) findViewById(R.id.avp);
        pmv = (PagerMarkerView) findViewById(R.id.pmv);

        // Pages change only by swiping, and onPageSelected moves the indicator's focus dot to each
        // selected page.
        avp.setAutoSwitch(false);
        pmv.setVisibility(View.VISIBLE);
        pmv.setFocusColor(context.getResources().getColor(R.color.white));
        pmv.setNoFocusColor(context.getResources().getColor(R.color.gray));
        // Dot radius and spacing are given in sp and converted to pixels for the current display.
        pmv.setRadius((int) DimensionPixelUtil.sp2px(getContext(), 4));
        pmv.setDeviderSize((int) DimensionPixelUtil.sp2px(getContext(), 6));

        avp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                pmv.setCurrent(position);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A close tap logs a skip-type click before dismissing.
        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                BehaviorManager.get().click("首页弹窗广告","skip","position:关闭");
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * jumpInfos and imageUrls are matched by index, so jumpInfos must be non-null and at least as
     * long as imageUrls, or jumpInfos.get(i) throws. A null imageUrls leaves the pager as it was.
     */
    public void setImageUrls(final List<JumpInfo> jumpInfos, List<String> imageUrls) {
        if (imageUrls != null) {
            Logger.d("image urls: " + imageUrls);
            pmv.setVisibility(View.VISIBLE);
            pmv.setCount(imageUrls.size());
            List<ImageView> imageViews = new ArrayList<ImageView>();
            for (int i = 0; i < imageUrls.size(); i++) {
                // Captured on each pass so each image's click handler keeps its own JumpInfo. For
                // example, with two URLs, tapping the second image uses jumpInfos.get(1).
                final JumpInfo jumpInfo = jumpInfos.get(i);
                String url = imageUrls.get(i);
                ImageView imageView = new AdImageView(getContext());
                imageViews.add(imageView);
                ImageLoader.getInstance().displayImage(url, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (jumpInfos != null && jumpInfos.size() > 0) {
                            onAdvertItemClick(jumpInfo);
                            BehaviorManager.get().click("首页弹窗广告","skip","position:进入");
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

            // The views are handed to the pager all at once after the loop, so the page count
            // matches the indicator count set from imageUrls.size().
            avp.setImageViews(imageViews);
        }
    }

    /**
     * Codes 1 and 2 both open the sharing web view: 1 uses the JumpInfo title and the activity
     * share text, 2 a fixed article title and the article share text. Code 3 opens the bridge web
     * view with a fixed trading-plan title, 4 starts the chat service, 5 emits START_VIDEO with
     * the RTMP path, 6 opens the live screen with isLiveList false, 7 the account-opening screen
     * and 8 the account screen. Any other code does nothing, and the dialog is not dismissed here.
     */
    public void onAdvertItemClick(JumpInfo jumpInfo) {
        int jumpLocation = jumpInfo.getJumpLocation();
        String url = jumpInfo.getJumpUrl();
        String title = jumpInfo.getTitle();
        if (jumpLocation == 1) {
            Intent intent = new Intent(getContext(), ShareWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("share_content", jumpInfo.getActivityShareContent());
            intent.putExtra("share_title", jumpInfo.getActivityShareTitle());
            getContext().startActivity(intent);
        } else if (jumpLocation == 2) {
            Intent intent = new Intent(getContext(), ShareWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "文章");
            intent.putExtra("share_content", jumpInfo.getArticleShareContent());
            intent.putExtra("share_title", jumpInfo.getArticleShareTitle());
            getContext().startActivity(intent);
        } else if (jumpLocation == 3) {
            BridgeWebViewActivity.start(getContext(), "交易计划", url);
        } else if (jumpLocation == 4) {
            ChatService.getInstance().start(getContext());
        } else if (jumpLocation == 5) {
            String rtmpPath = jumpInfo.getRtmpPath();
            EventEmitter.getDefault().emit(YGEvent.START_VIDEO, rtmpPath);
        } else if (jumpLocation == 6) {
            getContext().startActivity(new Intent(getContext(), LiveActivity.class).putExtra("isLiveList", false));
        } else if (jumpLocation == 7) {
            Intent intent = new Intent(getContext(), OpenAccountActivity.class);
            getContext().startActivity(intent);
        } else if (jumpLocation == 8) {
            MyAccountActivity.start(getContext(), true);
        }
    }
}
