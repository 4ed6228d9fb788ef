/*
 * Short-circuits three trade socket requests (order configuration, account info and position list)
 * when DataManager holds an unexpired cache entry, answering them with the cached object
 * serialized to JSON through sendSuccessMessage. Each branch checks the request command, reads the
 * cache entry, and on a hit sends the JSON and returns true; on a miss it logs and falls through.
 * Responses pass through untouched.
 */
package com.dx168.epmyg.rpc.trade;

import com.dx168.epmyg.basic.CacheEntity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.bean.HoldPositionBean;
import com.dx168.epmyg.bean.OrderListInfo;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.framework.dxsocket.Command;
import com.dx168.framework.dxsocket.Interceptor;
import com.dx168.framework.dxsocket.RequestContext;
import com.dx168.framework.dxsocket.tcp.Packet;
import com.dx168.framework.utils.Logger;
import com.dx168.ygsocket.TradeCmd;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.List;

/**
 * 下单配置、用户信息、持仓列表请求在缓存未过期时直接使用缓存应答
 */
public class CacheInterceptor implements Interceptor {
    /**
     * One Gson instance is shared by all three branches; being non-null, it makes each instanceof
     * test pick NBSGsonInstrumentation.toJson.
     */
    private Gson mGson = new Gson();

    @Override
    public boolean postRequestHandle(RequestContext requestContext) throws Exception {
        if (requestContext.getRequestCommand() == TradeCmd.ORDERALLCONFIG) {
            // The order configuration bean must be present before its entity is checked; when the
            // bean is null this branch is skipped silently, without the log line below.
            if (DataManager.getInstance().getOrderConfigBean() != null) {
                //检查下单配置是否过期
                CacheEntity orderConfigBeanEntity = DataManager.getInstance().getOrderConfigBeanEntity();
                if (orderConfigBeanEntity != null && !orderConfigBeanEntity.isExpiry()) {
                    //使用缓存
                    String useCacheStr = !(mGson instanceof Gson) ? mGson.toJson(orderConfigBeanEntity.getEntity()) : NBSGsonInstrumentation.toJson(mGson, (Object) orderConfigBeanEntity.getEntity());
                    Logger.d("下单配置 use cache: " + useCacheStr);
                    requestContext.sendSuccessMessage(TradeCmd.ORDERALLCONFIG, useCacheStr);
                    return true;
                } else {
                    Logger.d("没有发现下单配置信息");
                }
            }
        }
        if (requestContext.getRequestCommand() == TradeCmd.ACCOUNTINFO) {
            //检查用户信息配置是否过期
            CacheEntity<UserInfo> userInfoEntity = DataManager.getInstance().getUserInfoEntity();
            if (userInfoEntity != null && !userInfoEntity.isExpiry()) {
                //使用缓存
                String useCacheStr = !(mGson instanceof Gson) ? mGson.toJson(userInfoEntity.getEntity()) : NBSGsonInstrumentation.toJson(mGson, (Object) userInfoEntity.getEntity());
                Logger.d("用户信息 use cache: " + useCacheStr);
                requestContext.sendSuccessMessage(TradeCmd.ACCOUNTINFO, useCacheStr);
                return true;
            } else {
                Logger.d("没有发现用户信息");
            }
        }

        if (requestContext.getRequestCommand() == TradeCmd.POSITIONORDER) {
            CacheEntity<List<HoldPositionBean>> orderListEntity = DataManager.getInstance().getOrderListEntity();
            //有缓存并且没有过期
            if (orderListEntity != null && !orderListEntity.isExpiry()) {
                // The cached list is wrapped in OrderListInfo so the JSON has the same shape that
                // SortInterceptor parses from a POSITIONORDER response.
                OrderListInfo orderListInfo = new OrderListInfo(orderListEntity.getEntity());
                String useCacheStr = !(mGson instanceof Gson) ? mGson.toJson(orderListInfo) : NBSGsonInstrumentation.toJson(mGson, (Object) orderListInfo);
                Logger.d("持仓列表 use cache: " + useCacheStr);
                requestContext.sendSuccessMessage(TradeCmd.POSITIONORDER, useCacheStr);
                return true;
            } else {
                Logger.d("刷新持单列表");
            }
        }
        // False means nothing was answered from cache.
        return false;
    }

    /**
     * Does nothing with responses and always returns false.
     */
    @Override
    public boolean postResponseHandle(Command command, Packet packet) throws Exception {
        return false;
    }
}
