/*
 * Builds the chart models for the intraday (average-price) view and the K-line data sets, and
 * repairs quote lists before they are drawn. Quotes are first forward-filled in place by
 * fixInvalidData, then turned by convertQuotesToPoints into close and average lines inside an
 * AvgLineChartData whose axes get theme colors and formatters. The time-axis labels come from
 * createBottomAxisOfAvg, which walks a TimerAxis's open time, rest periods and end time in hour
 * steps. Shared state is static: the formatters, the 90-minute gap and the hour step stored by
 * setTimeAxisHoursPerStep.
 */
package com.nortevio.chart.util;

import android.content.res.Resources;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.formatter.AxisXValueFormatter;
import com.nortevio.chart.formatter.AxisYValueFormatter;
import com.nortevio.chart.formatter.DefaultAxisYValueFormatter;
import com.nortevio.chart.model.AvgDataEntry;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.DataEntry;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.model.XAxisValue;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class ChartUtil {
    private static final String TAG = ChartUtil.class.getSimpleName();

    /**
     * 右Y轴的文字描述
     */
    private static AxisYValueFormatter rightAxisFormatter = new AxisYValueFormatter() {
        @Override
        public String format(Float value) {
            // Two decimals plus a percent sign, so 1.234f becomes "1.23%".
            return String.format("%.02f", value) + "%";
        }
    };

    /**
     * 分时图时间轴的 HH:mm 格式
     */
    private static AxisXValueFormatter avgAxisValueFormatter = new AxisXValueFormatter() {
        @Override
        public String format(DateTime value) {
            return value.toString("HH:mm");
        }
    };

    /**
     * Written by setTimeAxisHoursPerStep; the axis builders take their step as a parameter
     * instead.
     */
    private static int timeAxisHoursPerStep;

    /**
     * 时间刻度与结束时间之间的最小间隔 (分钟)
     */
    private static int ninetyMinutes = 90;

    /**
     * 两日分时图时间轴的 MMdd 格式
     */
    private static AxisXValueFormatter avg2dAxisValueFormatter = new AxisXValueFormatter() {
        @Override
        public String format(DateTime value) {
            return value.toString("MMdd");
        }
    };

    /**
     * isTdMarket matches against these codes with exact, case-sensitive string equality.
     */
    private static final List<String> MARKET_TD = Lists.newArrayList("SGE", "SHFE");

    /**
     * 构造分时 或 k线 对应的 LineDataSet
     */
    public static LineDataSet newLineDataSet(List<Entry> entries, YAxis.AxisDependency axisDependency, String label, int lineColor) {
        LineDataSet lineDataSet = new LineDataSet(entries, label);

        lineDataSet.setAxisDependency(axisDependency);
        // Points are drawn as a bare line; the circle size and hole settings matter only if
        // circles are turned back on.
        lineDataSet.setDrawCircles(false);
        lineDataSet.setCircleSize(2);
        lineDataSet.setLineWidth(1);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setColor(lineColor);
        lineDataSet.setHighLightColor(ThemeConfig.themeConfig.kline.high_light_color);
        return lineDataSet;
    }

    /**
     * 根据收盘价线计算均线
     */
    public static Line<AvgDataEntry> getAvgLine(Line closeLine) {
        List<AvgDataEntry> closePoints = closeLine.getPoints();
        List<AvgDataEntry> avgPoints = new ArrayList<>(closePoints.size());
        // Running mean of the closes: entry i is the sum of the first i+1 closes divided by i+1,
        // so closes 10, 12, 14 give 10, 11, 12, and each point keeps its close's position. An
        // empty close line yields an empty average line.
        float sumOfClose = 0;
        for (int i = 0; i < closePoints.size(); i++) {
            DataEntry close = closePoints.get(i);
            sumOfClose += close.value;
            avgPoints.add(new AvgDataEntry(close.position, sumOfClose / (i + 1)));
        }
        return new Line<>(avgPoints, Line.Label.AVG);
    }

    /**
     * The returned data lists the close line first and the average line second; decimalDigits sets
     * the left-axis precision and preClose goes to AvgLineChartData.
     */
    public static AvgLineChartData createAvgLineData(final List<QuoteData> quoteData, int decimalDigits, float preClose) {
        ThemeConfig.Kline klineConfig = ThemeConfig.themeConfig.kline;

        List<Line<AvgDataEntry>> lines = new ArrayList<>();
        List<AvgDataEntry> closePoints = convertQuotesToPoints(quoteData, new Function<QuoteData, Float>() {
            @Override
            public Float apply(QuoteData input) {
                return input.close;
            }
        });
        Line<AvgDataEntry> closeLine = new Line<>(closePoints, Line.Label.CLOSE);
        closeLine.setColor(klineConfig.close_line_color);
        lines.add(closeLine);

        // One quote with status true and a positive pushed avg is enough to take the pushed avg of
        // every quote, invalid ones included; otherwise the average is the running mean of the
        // closes from getAvgLine.
        Optional<QuoteData> fistValid = FluentIterable.from(quoteData).firstMatch(new Predicate<QuoteData>() {
            @Override
            public boolean apply(QuoteData input) {
                return input.status && input.avg > 0;
            }
        });
        Line<AvgDataEntry> avgLine;
        if (fistValid.isPresent()) { // 直接使用推送的均线
            List<AvgDataEntry> avgPoints = convertQuotesToPoints(quoteData, new Function<QuoteData, Float>() {
                @Override
                public Float apply(QuoteData quoteData) {
                    return quoteData.avg;
                }
            });
            avgLine = new Line<>(avgPoints, Line.Label.AVG);
        } else {
            avgLine = getAvgLine(closeLine);
        }
        avgLine.setColor(klineConfig.avg_line_color);
        lines.add(avgLine);
        AvgLineChartData lineChartData = new AvgLineChartData(lines, decimalDigits, preClose);
        AxisY leftAxis = lineChartData.getAxisYLeft();
        leftAxis.setFormatter(DefaultAxisYValueFormatter.get(decimalDigits));
        leftAxis.setLabelColor(klineConfig.left_axis_label_color);
        leftAxis.setLabelColorUp(klineConfig.left_axis_label_color_up);
        leftAxis.setLabelColorBelow(klineConfig.left_axis_label_color_below);

        AxisY rightAxis = lineChartData.getAxisYRight();
        // The right axis shows percent labels through rightAxisFormatter and reuses the left
        // axis's base label color.
        rightAxis.setFormatter(rightAxisFormatter);
        rightAxis.setLabelColor(klineConfig.left_axis_label_color);
        return lineChartData;
    }

    /**
     * Seeds the forward fill with the first quote whose status is true; an empty list, or one with
     * no valid quote, is left unchanged.
     */
    public static void fixInvalidData(List<QuoteData> quotes) {
        QuoteData firstValidData = null;
        for (int i = 0; i < quotes.size(); i++) {
            if (quotes.get(i).status) {
                firstValidData = quotes.get(i);
                break;
            }
        }
        if (firstValidData != null) {
            fixInvalidData(firstValidData, quotes);
        }
    }

    /**
     * 非自定义周期时, 用数据提供者的最后一条有效数据修复无效数据, 没有有效数据则清空。
     * 修复逻辑参考 {@link #fixInvalidData(QuoteData, List)} 。
     */
    public static void fixInvalidDataForFuture(List<QuoteData> quotes, String categoryId, LineType lineType) {
        // Custom line types are left untouched; for the rest, leading invalid quotes copy the
        // provider's last quote, and when the provider has none the list is emptied instead of
        // keeping invalid entries.
        if (!lineType.value.startsWith("custom")) {
            QuoteData lastValidData = QuoteDataProviderFactory.getDataProvider(categoryId, lineType).getLastQuoteData();
            if (lastValidData == null) {
                quotes.clear();
            } else {
                fixInvalidData(lastValidData, quotes);
            }
        }
    }

    /**
     * Forward-fills in place: each invalid quote takes open, high, low, close and avg from the
     * nearest valid quote before it, or from validData when none precedes it, and is then marked
     * valid. With seed S and [invalid, A, invalid, B], the first copies S and the third copies A.
     * Other fields such as volume and updateTime are not touched, and validData must be non-null
     * whenever the list holds an invalid quote.
     */
    public static void fixInvalidData(QuoteData validData, List<QuoteData> quotes) {
        QuoteData firstValidData = validData;
        for (int i = 0; i < quotes.size(); i++) {
            QuoteData quoteData = quotes.get(i);
            if (quoteData.status) {
                firstValidData = quoteData;
            } else {
                quoteData.status = true;
                quoteData.open = firstValidData.open;
                quoteData.high = firstValidData.high;
                quoteData.low = firstValidData.low;
                quoteData.close = firstValidData.close;
                quoteData.avg = firstValidData.avg;
            }
        }
    }

    /**
     * Each quote becomes a point positioned at its updateTime in epoch milliseconds, valued by
     * function, with crossTradeDate carried over; order and count match quotes.
     */
    public static List<AvgDataEntry> convertQuotesToPoints(List<QuoteData> quotes, Function<QuoteData, Float> function) {
        List<AvgDataEntry> points = new ArrayList<>(quotes.size());
        for (QuoteData quoteData : quotes) {
            AvgDataEntry dataEntry = new AvgDataEntry(quoteData.updateTime.getMillis(), function.apply(quoteData));
            dataEntry.setCrossTradeDate(quoteData.crossTradeDate);
            points.add(dataEntry);
        }
        return points;
    }

    /**
     * Set the hours between each step in the time axis.
     *
     * @param timeAxisHoursPerStep
     */
    public static void setTimeAxisHoursPerStep(int timeAxisHoursPerStep) {
        ChartUtil.timeAxisHoursPerStep = timeAxisHoursPerStep;
    }

    /**
     * hourStep must be positive, since zero divides by zero in the modulo checks and would never
     * advance the tick loops; minuteGap is only stored on the axis.
     */
    public static AxisX createBottomAxisOfAvg(TimerAxis timerAxis, int hourStep, int minuteGap) {

        int minutesPerStep = hourStep * 60;

        AxisX bottomAxis = new AxisX();
        bottomAxis.setMinuteGap(minuteGap);
        List<XAxisValue> bottomAxisValues = new ArrayList<>();
        bottomAxis.setValues(bottomAxisValues);
        bottomAxis.setFormatter(avgAxisValueFormatter);
        bottomAxis.setLabelColor(ThemeConfig.themeConfig.kline.bottom_axis_label_color);

        if (timerAxis.getRestTimeList().isEmpty()) {

            DateTime index = timerAxis.getOpenTime();
            DateTime end = timerAxis.getEndTime();
            // When the session length is not a whole number of steps no tick lands on the end
            // time, so the end gets its own label, placed ahead of the tick labels; when the steps
            // divide the length, the loop below labels the end itself.
            if (Minutes.minutesBetween(index, end).getMinutes() % minutesPerStep != 0) {
                bottomAxisValues.add(new XAxisValue(bottomAxis.format(end), end));
            }

            // 距离结束时间不足 90 分钟的时间刻度不显示 (恰好等于结束时间的除外)
            while ((index.isBefore(end) || index.isEqual(end)) &&
                    !(!index.isEqual(end) && index.plusMinutes(ninetyMinutes).isAfter(end))) {
                // Example: open 9:00, end 14:00, step 2: 300 % 120 is 60, so 14:00 is labeled
                // first; 9:00 and 11:00 follow, and 13:00 fails because 14:30 passes the end,
                // which also ends the loop since later ticks are only closer.
                bottomAxisValues.add(new XAxisValue(bottomAxis.format(index), index));
                index = index.plusHours(hourStep);
            }

        } else {

            // With rest periods the session splits into ticks from the open up to the first rest
            // start, one combined label per rest, then ticks after the last rest.
            DateTime index = timerAxis.getOpenTime();
            List<TimerAxis.RestTime> restTimeList = timerAxis.getRestTimeList();
            DateTime end = restTimeList.get(0).getStartTime();
            // index.isEqual(end) cannot hold together with isBefore, so a tick is kept only if it
            // lies before the first rest start and at least 90 minutes ahead of it.
            while (index.isBefore(end) && (index.isEqual(end) || !index.plusMinutes(ninetyMinutes).isAfter(end))) {
                bottomAxisValues.add(new XAxisValue(bottomAxis.format(index), index));
                index = index.plusHours(hourStep);
            }

            for (TimerAxis.RestTime restTime : restTimeList) {
                // Each rest is a single label such as "11:30/13:30", placed at the rest's start
                // time.
                bottomAxisValues.add(new XAxisValue(bottomAxis.format(restTime.getStartTime()) + "/" + bottomAxis.format(restTime.getEndTime()), restTime.getStartTime()));
            }

            // Ticks resume from the last rest's end, which the combined label already covers, and
            // the 90-minute rule does not apply after it.
            index = restTimeList.get(restTimeList.size() - 1).getEndTime();
            end = timerAxis.getEndTime();

            if (Minutes.minutesBetween(index, end).getMinutes() % minutesPerStep != 0) {
                bottomAxisValues.add(new XAxisValue(bottomAxis.format(end), end));
            }

            // Adds the last rest end plus k steps for k of 1 or more, up to and including end; a
            // rest ending 13:30, end 15:30, step 1 gives 14:30 and 15:30.
            while (index.isBefore(end) || index.isEqual(end)) {
                index = index.plusHours(hourStep);
                if (index.isAfter(end)) {
                    break;
                }
                bottomAxisValues.add(new XAxisValue(bottomAxis.format(index), index));
            }
        }

        return bottomAxis;
    }

    public static AxisX createBottomAxisOfAvg(TimerAxis timerAxis, int hourStep) {
        return createBottomAxisOfAvg(timerAxis, hourStep, 0);
    }

    public static AxisX createBottomAxisOfAvg(TimerAxis timerAxis, Resources resources) {
        // The step length in hours comes from the time_axis_hours_per_step integer resource.
        final int hourStep = resources.getInteger(R.integer.time_axis_hours_per_step);
        return createBottomAxisOfAvg(timerAxis, hourStep);
    }

    /**
     * The two-day axis carries just the two day starts, labeled in MMdd form.
     */
    public static AxisX createBottomAxisOfAvg2d(DateTime day1Start, DateTime day2Start) {
        AxisX bottomAxis = new AxisX();
        List<XAxisValue> bottomAxisValues = new ArrayList<>();
        bottomAxis.setValues(bottomAxisValues);
        bottomAxis.setLabelColor(ThemeConfig.themeConfig.kline.bottom_axis_label_color);
        bottomAxis.setFormatter(avg2dAxisValueFormatter);

        bottomAxisValues.add(new XAxisValue(bottomAxis.format(day1Start), day1Start));
        bottomAxisValues.add(new XAxisValue(bottomAxis.format(day2Start), day2Start));
        return bottomAxis;
    }

    public static boolean isTdMarket(String market) {
        return MARKET_TD.contains(market);
    }

    /**
     * 根据针对现货时间段的报价数据, 计算出实时数据
     */
    public static QuoteData computeQuoteDataByQuotePrice(QuoteData quoteData, List<QuoteData> quoteDatas) {
        // Returns null when quoteDatas is null or empty. Otherwise a new quote takes its open from
        // the first entry of quoteDatas, its tradeDate, close, avg and volume from quoteData, and
        // its high and low from one pass over quoteDatas.
        QuoteData fixedQuoteData = null;
        if (quoteDatas != null && !quoteDatas.isEmpty()) {
            fixedQuoteData = new QuoteData();
            fixedQuoteData.tradeDate = quoteData.tradeDate;
            fixedQuoteData.open = quoteDatas.get(0).open;
            fixedQuoteData.close = quoteData.close;
            fixedQuoteData.avg = quoteData.avg;
            fixedQuoteData.volume = quoteData.volume;
            float high = Float.MIN_VALUE;
            float low = Float.MAX_VALUE;
            for (QuoteData qd : quoteDatas) {
                if (qd.high > high) {
                    high = qd.high;
                }
                if (qd.low < low) {
                    low = qd.low;
                }
            }
            fixedQuoteData.high = high;
            fixedQuoteData.low = low;
        }
        return fixedQuoteData;
    }
}
