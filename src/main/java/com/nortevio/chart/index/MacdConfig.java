/*
 * Holds the MACD periods, defaulting to 12, 9 and 26, in one lazily created shared instance.
 */
package com.nortevio.chart.index;

public class MacdConfig extends IntIndexConfig {
  private static final int[] DEFAULT_INDEX_VALUES = new int[]{12, 9, 26};
  private static MacdConfig instance;

  private MacdConfig() {
    super(DEFAULT_INDEX_VALUES);
  }

  public static MacdConfig getInstance() {
    if (instance == null) {
      instance = new MacdConfig();
    }
    return instance;
  }
}
