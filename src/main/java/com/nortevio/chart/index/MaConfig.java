/*
 * Holds the three MA periods, defaulting to 5, 10 and 20, in one lazily created shared instance.
 */
package com.nortevio.chart.index;

public class MaConfig extends IntIndexConfig {
  private static final int[] DEFAULT_INDEX_VALUES = new int[]{5, 10, 20};
  private static MaConfig instance;

  private MaConfig() {
    super(DEFAULT_INDEX_VALUES);
  }

  public static MaConfig getInstance() {
    if (instance == null) {
      instance = new MaConfig();
    }
    return instance;
  }
}
