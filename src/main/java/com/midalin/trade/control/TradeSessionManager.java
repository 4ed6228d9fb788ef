/*
 * Queries the server for institution notices when the trade screen refreshes. It shows them
 * through InstitutionNoticeDialog, or logs out of trading when the query fails. markPending arms
 * the query, refresh sends it only while InstitutionNoticeDialog.active is false, and a successful
 * onFinish disarms it. The single shared instance keeps the last context passed to refresh, and
 * logout also uses that context.
 */
package com.midalin.trade.control;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.RecordList;
import com.midalin.core.model.http.Record;
import com.midalin.core.model.http.ResponseData;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ReportRequestBuilder;
import com.midalin.core.utils.procotol.ReportResponseParser;
import com.midalin.trade.service.V3HeartService;
import com.midalin.trade.service.V3TradeQuotationService;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.List;

/**
 * 查询机构状态公告并显示提示框, 查询失败时退出交易
 */
public class TradeSessionManager implements FinishListener {
    private static TradeSessionManager instance;
    private Context context;
    private List<Record> notices;
    /**
     * These type tags go to the sender and come back to onFinish. Only queryType has a case there,
     * so logoff replies are ignored.
     */
    private final int cancelType = 2;
    private final int queryType = 6;
    private ResponseData session;
    /**
     * Set by markPending and cleared only after a notice query returns code 0.
     */
    private boolean pending = false;
    private HttpSender requester;

    private TradeSessionManager() {
        this.requester = new HttpSender(this);
    }

    public static TradeSessionManager getInstance() {
        // Double-checked creation under the class lock. The private constructor gives the instance
        // its own HttpSender, with this object as listener.
        if (instance == null) {
            synchronized (TradeSessionManager.class) {
                if (instance == null) {
                    instance = new TradeSessionManager();
                }
            }
        }
        return instance;
    }

    private void sendBroadcast3(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    private void sendCancelRequest() {
        byte[] req = ProtocolPacker.buildLogoff();
        requester.sendAsyncConditional(req, AppConfig.sessionId, cancelType);
    }

    /**
     * Does nothing unless markPending has run. Setting active to true before sending means a
     * second refresh while the query is in flight sends nothing more.
     */
    public synchronized void refresh(Context context) {
        if (pending) {
            this.context = context;
            session = AppCache.getInstance().getQuoteCache();

            if (!InstitutionNoticeDialog.active) {
                InstitutionNoticeDialog.active = true;

                byte[] req = ReportRequestBuilder.buildGetInstitutionState(session.getToken(),
                        session.getRemark());
                requester.sendAsyncConditional(req, AppConfig.deviceToken, queryType);
            }
        }
    }

    public void markPending() {
        pending = true;
    }

    /**
     * Relies on the context stored by an earlier refresh. It broadcasts "v3_finish", sends the
     * logoff, stops the quotation and heartbeat services, and clears AppCache.
     */
    public void logout() {
        sendBroadcast3("v3_finish");
        sendCancelRequest();

        context.stopService(new Intent(context, V3TradeQuotationService.class));
        context.stopService(new Intent(context, V3HeartService.class));
        AppCache.getInstance().resetAll();
    }

    public void dismissNotice() {
        InstitutionNoticeDialog.dismissNotice();
    }

    @Override
    public synchronized void onFinish(boolean isSuccess, byte[] result, int requestType) {
        switch (requestType) {
            case queryType:
                if (isSuccess) {
                    try {
                        RecordList response = ReportResponseParser.parseInstitutionNotices(result);

                        if (response.getCode() == 0) {
                            notices = response.getRecords();
                            pending = false;
                            new InstitutionNoticeDialog(context, notices, session);
                        } else {
                            DialogToastUtils.showToast(context, response.getErrorMessage());
                            logout();
                        }
                    } catch (Exception e) {
                        logout();
                    }
                } else {
                    logout();
                }
                break;
        }
    }
}
