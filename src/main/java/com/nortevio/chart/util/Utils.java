/*
 * Keeps the last stored ChartFragment in a static weak reference, so any code can fetch it without
 * keeping it alive.
 */
package com.nortevio.chart.util;

import com.nortevio.chart.ChartFragment;

import java.lang.ref.WeakReference;

public class Utils {

    public static WeakReference<ChartFragment> weakReference;


    public static void putChartFragment(ChartFragment chartFragment){
        weakReference=new WeakReference<ChartFragment>(chartFragment);
    }

    public static ChartFragment getChartFragment(){
        // Returns null before the first put and after the fragment is collected.
        return weakReference!=null?weakReference.get():null;
    }

}
