/*
 * Provider the factory builds for "QK": it passes fixed candle and background colors to
 * QkDataProvider. Both maps cover only UP and DOWN, so a lookup for any other direction returns
 * null. Each background color has the same RGB as its candle color, with a smaller alpha.
 */
package com.nortevio.chart.dataProvider;

import android.graphics.Color;

import com.nortevio.chart.model.QkDataList;
import com.nortevio.chart.model.QkDirectionType;
import com.google.common.collect.ImmutableMap;

public class QkLineDataProvider extends QkDataProvider<QkDataList> {
    private static final ImmutableMap<QkDirectionType, Integer> COLOR_OF_CANDLE = new ImmutableMap.Builder<QkDirectionType, Integer>()
            .put(QkDirectionType.UP, Color.parseColor("#fffb5056"))
            .put(QkDirectionType.DOWN, Color.parseColor("#ff26e8a9"))
            .build();
    private static final ImmutableMap<QkDirectionType, Integer> COLOR_OF_BACK = new ImmutableMap.Builder<QkDirectionType, Integer>()
            .put(QkDirectionType.UP, Color.parseColor("#41fb5056"))
            .put(QkDirectionType.DOWN, Color.parseColor("#4126e8a9"))
            .build();
    QkLineDataProvider() {
        super(COLOR_OF_CANDLE, COLOR_OF_BACK);
    }
}
