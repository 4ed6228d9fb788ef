/*
 * Two mutable static rate settings, read and changeable app-wide.
 */
package com.dx168.epmyg.utils;

public class RateConfig {
    //汇率配置
    public static int YGY_RATE_CONFIG = 1;
    public static int YGYD_RATE_CONFIG = 150;
}
