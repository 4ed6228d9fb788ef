/*
 * Declares the trading server's socket commands as an Rx interface. Each method's @Request cmd
 * number selects the command, and YGApi has BizSocketRxSupport generate the implementation, so
 * callers obtain it through YGApi.get() rather than implementing it. Parameterless methods send no
 * body. A @QueryMap JSONObject argument is serialized by the JSONRequestConverter configured in
 * YGApi. Every reply comes back as Response<String>, and callers parse the string themselves.
 */
package com.dx168.epmyg.rpc.socket;

import bizsocket.rx.QueryMap;
import bizsocket.rx.Request;

import com.dx168.framework.dxrpc.Response;

import org.json.JSONObject;

import rx.Observable;

/**
 * Command numbers fall into groups: 10000 to 10005 are plain account and order queries, 11006 to
 * 11016 open, close, revoke or transfer, 12001 to 12005 query history and balances, and 21011
 * withdraws to a bank card. YGApi casts every result to Observable, so any method added here must
 * also return an Observable.
 */
public interface YGService {

    /** 账户资金查询 */
    @Request(cmd = 10001)
    Observable<Response<String>> accountInfo();

    /** 持仓查询 */
    @Request(cmd = 10003)
    Observable<Response<String>> positionOrder();

    /** 挂单查询 */
    @Request(cmd = 10004)
    Observable<Response<String>> limitOrder();

    /** 平仓查询 */
    @Request(cmd = 10005)
    Observable<Response<String>> closePosition();

    /** 开市价单 */
    @Request(cmd = 11006)
    Observable<Response<String>> OpenMarketOrder(@QueryMap JSONObject jsonObject);

    /** 平市价单 */
    @Request(cmd = 11007)
    Observable<Response<String>> closeMarketOrder(@QueryMap JSONObject jsonObject);

    /** 开限价单 */
    @Request(cmd = 11009)
    Observable<Response<String>> openLimitOrder(@QueryMap JSONObject jsonObject);

    /** 平限价单 */
    @Request(cmd = 11010)
    Observable<Response<String>> limitClosePosition(@QueryMap JSONObject jsonObject);

    /** 交易请求送抢权单 */
    @Request(cmd = 11011)
    Observable<Response<String>> killOrder(@QueryMap JSONObject jsonObject);

    /** 限价单撤单 */
    @Request(cmd = 11011)
    Observable<Response<String>> limitRevoke(@QueryMap JSONObject jsonObject);

    /** 转账请求 */
    @Request(cmd = 11013)
    Observable<Response<String>> moneyIn(@QueryMap JSONObject jsonObject);

    /** 对外转账 */
    @Request(cmd = 11015)
    Observable<Response<String>> payPush(@QueryMap JSONObject jsonObject);

    /** 银公转出 */
    @Request(cmd = 11016)
    Observable<Response<String>> moneyOut(@QueryMap JSONObject jsonObject);

    /** 持仓历史查询 */
    @Request(cmd = 12001)
    Observable<Response<String>> custmTradeReportHoldpositionQuery(@QueryMap JSONObject jsonObject);

    /** 平仓历史查询 */
    @Request(cmd = 12002)
    Observable<Response<String>> custmTradeReportClosePositionQuery(@QueryMap JSONObject jsonObject);

    /** 限价单历史查询 */
    @Request(cmd = 12003)
    Observable<Response<String>> custmTradeReportLimitOrderQuery(@QueryMap JSONObject jsonObject);

    /** 客户自身资金流水查询 */
    @Request(cmd = 12004)
    Observable<Response<String>> customeRselfFundFlowQuery(@QueryMap JSONObject jsonObject);

    /** 提取客户银行卡余额查询 */
    @Request(cmd = 12005)
    Observable<Response<String>> moneyQuery();

    /** 转出至银行卡账号 */
    @Request(cmd = 21011)
    Observable<Response<String>> withDrawToBackcard(@QueryMap JSONObject jsonObject);

    /** 获取委托总单条数 */
    @Request(cmd = 10000)
    Observable<Response<String>> orderAllConfig();

}
