/*
 * Lets a data center refresh its index data when a notification fires, given the notification's
 * query time.
 */
package com.nortevio.chart.dataCenter;

import org.joda.time.DateTime;

public interface QkDataCenterInterface {
    /**
     * 通知触发时获取奇葩数据， K线的才需要实现
     */
    void fetchQkDataForNotification(DateTime qkQueryTime);

}
