/*
 * Draws a day of long and short percentages as bars around a middle line, against the
 * trading-minute timeline of a category. setCategory must run first. It builds the TimerAxis for
 * the category's market, counts the trading minutes from open to end minus rest breaks, and builds
 * the X axis. Without it, onDraw draws only the horizontal grid and the right labels.
 * setBbiChartViewData stores the list and requests a redraw. Each entry then becomes a red bar
 * rising from the middle and a green bar falling from it, placed by its time.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;

import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.model.XAxisValue;
import com.nortevio.chart.util.ChartUtil;
import com.nortevio.chart.util.DeviceUtil;
import com.nortevio.quotation.Category;
import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.BbiData;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class BbiChartView extends View {
    private AxisX axisX;
    private TimerAxis timerAxis;
    /**
     * The count of trading minutes with rest breaks removed. It is the divisor for both bar width
     * and x position, so it must be set by setCategory before bars are drawn.
     */
    private int totalPointsOfBottomAxis;
    /**
     * Starts empty so a draw before any data draws no bars. The setter may replace it with null,
     * which drawHistogram checks for.
     */
    private List<BbiData> bbiChartList = new ArrayList<>();
    private static final String RIGHT_TOP_LABEL = "100%";
    private static final String RIGHT_CENTER_LABEL = "0%";
    private static final String RIGHT_BOTTOM_LABEL = "100%";
    private final Paint redBarPaint;
    private final Paint greenBarPaint;
    private final Paint linePaint;
    private final Paint rightBottomLabelPaint;
    private final Paint rightCenterLabelPaint;
    private final Paint rightTopLabelPaint;
    /**
     * One dp of gap, split half on each side of every bar and half above and below the middle
     * line.
     */
    private final float dividerWidth;

    public BbiChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ButterKnife.bind(this);

        setBackgroundColor(Color.WHITE);

        dividerWidth = DeviceUtil.dp2px(getResources(), 1);

        float rightLabelSize = DeviceUtil.dp2px(getResources(), 10);

        rightTopLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightTopLabelPaint.setColor(getResources().getColor(R.color.red));
        rightTopLabelPaint.setTextSize(rightLabelSize);

        rightCenterLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightCenterLabelPaint.setColor(Color.BLACK);
        rightCenterLabelPaint.setTextSize(rightLabelSize);

        rightBottomLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightBottomLabelPaint.setColor(getResources().getColor(R.color.green));
        rightBottomLabelPaint.setTextSize(rightLabelSize);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2.0f);
        linePaint.setColor(Color.parseColor("#ffdddddd"));

        redBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redBarPaint.setColor(getResources().getColor(R.color.red));

        greenBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenBarPaint.setColor(getResources().getColor(R.color.green));
    }

    public void setCategory(Category category) {
        // The market name is the part of category.id before the first dot; for example, "AB.CD"
        // gives "AB". isTdMarket uses it to choose which timer layout is built.
        String marketName = category.id.split("\\.")[0];
        timerAxis = TimerAxis.buildFromBondCategory(category.bondCategory, ChartUtil.isTdMarket(marketName));
        totalPointsOfBottomAxis = calculateTotalPoints(timerAxis);
        axisX = ChartUtil.createBottomAxisOfAvg(timerAxis, getResources());
    }

    public void setBbiChartViewData(List<BbiData> bbiChartList) {
        this.bbiChartList = bbiChartList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawVerticalLine(canvas);
        drawHorizontalLine(canvas);
        drawRightLabel(canvas);
        drawHistogram(canvas);
    }

    private void drawRightLabel(Canvas canvas) {
        // The baseline at -ascent puts the top of the text at y = 0. The center label's baseline
        // is shifted by half of ascent plus descent so the glyphs sit centered on the middle line.
        // The bottom label's baseline is raised by its descent so descenders stay inside the view.
        // All three labels are right-aligned by subtracting their measured width.
        canvas.drawText(RIGHT_TOP_LABEL, getWidth()-rightTopLabelPaint.measureText(RIGHT_TOP_LABEL, 0, RIGHT_TOP_LABEL.length()), 0-rightTopLabelPaint.ascent(), rightTopLabelPaint);
        canvas.drawText(RIGHT_CENTER_LABEL, getWidth()-rightCenterLabelPaint.measureText(RIGHT_CENTER_LABEL, 0, RIGHT_CENTER_LABEL.length()), getHeight()/2 - (rightCenterLabelPaint.ascent() + rightCenterLabelPaint.descent())/2, rightCenterLabelPaint);
        canvas.drawText(RIGHT_BOTTOM_LABEL, getWidth()-rightBottomLabelPaint.measureText(RIGHT_BOTTOM_LABEL, 0, RIGHT_BOTTOM_LABEL.length()), getHeight()-rightBottomLabelPaint.descent(), rightBottomLabelPaint);
    }

    private void drawVerticalLine(Canvas canvas) {
        if (timerAxis == null || axisX == null) {
            return;
        }

        //X 轴 left
        canvas.drawLine(0, 0, 0, getHeight(), linePaint);

        //X 轴中间
        for (int i = 0; i < axisX.getValues().size(); i++) {
            XAxisValue value = axisX.getValues().get(i);
            // Axis values before the open time give negative minutes, so they are clamped to the
            // left edge.
            float linePosition = Math.max(0, computeXPositionOfDateTime(timerAxis, value.getPosition(), totalPointsOfBottomAxis));
            canvas.drawLine(linePosition, 0, linePosition, getHeight(), linePaint);
        }
        //X 轴 right
        canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), linePaint);
    }

    private void drawHorizontalLine(Canvas canvas) {
        //Y轴 上
        canvas.drawLine(0, 0, getWidth(), 0, linePaint);

        //Y轴 上中
        canvas.drawLine(0, getHeight()/4, getWidth(), getHeight()/4, linePaint);

        //Y轴 中
        canvas.drawLine(0, getHeight()/2, getWidth(), getHeight()/2, linePaint);

        //Y轴 下中
        canvas.drawLine(0, getHeight()*3/4, getWidth(), getHeight()*3/4, linePaint);

        //Y轴 下
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), linePaint);
    }

    private void drawHistogram(Canvas canvas) {
        if (bbiChartList == null || timerAxis == null) {
            return;
        }

        // Each bar spans 30 trading minutes of width. For example, a 600 px width over 240 minutes
        // gives 75 px per bar.
        float histogramWidth = getWidth() * 30 / (float)totalPointsOfBottomAxis;

        for (int i=0;i<bbiChartList.size();i++){
            BbiData bbiChart = bbiChartList.get(i);

            float startX = computeXPositionOfDateTime(timerAxis, bbiChart.getDateTime(), totalPointsOfBottomAxis);
            // Percents of 0 to 100 become fractions, and each bar's length is that fraction of
            // half the height. With a height of 200, a long value of 60 puts the red bar's top at
            // 40, and a short value of 30 puts the green bar's bottom at 130. The middle line is
            // at 100.
            float longPercent = bbiChart.getLongPercent()/100f;
            float shortPercent = bbiChart.getShortPercent()/100f;

            canvas.drawRect(startX+dividerWidth/2, (1-longPercent)*getHeight()/2f, startX+histogramWidth-dividerWidth/2, getHeight()/2-dividerWidth/2, redBarPaint);
            canvas.drawRect(startX+dividerWidth/2, getHeight()/2+dividerWidth/2, startX+histogramWidth-dividerWidth/2, (1+shortPercent)*getHeight()/2f, greenBarPaint);
        }
    }

    /**
     * Converts a time to x. It counts minutes since open, subtracts each rest break that ended at
     * or before the time, and scales so that totalPoints - 1 minutes span the full width, capped
     * at the width. For example, take open at 9:00, a break from 11:30 to 13:30 and a time of
     * 14:00. That gives 300 - 120 = 180 minutes, and with totalPoints 240 and width 478 the result
     * is 478 / 239 * 180 = 360.
     */
    private float computeXPositionOfDateTime(TimerAxis timerAxis, DateTime dateTime,
            int totalPointsOfBottomAxis) {
        int minutes = Minutes.minutesBetween(timerAxis.getOpenTime(), dateTime).getMinutes();
        float drawStopX = getWidth();
        List<TimerAxis.RestTime> restTimeList = timerAxis.getRestTimeList();
        for (TimerAxis.RestTime restTime : restTimeList) {
            // A time inside a break does not subtract that break, so its minutes keep counting
            // into the break.
            if (dateTime.isEqual(restTime.getEndTime()) || dateTime.isAfter(restTime.getEndTime())) {
                minutes -= Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes();
            }
        }

        return Math.min(drawStopX / (float) (totalPointsOfBottomAxis - 1) * minutes, drawStopX);
    }

    /**
     * Open to end minus every rest break. For example, 9:00 to 15:00 with one two-hour break gives
     * 360 - 120 = 240.
     */
    private int calculateTotalPoints(TimerAxis timerAxis) {
        DateTime open = timerAxis.getOpenTime();
        DateTime end = timerAxis.getEndTime();
        int totalPointsOfBottomAxis = Minutes.minutesBetween(open, end).getMinutes();
        for (TimerAxis.RestTime restTime : timerAxis.getRestTimeList()) {
            totalPointsOfBottomAxis -= Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes();
        }
        return totalPointsOfBottomAxis;
    }
}
