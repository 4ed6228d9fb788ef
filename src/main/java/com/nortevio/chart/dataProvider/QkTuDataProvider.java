/*
 * Provider the factory builds for "QKT": it passes fixed candle and background colors to
 * QkDataProvider. Unlike the "QK" maps, both maps also cover SHOCK, so three directions resolve to
 * a color. Each background color has the same RGB as its candle color, with a smaller alpha that
 * differs by direction.
 */
package com.nortevio.chart.dataProvider;

import android.graphics.Color;

import com.nortevio.chart.model.QkDirectionType;
import com.nortevio.chart.model.QkTuDataList;
import com.google.common.collect.ImmutableMap;

public class QkTuDataProvider extends QkDataProvider<QkTuDataList> {
    private static final ImmutableMap<QkDirectionType, Integer> COLOR_OF_CANDLE = new ImmutableMap.Builder<QkDirectionType, Integer>()
            .put(QkDirectionType.UP, Color.parseColor("#ffff0009"))
            .put(QkDirectionType.SHOCK, Color.parseColor("#ff000000"))
            .put(QkDirectionType.DOWN, Color.parseColor("#ff007ade"))
            .build();
    private static final ImmutableMap<QkDirectionType, Integer> COLOR_OF_BG = new ImmutableMap.Builder<QkDirectionType, Integer>()
            .put(QkDirectionType.UP, Color.parseColor("#26ff0009"))
            .put(QkDirectionType.SHOCK, Color.parseColor("#41000000"))
            .put(QkDirectionType.DOWN, Color.parseColor("#3b007ade"))
            .build();
    QkTuDataProvider() {
        super(COLOR_OF_CANDLE, COLOR_OF_BG);
    }
}
