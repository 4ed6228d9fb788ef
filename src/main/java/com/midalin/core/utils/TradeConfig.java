/*
 * One process-wide mutable value: any code that assigns marketId changes it for every later read.
 */
package com.midalin.core.utils;

/**
 * Trade settings the screens pass on: the quote market of the listings, sent with the buyback
 * screens as their market_id extra.
 */
public class TradeConfig {
    public static String marketId = "103";
}
