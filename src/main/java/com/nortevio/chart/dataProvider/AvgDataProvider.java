/*
 * Keeps an intraday quote series in the inherited quoteDataList and turns it into chart data with
 * a close line and an average line. A running totalVolume sums the volume of the stored bars:
 * setDataList adds the new list to it, append adjusts it for a replaced last bar and adds the new
 * bars, and clearData resets it. Before the superclass stores a latest quote, that quote is
 * patched against the total and the last stored bar. createAvgChartData reads the bars with
 * getQuoteDatasWithQuotePrice and builds a fresh AvgLineChartData each time, styled from
 * ThemeConfig.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.formatter.AxisYValueFormatter;
import com.nortevio.chart.formatter.DefaultAxisYValueFormatter;
import com.nortevio.chart.model.AvgDataEntry;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.DataEntry;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.statistics.StatisticsAgent;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AtomicDouble;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class AvgDataProvider extends QuoteDataProvider {

    /**
     * Static, so every instance shares it; each createAvgChartData call replaces it and returns
     * the new object.
     */
    private static AvgLineChartData avgLineChartData = new AvgLineChartData();

    /**
     * Right-axis labels get two decimals and a percent sign, e.g. 1.5f gives "1.50%".
     */
    private static AxisYValueFormatter rightAxisFormatter = new AxisYValueFormatter() {
        @Override
        public String format(Float value) {
            return String.format("%.02f", value) + "%";
        }
    };

    /**
     * fixVolumeOfQuotePrice subtracts this sum from a quote's cumulative totalVolume.
     */
    private AtomicDouble totalVolume = new AtomicDouble(0);

    AvgDataProvider(String categoryId, LineType lineType) {
        super(categoryId, lineType);
    }

    public List<QuoteData> getQuoteData() {
        return (!isDataInitial()) ? Collections.<QuoteData>emptyList() : Lists.newArrayList(quoteDataList.data);
    }

    @Override
    public void clearData() {
        // The total is reset here so that the next setDataList counts from zero.
        super.clearData();
        this.totalVolume = new AtomicDouble(0);
    }

    @Override
    public void setDataList(QuoteDataList quoteDataList) {
        super.setDataList(quoteDataList);
        // The new list's volume is added to the current total, which starts from zero only after
        // clearData or on a new instance.
        calculateTotalVolume(quoteDataList.data);

        // A latest quote that arrived before this list is patched now against the new bars and
        // total.
        if (latestQuotePrice != null) {
            fixAvgOfQuotePrice(latestQuotePrice);
            fixVolumeOfQuotePrice(latestQuotePrice);
        }
    }

    private void calculateTotalVolume(List<QuoteData> data) {
        for (QuoteData quoteData : data) {
            totalVolume.addAndGet(new Double(quoteData.volume));
        }
    }

    @Override
    public void setLatestQuotePrice(QuoteData latestQuotePrice) {
        // The fixes read the stored bars and total, so they run only once data exists; an earlier
        // quote is stored as is and patched in setDataList.
        if (isDataInitial()) {
            fixAvgOfQuotePrice(latestQuotePrice);
            fixVolumeOfQuotePrice(latestQuotePrice);
        }
        super.setLatestQuotePrice(latestQuotePrice);
    }

    /**
     * Example: the quote's totalVolume is 1500 and the stored bars sum to 1200, so volume becomes
     * 300; if the bars sum to more than 1500, volume is clamped to 0. A zero totalVolume leaves
     * volume untouched.
     */
    private void fixVolumeOfQuotePrice(QuoteData quotePrice) {
        if (quotePrice.totalVolume != 0) {
            quotePrice.volume = Math.max(quotePrice.totalVolume - new Float(totalVolume.get()), 0);
        }
    }

    private void fixAvgOfQuotePrice(QuoteData quotePrice) {
        // A non-positive avg takes the avg of the last stored bar. With no stored bars, avg is
        // left as is.
        if (quotePrice.avg <= 0 && !quoteDataList.data.isEmpty()) {
            quotePrice.avg = quoteDataList.data.get(quoteDataList.data.size() - 1).avg;
        }
    }

    public QuoteDataList getQuoteDataList() {
        return quoteDataList;
    }

    @Override
    public void append(QuoteDataList quoteDataList) {
        // updatetime is always copied; preclose is copied only when positive, so a zero value
        // keeps the known one.
        this.quoteDataList.info.updatetime = quoteDataList.info.updatetime;
        if (quoteDataList.info.preclose > 0) {
            this.quoteDataList.info.preclose = quoteDataList.info.preclose;
        }

        // Both lists must be non-empty, because get on an empty list throws. This index still
        // points at the old last bar while the loop below runs.
        int avgEndIndex = this.quoteDataList.data.size() - 1;
        // If the first incoming bar has the same time as the stored last bar, it takes that bar's
        // place. The total then moves by the volume difference: stored 100 and incoming 130 gives
        // +30.
        if (this.quoteDataList.data.get(avgEndIndex).updateTime.isEqual(quoteDataList.data.get(0).updateTime)) {
            QuoteData replaced = this.quoteDataList.data.remove(avgEndIndex);
            this.quoteDataList.data.add(avgEndIndex, quoteDataList.data.get(0));
            totalVolume.addAndGet(new Double(quoteDataList.data.get(0).volume) - replaced.volume);
        }

        int index;
        // The loop scans from the newest incoming bar back to the first one not later than the
        // stored last bar. Example: stored last 10:05, incoming 10:05, 10:06, 10:07; it stops at
        // index 0 and adds 10:06 and 10:07. If no bar matches, index ends at -1 and every bar is
        // added.
        for (index = quoteDataList.data.size() - 1; index >= 0; index--) {
            QuoteData quoteData = quoteDataList.data.get(index);
            if (quoteData.updateTime.isBefore(this.quoteDataList.data.get(avgEndIndex).updateTime)
                    || quoteData.updateTime.isEqual(this.quoteDataList.data.get(avgEndIndex).updateTime)) {
                break;
            }
        }
        List<QuoteData> toAdd = quoteDataList.data.subList(index + 1, quoteDataList.data.size());
        this.quoteDataList.data.addAll(toAdd);
        // Only the newly added bars count toward the total here; the replaced last bar's volume was
        // adjusted above.
        calculateTotalVolume(toAdd);
    }

    /**
     * This series does not page back into history.
     */
    @Override
    public boolean canFetchHistory() {
        return false;
    }

    @Override
    public List<QuoteData> getQuoteDatasGe(DateTime startTime) {
        List<QuoteData> result = new ArrayList<>();
        List<QuoteData> data = getQuoteDatas();
        int size = data.size();
        // The loop walks from newest to oldest and stops at the first bar before startTime,
        // inserting at 0 so the result stays ascending. Example: 10:00, 10:01, 10:02 with start
        // 10:01 gives [10:01, 10:02]. This relies on the bars being in ascending time order.
        for (int i = size - 1; i >= 0; i--) {
            QuoteData quoteData = data.get(i);
            if (quoteData == null) {
                StatisticsAgent.reportError("QuoteDataProvider.getQuoteDatasGe error, quoteData is null"
                        + ", where nickname: " + quoteDataList.info.nickname);
                continue;
            } else if (quoteData.updateTime == null) {
                StatisticsAgent.reportError(String.format("QuoteDataProvider.getQuoteDatasGe error, updateTime is null? (%b), where nickname:%s"
                        , (quoteData.updateTime == null)
                        , quoteDataList.info.nickname));
                continue;
            }
            // Null bars are reported and skipped above.
            if (quoteData.updateTime.isBefore(startTime)) {
                break;
            }
            result.add(0, quoteData);
        }

        return result;

    }

    /**
     * Point 0 of each line comes from the same bar, because both lines are built from the single
     * list read below.
     */
    public synchronized AvgLineChartData createAvgChartData() {
        //每次都创建新的数据
        avgLineChartData = new AvgLineChartData();
        avgLineChartData.getLines().add(new Line(null, Line.Label.CLOSE));
        avgLineChartData.getLines().add(new Line(null, Line.Label.AVG));

        List<QuoteData> quoteDatas = getQuoteDatasWithQuotePrice();
        float preClose = getPreClose();

        ThemeConfig.Kline klineConfig = ThemeConfig.themeConfig.kline;
        List<Line<AvgDataEntry>> lines = avgLineChartData.getLines();

        // Index 0 is the close line and 1 the average line, in the order they were added above.
        Line<AvgDataEntry> closeLine = lines.get(0);
        List<AvgDataEntry> closePoints = closeLine.getPoints();;
        for (QuoteData quoteData : quoteDatas) {
            AvgDataEntry dataEntry = AvgDataEntry.obtain(quoteData.updateTime.getMillis(), quoteData.close);
            dataEntry.setCrossTradeDate(quoteData.crossTradeDate);
            closePoints.add(dataEntry);
        }

        closeLine.setColor(klineConfig.close_line_color);

        Line<AvgDataEntry> avgLine = lines.get(1);
        // 构建均线数据
        List<AvgDataEntry> avgPoints = avgLine.getPoints();
        Optional<QuoteData> fistValid = FluentIterable.from(quoteDatas).firstMatch(new Predicate<QuoteData>() {
            @Override
            public boolean apply(QuoteData input) {
                return input.status && input.avg > 0;
            }
        });
        // Once any bar has status true and avg above 0, every bar's avg is used as is, zeros
        // included. Otherwise the line is a running mean of closes: closes 10, 12, 14 give 10, 11,
        // 12.
        if (fistValid.isPresent()) {
            for (QuoteData quoteData : quoteDatas) {
                AvgDataEntry dataEntry = AvgDataEntry.obtain(quoteData.updateTime.getMillis(), quoteData.avg);
                dataEntry.setCrossTradeDate(quoteData.crossTradeDate);
                avgPoints.add(dataEntry);
            }
        } else {
            float sumOfClose = 0;
            for (int i = 0; i < closePoints.size(); i++) {
                DataEntry close = closePoints.get(i);
                sumOfClose += close.value;
                avgPoints.add(AvgDataEntry.obtain(close.position, sumOfClose / (i + 1)));
            }
        }
        avgLine.setColor(klineConfig.avg_line_color);

        // decimalDigits, from the superclass, sets the precision of the left-axis formatter.
        avgLineChartData.setDecimalDigits(decimalDigits);
        avgLineChartData.setPreClose(preClose);

        AxisY leftAxis = avgLineChartData.getAxisYLeft();
        leftAxis.setFormatter(DefaultAxisYValueFormatter.get(decimalDigits));
        leftAxis.setLabelColor(klineConfig.left_axis_label_color);
        leftAxis.setLabelColorUp(klineConfig.left_axis_label_color_up);
        leftAxis.setLabelColorBelow(klineConfig.left_axis_label_color_below);

        AxisY rightAxis = avgLineChartData.getAxisYRight();
        rightAxis.setFormatter(rightAxisFormatter);
        rightAxis.setLabelColor(klineConfig.left_axis_label_color);

        return avgLineChartData;
    }
}
