/*
 * Shows today's closed positions, newest CPID first, together with a lottery-draw entry for the
 * logged-in user. initView binds the views, fetches the remaining draw count over HTTP, creates
 * the presenter and subscribes to the three lottery events. Afterwards, loadData pulls closed
 * positions over the trade socket. A tap on the lottery image opens a chance dialog, and
 * confirming it asks the presenter to draw. The presenter then calls back into
 * showLotteryDrawDialog or showLotteryAgain and emits events that onEvent turns into loading
 * overlays and count updates. Prize counts are forwarded to the host, which must be a
 * HistoryTradeQueryActivity.
 */
package com.dx168.epmyg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.HistoryTradeQueryActivity;
import com.dx168.epmyg.adapter.TodayCloseAdapter;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.ListViewFragment;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.LotteryBean;
import com.dx168.epmyg.bean.LotteryResultBean;
import com.dx168.epmyg.bean.TodayCloseBean;
import com.dx168.epmyg.presenter.contract.ITodayClosePositionFragmentContract;
import com.dx168.epmyg.presenter.impl.TodayClosePositionLotteryFragmentPresenter;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.view.dialog.LossLotteryDialog;
import com.dx168.epmyg.view.dialog.LotteryChanceDialog;
import com.dx168.epmyg.view.dialog.LotteryDrawDialog;
import com.dx168.epmyg.view.dialog.SharePrizeDialog;
import com.dx168.framework.dxrpc.BindFragmentOperator;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGResponseHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TodayClosePositionFragment extends ListViewFragment<TodayCloseAdapter> implements ITodayClosePositionFragmentContract.ITodayClosePositionFragmentView, EventEmitter.OnEventListener {
    private RelativeLayout rl_draw_lottery;
    private TextView tv_draw_lottery_count;
    private ImageView iv_draw_lottery;
    private View empty_view;
    private ITodayClosePositionFragmentContract.ITodayClosePositionLotteryFragmentPresenter
            todayClosePositionLotteryFragmentPresenter;

    @Override
    public void initView() {
        // Binding first wires the debounced click on iv_draw_lottery; the remaining views are
        // looked up by hand because they have no bound fields.
        ButterKnife.bind(this, createView);
        rl_draw_lottery =  (RelativeLayout)createView.findViewById(R.id.rl_draw_lottery);
        tv_draw_lottery_count = (TextView)createView.findViewById(R.id.tv_draw_lottery_count);
        iv_draw_lottery = (ImageView) createView.findViewById(R.id.iv_draw_lottery);
        empty_view= createView.findViewById(R.id.empty_view);

        // The count request starts before the presenter exists, but its callback only touches
        // views and the host activity, not the presenter.
        loadLotteryCount();

        todayClosePositionLotteryFragmentPresenter = new TodayClosePositionLotteryFragmentPresenter
                (this);
        // All three lottery events arrive at the same onEvent, which tells them apart by key.
        EventEmitter.getDefault().register(this, YGEvent.LOTTERY_COUNT_CHANGE,this);
        EventEmitter.getDefault().register(this, YGEvent.START_LOTTERY,this);
        EventEmitter.getDefault().register(this, YGEvent.END_LOTTERY,this);
    }

    @Override
    public int getCreateView() {
        return R.layout.fragment_today_close_position;
    }

    @Override
    public String getEmptyText() {
        return "今日暂无平仓";
    }

    private void loadLotteryCount() {
        DX168API.get()
                .queryLottery(LoginUser.get().getToken())
                .lift(new BindFragmentOperator<LotteryBean>(this))
                .subscribe(new DX168Subscriber<LotteryBean>() {
                    @Override
                    public void onFailure(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(int code, String msg, LotteryBean response) {
                        // lotteryCcount is the number of draws left. The draw area is hidden when
                        // it is zero or negative; otherwise it is shown with the number as text,
                        // e.g. 3 shows "3".
                        Logger.e(TAG, response.toString());
                       int lotteryCcount = response.lotteryCcount;
                        int prizeCount  = response.prizeCount;
                        if(lotteryCcount < 1) {
                            rl_draw_lottery.setVisibility(View.GONE);
                        } else {
                            rl_draw_lottery.setVisibility(View.VISIBLE);
                            tv_draw_lottery_count.setText(String.valueOf(lotteryCcount));
                        }
                        // The prize count reaches the host activity only when the response flags a
                        // prize, so a zero count is never pushed from here.
                        if(response.hasPrize) {
                            setPrizeCount(prizeCount);
                        }
                    }
                });
    }

    @Override
    protected void loadData() {
        YGApi.get()
                .closePosition()
                .lift(new BindFragmentOperator<BodyListBean<TodayCloseBean>>(this))
                .subscribe(new YGResponseHandler<BodyListBean<TodayCloseBean>>() {
                    @Override
                    public void onStart() {
                        onStartShow();
                    }

                    @Override
                    public void onFailure(TradeCmd command, Throwable e) {
                        onFailShow();
                    }

                    @Override
                    public void onSuccess(TradeCmd command, int code, String msg, BodyListBean<TodayCloseBean> response) {
                        hideProgress();

                        if (code == 0) {
                            List<TodayCloseBean> body = response.getBody();
                            Logger.e(TAG, "body..." + body);
                            // Sorting happens before the size check, so an empty list is sorted
                            // harmlessly and then shown as the empty state.
                            sortOrder(body);
                            if (body.size() > 0) {
                                onSuccessShow();
                                adapter.setData(body);
                            } else {
                                onEmptyShow();
                            }
                        } else {
                            showShortToast(msg);
                        }
                    }
                });
    }

    /**
     * Casts the host unconditionally, so this fragment must be attached to a
     * HistoryTradeQueryActivity or the cast throws.
     */
    private void setPrizeCount(int prizeCount) {
        ((HistoryTradeQueryActivity)getActivity()).setPrizeCount(prizeCount);
    }

    //按CPID降序
    private void sortOrder(List<TodayCloseBean> list) {
        // The property is process-wide and stays set after this method returns, affecting later
        // sorts elsewhere in the app.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(list, new Comparator<TodayCloseBean>() {
            @Override
            public int compare(TodayCloseBean o1, TodayCloseBean o2) {
                // Negating compareTo reverses the natural order. If o1.CPID is greater, compareTo
                // is positive, the result negative, and o1 comes first, giving descending order.
                return -o1.CPID.compareTo(o2.CPID);
            }
        });
    }

    @OnClick(R.id.iv_draw_lottery)
    public void onLotteryClick() {
        // The image stays unclickable while the chance dialog is open; both dialog listeners below
        // turn it back on.
        iv_draw_lottery.setClickable(false);
        showDialog();
    }

    private void showDialog() {
        final LotteryChanceDialog chanceDialog = new LotteryChanceDialog(getContext());
        chanceDialog.show();
        chanceDialog.setDrawCloseListener(new LotteryChanceDialog.DrawCloseListener(){
            @Override
            public void drawClose() {
                // Closing the dialog without drawing must re-enable the image, or further draws
                // would be blocked.
                iv_draw_lottery.setClickable(true);
            }
        });

        chanceDialog.setDrawLotteryListener(new LotteryChanceDialog.DrawLotteryListener(){
            @Override
            public void drawLottery() {
                chanceDialog.dismiss();
                iv_draw_lottery.setClickable(true);
                // The draw result comes back asynchronously through showLotteryDrawDialog or
                // showLotteryAgain and the lottery events.
                todayClosePositionLotteryFragmentPresenter.doLottery();
            }
        });
    }


    @Override
    public void showLotteryDrawDialog(final LotteryResultBean response) {
        LotteryDrawDialog drawDialog = new LotteryDrawDialog(getActivity());
        drawDialog.setPrizeName(response.pname);
        drawDialog.setPrizePicture(response.headpic);
        drawDialog.show();

        drawDialog.setLotteryClickListener(new LotteryDrawDialog.LotteryClickListener() {
            @Override
            public void immediatelyReceive() {
                // The prize page is the live-room server's index page with the won lottery id as a
                // query parameter.
                String url = Env.current().liveRoomServer + "/index.html?lotteryid=" + response.id;
                BridgeWebViewActivity.start(getContext(), "我的奖品", url);
            }

            @Override
            public void givenFriend() {
                // Sharing reuses the prize name, picture and share link from the same draw result.
                SharePrizeDialog sharePrizeDialog = new SharePrizeDialog(getContext());
                sharePrizeDialog.setSharePName(response.pname);
                sharePrizeDialog.setSharePicture(response.headpic);
                sharePrizeDialog.setShareUrl(response.shareUrl);
                sharePrizeDialog.show();
            }
        });
    }

    @Override
    public void showLotteryAgain(LotteryResultBean response) {
        LossLotteryDialog lossLotteryDialog = new LossLotteryDialog(getContext());

        // With no draws left, the retry button is disabled, so the listener below cannot start
        // another draw.
        if(response.lotteryCcount < 1)
            lossLotteryDialog.setLotteryAgainBtnUnable();

        lossLotteryDialog.setLossLotteryListener(new LossLotteryDialog.LossLotteryListener() {
            @Override
            public void lotteryAgain() {
                todayClosePositionLotteryFragmentPresenter.doLottery();
            }
        });
        lossLotteryDialog.show();
    }

    @Override
    public void onEvent(EventEmitter.EventKey event, Object o) {
        // START_LOTTERY and END_LOTTERY show and hide the empty view plus the loading view as an
        // overlay while a draw is in progress.
        if(event == YGEvent.START_LOTTERY) {
            empty_view.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        } else if(event == YGEvent.LOTTERY_COUNT_CHANGE) {
            // This reads the presenter's most recent draw result, so it depends on the presenter
            // having stored one before emitting LOTTERY_COUNT_CHANGE.
            LotteryResultBean lotteryResult = todayClosePositionLotteryFragmentPresenter
                    .getLotteryResult();
            int lotteryCcount = lotteryResult.lotteryCcount;
            // A positive count only updates the text and does not make a hidden draw area visible
            // again; a count of zero hides it.
            if(lotteryCcount > 0) {
                tv_draw_lottery_count.setText(String.valueOf(lotteryCcount));
            } else {
                rl_draw_lottery.setVisibility(View.GONE);
            }
            setPrizeCount(lotteryResult.prizeCount);
        } else if(event == YGEvent.END_LOTTERY) {
            empty_view.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Casts the host activity so the presenter can reach BaseActivity features through the view
     * contract.
     */
    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
