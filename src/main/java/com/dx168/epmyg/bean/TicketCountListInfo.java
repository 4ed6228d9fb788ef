/*
 * List response of coupon counts, each entry a coupon id and quantity read from the JSON keys
 * COUPONID and NUM. Callers either sum every quantity or look up the entry for one coupon id.
 */
package com.dx168.epmyg.bean;

import com.dx168.framework.utils.Logger;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketCountListInfo extends ResultListBean<TicketCountListInfo.TicketCountInfo> {
    
    public static class TicketCountInfo
    {
        @SerializedName("COUPONID")
        public int couponid;

        @SerializedName("NUM")
        public int num;
        
        public TicketCountInfo()
        {
            
        }
        
        public TicketCountInfo(int couponid, int num)
        {
            this.couponid = couponid;
            this.num = num;
        }
        
        @Override
        public String toString() {
            return " couponid = " + couponid + " , num = " + num;
        }
    }
    
    /**
     * Sums num over every entry, giving 0 for a null or empty list; entries with num 2 and 5 give
     * 7. A null entry throws NullPointerException here.
     */
    public int getTotalSize()
    {
        int totalSize = 0;
        List<TicketCountInfo> list = getResult();
        if(list != null)
        {
            for(TicketCountInfo countInfo : list)
            {
                totalSize += countInfo.num;
            }
        }
        
        return totalSize;
    }
    
    public TicketCountInfo getTicketCountInfoByType(int type)
    {
        TicketCountInfo countInfo = null;
        List<TicketCountInfo> list = getResult();
        if(list != null)
        {
            int size = list.size();
            for(int i=0; i<size; i++)
            {
                // A null entry raises NullPointerException on info.couponid; it is caught and
                // skipped, and the scan returns the first entry whose couponid equals type, else
                // null.
                try {
                    TicketCountInfo info = list.get(i);
                    if(info.couponid == type)
                    {
                        countInfo = info;
                        break;
                    }
                } catch (NullPointerException e) {
                }
            }
        }
        // Logs at error level on every call, misses included.
        Logger.e("ticket type: " + type + " ,info: " + countInfo);
        return countInfo;
    }

}
