/*
 * Runs the lottery flow behind one image button. A click disables the image and opens a chance
 * dialog, and choosing to draw there closes that dialog and sends a GET to the ACS server's
 * lottery endpoint with the login token. A reply with code 1 is stored, a count-change event is
 * emitted, and a win or loss dialog is shown depending on islottery. The loss dialog can start
 * another draw by posting lotteryRunnable to mHandler. START_LOTTERY and END_LOTTERY events are
 * emitted from the request's onStart and onFinish callbacks, and init must run before clicks are
 * handled.
 */
package com.dx168.epmyg.helper;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.ControllerHelper;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.LotteryResultBean;
import com.dx168.epmyg.rpc.http.AcsHttpCallback;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.view.dialog.LossLotteryDialog;
import com.dx168.epmyg.view.dialog.LotteryChanceDialog;
import com.dx168.epmyg.view.dialog.LotteryDrawDialog;
import com.dx168.epmyg.view.dialog.SharePrizeDialog;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Headers;

public class LotteryHelper extends ControllerHelper implements Constants {

    /**
     * Entry button for the flow; it is made unclickable on tap and clickable again when the chance
     * dialog is dismissed.
     */
    private ImageView iv_draw_lottery;

    /**
     * Holds the last reply whose code was 1; it stays null until the first such reply and is not
     * cleared by later failures.
     */
    private LotteryResultBean lotteryResultBean;

    /**
     * Wraps doLottery so the loss dialog's retry can be posted to mHandler and run after the
     * listener returns.
     */
    private Runnable lotteryRunnable = new Runnable() {
        @Override
        public void run() {
            doLottery();
        }
    };

    public LotteryHelper(ImageView iv_draw_lottery) {
        this.iv_draw_lottery = iv_draw_lottery;
    }

    @Override
    public void init() {
        // Disabling the image before opening the dialog stops a second tap from stacking another
        // chance dialog.
        iv_draw_lottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_draw_lottery.setClickable(false);
                loadData();
            }
        });
    }

    public void loadData() {
        final LotteryChanceDialog chanceDialog = new LotteryChanceDialog(mActivity);
        chanceDialog.show();
        // The dismiss listener restores clickability however the dialog closes, including the
        // dismiss made in drawLottery.
        chanceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss( DialogInterface dialogInterface) {
                iv_draw_lottery.setClickable(true);
            }
        });
        chanceDialog.setDrawLotteryListener(new LotteryChanceDialog.DrawLotteryListener() {
            @Override
            public void drawLottery() {
                // Dismissing first triggers onDismiss, so the image is clickable again while the
                // draw request is still running.
                chanceDialog.dismiss();
                doLottery();
            }
        });
    }

    private void doLottery() {
        OkHttpUtils.get()
                .url(Env.current().acsServer + "/api/app/ygzp/lottery.do")
                .addParams("token", LoginUser.get().getToken())
                .build()
                .execute(new AcsHttpCallback<LotteryResultBean>() {
                    @Override
                    public void onStart() {
                        EventEmitter.getDefault().emit(YGEvent.START_LOTTERY);
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, final LotteryResultBean response) {
                        Logger.e("抽奖的结果 : " , response.toString());
                        // Only code 1 counts as a draw; any other code shows the server's msg as a
                        // toast and leaves the stored result unchanged.
                        if (code == 1) {
                            lotteryResultBean = response;
                            //抽奖次数减少, 发送通知
                            EventEmitter.getDefault().emit(YGEvent.LOTTERY_COUNT_CHANGE);
                            // islottery picks the dialog: true shows the prize dialog, false shows
                            // the loss dialog with a retry option.
                            if (response.islottery) {
                                showLotteryDrawDialog(response);
                            } else {
                                showLotteryAgain(response);
                            }
                        } else {
                            mActivity.showShortToast(msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A network failure only shows a retry toast; no result is stored and no
                        // count-change event is emitted.
                        Toast.makeText(mActivity, "网络状态不好,请重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        EventEmitter.getDefault().emit(YGEvent.END_LOTTERY);
                    }
                });
    }

    /**
     * Returns the latest stored result, which is null if no draw has yet returned code 1.
     */
    public LotteryResultBean getLotteryResult() {
        return lotteryResultBean;
    }

    /**
     * 显示未中奖Dialog
     */
    private void showLotteryAgain(LotteryResultBean response) {
        LossLotteryDialog lossLotteryDialog = new LossLotteryDialog(mActivity);
        /**
         * 剩余抽奖次数不足时禁用掉"马上再抽"
         */
        if (response.lotteryCcount < 1) {
            // Example: lotteryCcount 0 disables the retry button, and 1 or more keeps it enabled.
            lossLotteryDialog.setLotteryAgainBtnUnable();
        }
        // The retry posts lotteryRunnable instead of calling doLottery, so the new request starts
        // on the handler's next turn.
        lossLotteryDialog.setLossLotteryListener(new LossLotteryDialog.LossLotteryListener() {
            @Override
            public void lotteryAgain() {
                // 再抽一次
                mHandler.post(lotteryRunnable);
            }
        });
        lossLotteryDialog.show();
    }

    /**
     * 显示抽奖成功的Dialog
     */
    private void showLotteryDrawDialog(final LotteryResultBean response) {
        // Prize name and picture come from the same reply, which the listeners below also capture
        // for claiming and sharing.
        LotteryDrawDialog drawDialog = new LotteryDrawDialog(mActivity);
        drawDialog.setPrizeName(response.pname);
        drawDialog.setPrizePicture(response.headpic);
        drawDialog.show();
        drawDialog.setLotteryClickListener(new LotteryDrawDialog.LotteryClickListener() {

            // Builds the prize page from liveRoomServer and the reply id, for example id 42 gives
            // "/index.html?lotteryid=42", and opens it in the web view activity.
            @Override
            public void immediatelyReceive() {
                // 立即领取
                String url = Env.current().liveRoomServer + "/index.html?lotteryid=" + response.id;
                Logger.e("receive prize url .." + url);
                BridgeWebViewActivity.start(mActivity, "我的奖品", url);
            }

            // Opens a share dialog filled with the prize name, picture and share URL from the
            // winning reply.
            @Override
            public void givenFriend() {
                // 分享好友
                SharePrizeDialog sharePrizeDialog = new SharePrizeDialog(mActivity);
                sharePrizeDialog.setSharePName(response.pname);
                sharePrizeDialog.setSharePicture(response.headpic);
                sharePrizeDialog.setShareUrl(response.shareUrl);
                sharePrizeDialog.show();
            }
        });
    }

}
