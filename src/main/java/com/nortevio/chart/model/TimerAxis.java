/*
 * Models a trading session on a time line. buildFromBondCategory parses a string of minute ranges
 * into an open time, an end time and the rest gaps between the ranges. It keeps a second set of
 * these times, shifted one day back when isTD is set. getStartTime and fixTime snap a time to the
 * start or end of a count-minute bar, measured from that data open with gap minutes taken out.
 * returnOrCreateAvg2d lazily builds and caches an axis that spans the previous session, the gap
 * between sessions and this one.
 */
package com.nortevio.chart.model;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class TimerAxis {

    private static final int MINUTES_OF_ONE_DAY = 1440; //一天的分钟数

    private static final String TAG = "TimerAxis";

    private static final String TIME_PATTERN = "HH:mm:ss";

    private static final String START_TIME_OF_DAY = "00:00:00";

    /**
     * Display bounds: openTime is the start of the first range and endTime is the end of the last
     * range.
     */
    private final DateTime openTime;
    private final DateTime endTime;
    private String timeType;
    /**
     * Rest gaps on the display time line; restTimeListOfData holds the same gaps, one day earlier
     * when isTD, and getStartTime and fixTime read only that data list.
     */
    private List<RestTime> restTimeList;
    private List<RestTime> restTimeListOfData;

    /**
     * Cache for returnOrCreateAvg2d; once built it is not rebuilt when this axis's rest list
     * changes.
     */
    private TimerAxis avg2d;
    /**
     * Data-side bounds, equal to the display bounds or one day earlier when isTD; only
     * buildFromBondCategory assigns them.
     */
    private DateTime endTimeOfData;
    private DateTime openTimeOfData;

    public TimerAxis(DateTime openTime, DateTime endTime, String timeType) {
        this.openTime = openTime;
        this.endTime = endTime;
        this.restTimeList = new ArrayList<>();
        this.timeType = timeType;
        this.restTimeListOfData = new ArrayList<>();
    }

    public TimerAxis(DateTime openTime, DateTime endTime, List<RestTime> restTimes, String timeType) {
        this.openTime = openTime;
        this.endTime = endTime;
        this.restTimeList = restTimes;
        this.timeType = timeType;
    }

    public DateTime getOpenTime() {
        return openTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public DateTime getEndTimeOfData() {
        return endTimeOfData;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setRestTimeList(List<RestTime> restTimeList) {
        this.restTimeList = restTimeList;
    }

    public List<RestTime> getRestTimeList() {
        return restTimeList;
    }

    public static class RestTime {
        private DateTime startTime;
        private DateTime endTime;

        public RestTime(DateTime startTime, DateTime endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public DateTime getStartTime() {
            return startTime;
        }

        public DateTime getEndTime() {
            return endTime;
        }

    }

    // bondCategory 到时间类型的映射，未匹配时为 "100"
    private static ImmutableMap<String, String> typeMapping =
            new ImmutableMap.Builder<String, String>()
                    .put("360-1440;0-240", "0")
                    .put("360-1440;0-360", "1")
                    .put("1260-1440;0-150;540-690;810-930", "2")
                    .put("540-1440;0-180", "3")
                    .put("1260-1440;0-150;540-690;810-900", "4")
                    .put("1200-1440;0-150;540-690;810-930", "5")
                    .put("480-1440;0-120", "6")
                    .put("360-1440;0-315", "7")
                    .put("420-1440;0-375", "8")
                    .put("420-1440;0-315", "9")
                    .put("480-1440;0-375", "10")
                    .build();

    /**
     * "bondCategory": "360-1440;0-375"
     * @param bondCategory
     * @param isTD : 为 true 时数据时间提前一天
     */
    public static TimerAxis buildFromBondCategory(String bondCategory, boolean isTD) {
        // Null or empty input yields no axis, so callers must handle a null result.
        if (bondCategory == null || bondCategory.isEmpty()) {
            return null;
        }
        // Each ';'-separated part is a start-end pair of minutes after midnight, e.g. 540-690 is
        // 09:00 to 11:30, and 1440 is the next midnight.
        String[] bonds = bondCategory.split(";");

        //生成时间点
        List<DateTime> list = new ArrayList<>();
        boolean nextDay = false;// 是否是第二天的开始的时间段
        DateTime startOfToday = DateTime.now().withTimeAtStartOfDay();// 今天零点
        if (bonds.length > 0) {
            String[] timePoints = bonds[0].split("-");// 第一段开盘时间
            // Example: at 05:00 (minute 300), with a first range starting at 360, the session has
            // not opened yet today, so every time is based on yesterday's midnight.
            if (timePoints.length > 0 && DateTime.now().getMinuteOfDay() < Integer.parseInt(timePoints[0].trim())) {//当前时间小于第一段开盘时间
                startOfToday = startOfToday.minusDays(1);//查前一天的数据
            }
        }

        for (int i = 0; i < bonds.length; i++) {
            String[] timePoints = bonds[i].split("-");
            // A range starting at minute 0 marks the wrap past midnight; nextDay is never reset,
            // so that range and every later one get 1440 minutes added.
            if (Integer.valueOf(timePoints[0].trim()).intValue() == 0) {
                nextDay = true;// 第二天段的开始时间
            }
            list.add(
                startOfToday.plusMinutes(
                        Integer.valueOf(timePoints[0].trim()) + (nextDay ? MINUTES_OF_ONE_DAY : 0)));
            list.add(
                startOfToday.plusMinutes(
                        Integer.valueOf(timePoints[1].trim()) + (nextDay ? MINUTES_OF_ONE_DAY : 0)));
        }

        DateTime openTime = list.get(0);
        DateTime endTime = list.get(list.size() - 1);

        String timeType = "100"; //无定义类型
        // The lookup is on the exact string, so any other spacing or order gets "100".
        if (typeMapping.containsKey(bondCategory)) {
            timeType = typeMapping.get(bondCategory);
        }

        TimerAxis timerAxis = new TimerAxis(openTime, endTime, timeType);
        DateTime openTimeOfData = openTime;
        DateTime endTimeOfData = endTime;
        // With isTD only the data times move a day earlier; the display times stay as computed.
        if (isTD) {
            openTimeOfData = minusOneDay(openTimeOfData);
            endTimeOfData = minusOneDay(endTimeOfData);
        }
        timerAxis.openTimeOfData = openTimeOfData;
        timerAxis.endTimeOfData = endTimeOfData;

        //计算休息时间
        //去掉第一个和最后一个时间点
        List<DateTime> restTimes = new ArrayList<DateTime>();
        // Example: "1260-1440;0-150;540-690;810-930" gives 21:00, 00:00, 00:00, 02:30, 09:00,
        // 11:30, 13:30, 15:30. Dropping the first point, the last point and the midnights leaves
        // 02:30, 09:00, 11:30, 13:30.
        for (int i = 1; i < list.size() - 1; i ++) {
            // Midnight points join an evening range to an after-midnight range rather than
            // bounding a gap; the check looks only at the time of day, so any inner 00:00:00 point
            // is dropped.
            if (!isStartOfDay( list.get(i))) {//过滤00:00:00
                restTimes.add(list.get(i));
            }
        }

        //生成休息时间对象
        for (int i = 0; i < restTimes.size(); i += 2) {
            DateTime startTime = restTimes.get(i);
            DateTime endTime1 = restTimes.get(i + 1);
            timerAxis.getRestTimeList().add(new RestTime(startTime, endTime1));

            DateTime startTimeOfData = startTime;
            DateTime endTimeOfData1 = endTime1;
            if (isTD) {
                startTimeOfData = minusOneDay(startTimeOfData);
                endTimeOfData1 = minusOneDay(endTimeOfData1);
            }
            timerAxis.restTimeListOfData.add(new RestTime(startTimeOfData, endTimeOfData1));
        }

        return timerAxis;
    }

    /**
     * Joda DateTime is immutable, so this returns a new value one calendar day earlier and leaves
     * the argument unchanged.
     */
    public static DateTime minusOneDay(DateTime dateTime) {
        return dateTime.plusDays(-1);
    }

    /**
     * Formats in the value's own zone with HH:mm:ss, so milliseconds are ignored and only the time
     * of day counts.
     */
    private static boolean isStartOfDay(DateTime dateTime) {
        return dateTime.toString(TIME_PATTERN).equals(START_TIME_OF_DAY);
    }

    /**
     * Example: with a 21:00 open and a next-day 15:30 end, the new axis opens at 21:00 one day
     * earlier and keeps the same end. Its gaps are yesterday's gaps, then 15:30 to 21:00, then
     * today's gaps.
     */
    public TimerAxis returnOrCreateAvg2d() {
        if (avg2d == null) {
            TimerAxis timerAxisOfAvg2d =
                    new TimerAxis(getOpenTime().plusDays(-1), getEndTime(), getTimeType());
            List<RestTime> restTimes = new ArrayList<>();
            for(RestTime restTime : getRestTimeList()) {
                restTimes.add(new RestTime(restTime.getStartTime().plusDays(-1),
                        restTime.getEndTime().plusDays(-1)));
            }
            // This gap joins the earlier session's end to this session's open.
            restTimes.add(new RestTime(getEndTime().plusDays(-1), getOpenTime()));
            for(RestTime restTime : getRestTimeList()) {
                restTimes.add(restTime);
            }
            timerAxisOfAvg2d.setRestTimeList(restTimes);
            avg2d = timerAxisOfAvg2d;
        }
        return avg2d;
    }

    /**
     * Returns the start of the count-minute bar holding tradeDate. Example: with a 09:00 open, no
     * gaps and count 5, 09:13:42 is 13 whole minutes in, r is 3 and the result is 09:10. count
     * must be non-null and non-zero. openTimeOfData is set only by buildFromBondCategory.
     */
    public DateTime getStartTime(DateTime tradeDate, Integer count) {
        DateTime fixedDate = tradeDate;
        DateTime openTimeOfData = this.openTimeOfData;
        List<RestTime> restTimeListOfData = this.restTimeListOfData;
        // A time before the data open belongs to the previous session, so local copies of the open
        // and the gaps move back a day; the fields are not changed.
        if (tradeDate.isBefore(openTimeOfData)) {
            openTimeOfData = minusOneDay(openTimeOfData);
            restTimeListOfData = minusOneDay(restTimeListOfData);
        }

        // 已过或正处于休息时段时，扣除该休息时长
        for(RestTime restTime : restTimeListOfData) {
            // A gap is skipped when the time is at or before its start, or exactly at its end;
            // inside or after it, the gap's length is taken off. fixedDate changes inside the
            // loop, so each later gap is tested against the already shifted time.
            if (!fixedDate.isAfter(restTime.getEndTime())
                    && (!fixedDate.isAfter(restTime.getStartTime()) || !fixedDate.isBefore(restTime.getEndTime()))) {
                continue;
            }
            int minutes =
                    Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime())
                            .getMinutes();
            fixedDate = fixedDate.plusMinutes(-minutes);
        }

        // minutesBetween counts whole minutes, and Java's % keeps the sign of the left operand, so
        // a time still before the open gives an r of zero or less.
        int minutes = Minutes.minutesBetween(openTimeOfData, fixedDate).getMinutes();
        int r = minutes % count;

        // The bar start comes from the unshifted tradeDate, truncated to the minute.
        DateTime result = tradeDate.withSecondOfMinute(0).withMillisOfSecond(0).plusMinutes(-r);
        for(RestTime restTime : restTimeListOfData) {
            // A start after a gap's start and up to its end moves back by the gap's length, e.g.
            // 13:30 with an 11:30-13:30 gap becomes 11:30.
            if (restTime.getStartTime().isBefore(result)
                    && !restTime.getEndTime().isBefore(result)) {
                int min =
                        Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime())
                                .getMinutes();
                result = result.plusMinutes(-min);
            }
        }
        return result;
    }

    /**
     * Builds a new list with every gap one day earlier; the input list and its entries are left as
     * they are.
     */
    private List<RestTime> minusOneDay(List<RestTime> restTimeListOfData) {
        List<RestTime> ret = new ArrayList<>();
        for(RestTime restTime : restTimeListOfData) {
            ret.add(new RestTime(minusOneDay(restTime.getStartTime()),
                    minusOneDay(restTime.getEndTime())));
        }
        return ret;
    }

    /**
     * Returns the end of the count-minute bar holding the epoch-millisecond time, with the same
     * gap handling as getStartTime. Example: with a 09:00 open, no gaps and count 5, 09:13 gives r
     * 3 and 09:15; an exact boundary such as 09:15 gives r 0 and 09:20.
     */
    public DateTime fixTime(long time, int count) {
        DateTime tradeDate =
                new DateTime(time).withSecondOfMinute(0).withMillisOfSecond(0);

        DateTime fixedDate = tradeDate;
        DateTime openTimeOfData = this.openTimeOfData;
        List<RestTime> restTimeListOfData = this.restTimeListOfData;
        if (tradeDate.isBefore(openTimeOfData)) {
            openTimeOfData = minusOneDay(openTimeOfData);
            restTimeListOfData = minusOneDay(restTimeListOfData);
        }

        // 已过或正处于休息时段时，扣除该休息时长
        for(RestTime restTime : restTimeListOfData) {
            if (!fixedDate.isAfter(restTime.getEndTime())
                    && (!fixedDate.isAfter(restTime.getStartTime()) || !fixedDate.isBefore(restTime.getEndTime()))) {
                continue;
            }
            int minutes =
                    Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime())
                            .getMinutes();
            fixedDate = fixedDate.plusMinutes(-minutes);
        }

        int minutes = Minutes.minutesBetween(openTimeOfData, fixedDate).getMinutes();
        int r = minutes % count;

        // Adding count turns the bar start into its end.
        DateTime result = tradeDate.plusMinutes(-r + count);
        for(RestTime restTime : restTimeListOfData) {
            // An end inside a gap is pushed forward by the gap's length, e.g. 11:35 with an
            // 11:30-13:30 gap becomes 13:35, where getStartTime moves back instead.
            if (restTime.getStartTime().isBefore(result)
                    && !restTime.getEndTime().isBefore(result)) {
                int min =
                        Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime())
                                .getMinutes();
                result = result.plusMinutes(min);
            }
        }
        return result;
    }
}
