/*
 * Holds the lookup from chart line types to the quotation-type strings sent with K-line and BoYi
 * requests.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.model.LineType;
import com.google.common.collect.ImmutableMap;

public class Constants {

    /**
     * Several line types share a value (tj60m with k60m, tj180m with k180m, tj240m with k240m, by
     * with k120m); ImmutableMap.get returns null for types not listed, such as avg.
     */
    public static final ImmutableMap<LineType, String> LINE_TYPE_TO_QUOTATION_TYPE = new ImmutableMap.Builder<LineType, String>()
            .put(LineType.k5m, "5")
            .put(LineType.k15m, "15")
            .put(LineType.k30m, "30")
            .put(LineType.k60m, "60")
            .put(LineType.k120m, "120")
            .put(LineType.k180m, "180")
            .put(LineType.k240m, "240")
            .put(LineType.k1d, "1440")
            .put(LineType.k1w, "10080")
            .put(LineType.k1M, "43200")
            .put(LineType.tj60m, "60")
            .put(LineType.tj180m, "180")
            .put(LineType.tj240m, "240")
            .put(LineType.by, "120")
            .build();
}
