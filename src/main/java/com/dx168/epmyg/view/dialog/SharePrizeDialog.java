/*
 * Offers to share a prize link to WeChat chat or to WeChat Moments through ShareSDK. The caller
 * fills in the prize name, picture and link through the setters. The click handlers read those
 * fields only when a button is tapped, so the setters must be called before then. Each share
 * button dismisses the dialog first, then checks that the WeChat client is installed. If it is
 * missing, a toast is shown; otherwise web-page share parameters are built and handed to the
 * platform.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.LotteryResultBean;
import com.dx168.framework.utils.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SharePrizeDialog extends Dialog {

    /**
     * Prize name, inserted into the share title between square brackets.
     */
    private String sharePName;
    private String sharePicture;
    private String shareUrl;
    private LotteryResultBean lotteryResultBean;


    /**
     * context is final so the anonymous handlers can use it for toasts and for the ShareSDK
     * platform lookup.
     */
    public SharePrizeDialog(final Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_share_prize);
        TextView tv_share_to_wechat = ((TextView) findViewById(R.id.tv_share_to_wechat));
        TextView tv_share_to_wechat_moments = ((TextView) findViewById(R.id.tv_share_to_wechat_moments));
        ImageView iv_close = ((ImageView) findViewById(R.id.iv_close));

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        tv_share_to_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                // The check is by app package name; when it fails, nothing is shared and only a
                // short toast is shown.
                if (!DeviceUtil.isHaveApp("com.tencent.mm", getContext())){
                    Toast.makeText(context, "您还没有安装微信,请先安装微信", Toast.LENGTH_SHORT).show();
                }else{
                    Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
                    Wechat.ShareParams shareParams = new Wechat.ShareParams();
                    // SHARE_WEBPAGE makes the share a link: the title, text and image URL describe
                    // the page at shareUrl.
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setTitle("示例平台送您一份[" + sharePName + "],速领!");
                    shareParams.setText("快来填写收货地址完成领取吧, 先到先得!");
                    shareParams.setImageUrl(sharePicture);
                    shareParams.setUrl(shareUrl);
                    wechat.share(shareParams);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_share_to_wechat_moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                if (!DeviceUtil.isHaveApp("com.tencent.mm", getContext())){
                    Toast.makeText(context, "您还没有安装微信,请先安装微信", Toast.LENGTH_SHORT).show();
                }else {
                    // Same parameters as the chat share, built on the Moments parameter class; the
                    // platform here is looked up by name alone, without the context.
                    WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setTitle("示例平台送您一份[" + sharePName + "],速领!");
                    shareParams.setText("快来填写收货地址完成领取吧, 先到先得!");
                    shareParams.setImageUrl(sharePicture);
                    shareParams.setUrl(shareUrl);
                    Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechatMoments.share(shareParams);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setSharePName(String sharePName) {
        this.sharePName = sharePName;
    }

    public void setSharePicture(String sharePicture) {
        this.sharePicture = sharePicture;
    }

    /**
     * Link that both share buttons send as the target page.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
