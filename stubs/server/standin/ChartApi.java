// Stand-in for the chart data REST backend (the hq quote data and the finance calendar that
// ChartConfig's domains name); ApiServer serves it, with bare JSON replies.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SplittableRandom;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Answers every chart request from one seeded price walk per category (sid): a random step a
 * minute, each day running 00:00 to 24:00 and opening at the day before's close, starting 1000
 * days back. Minute data, bars of any period (mkdata's quotationType in minutes: 5 ... 240;
 * dkdata's in days: 1, 7 a week, 30 a month), QK segments and BY stop levels (their quotationType
 * in minutes, 1440 a day) are all read from that walk, for the
 * time range the request asks (the latest completed bars, or those after ("gt") or before ("lt")
 * its tradedate). The QK and BY lines answer "not granted" (no data) until a test
 * grants them with grant("QK") or grant("BY").
 */
public final class ChartApi {

    private static final DateTimeFormatter TIME = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter QUERY_TIME = DateTimeFormat.forPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter QUERY_DATE = DateTimeFormat.forPattern("yyyyMMdd");
    private static final int DAYS_OF_WALK = 1000;
    private static final int MINUTES_OF_DAY = 1440;
    private static final int DEFAULT_LIMIT = 300;

    /** Gated lines a test granted: "QK", "BY". */
    private final Set<String> granted = ConcurrentHashMap.newKeySet();
    /** Each category's walk, by sid. */
    private final Map<String, Walk> walks = new ConcurrentHashMap<>();

    ChartApi(ApiServer server) {
        server.route("/api/hq/mtdata3.do", this::minutesOfToday);
        server.route("/api/hq/hismtdata2.do", this::minutesOfYesterday);
        server.route("/api/hq/mkdata.do", params -> bars(params, Integer.parseInt(params.get("quotationType"))));
        server.route("/api/hq/dkdata.do", params -> bars(params, dayPeriod(params.get("quotationType"))));
        server.route("/api/hq/qiankundata.do", params -> qk(params, "QK"));
        server.route("/api/hq/qiankuntudata.do", params -> qk(params, "QK"));
        server.route("/api/hq/byjz.do", this::by);
        server.route("/aggregate/financialcalendar", this::calendar);
    }

    /** Lets the gated line ("QK" or "BY") answer with data. */
    public void grant(String line) {
        granted.add(line);
    }

    /** The close of the category's walk at the minute of the time. */
    public float priceAt(String sid, DateTime time) {
        return walk(sid).close(minuteOf(time));
    }

    private Walk walk(String sid) {
        return walks.computeIfAbsent(sid, Walk::new);
    }

    /** Today's minutes up to now, after updatetime if it is given. */
    private Object minutesOfToday(Map<String, String> params) {
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        DateTime after = parse(params.get("updatetime"));
        return minutes(params.get("sid"), today, minuteOf(DateTime.now()), after);
    }

    /** Yesterday's minutes, the whole day. */
    private Object minutesOfYesterday(Map<String, String> params) {
        DateTime yesterday = DateTime.now().withTimeAtStartOfDay().minusDays(1);
        return minutes(params.get("sid"), yesterday, minuteOf(yesterday) + MINUTES_OF_DAY - 1, null);
    }

    private Object minutes(String sid, DateTime day, long lastMinute, DateTime after) {
        Walk walk = walk(sid);
        long first = minuteOf(day);
        List<Object> datas = new ArrayList<>();
        float sum = 0;
        long volumeSum = 0;
        for (long m = first; m <= lastMinute; m++) {
            float close = walk.close(m);
            long volume = walk.volume(m);
            sum += close;
            volumeSum += volume;
            DateTime time = timeOf(m);
            if (after == null || time.isAfter(after)) {
                Map<String, Object> data = bar(walk.open(m), walk.high(m), walk.low(m), close, volume, time);
                data.put("avg", sum / (m - first + 1));
                data.put("totalVolume", volumeSum);
                datas.add(data);
            }
        }
        return reply(info(sid, day, walk.close(first - 1), 0), datas);
    }

    /** Day bars are asked in days (1, 7 a week, 30 a month); returned in minutes. */
    private static int dayPeriod(String quotationType) {
        int days = Integer.parseInt(quotationType);
        return days == 7 ? 10080 : days == 30 ? 43200 : days * MINUTES_OF_DAY;
    }

    /** Bars of the period (in minutes): the latest ones, or those after or before tradedate. */
    private Object bars(Map<String, String> params, int period) {
        String sid = params.get("sid");
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : DEFAULT_LIMIT;
        Walk walk = walk(sid);
        List<long[]> spans = spans(period);
        int end = spans.size();
        int start = Math.max(0, end - limit);
        DateTime time = parse(params.get("tradedate"));
        if (time != null && "gt".equals(params.get("sort"))) {
            start = indexAfter(spans, time);
            end = Math.min(spans.size(), start + limit);
        } else if (time != null && "lt".equals(params.get("sort"))) {
            end = indexAfter(spans, time.minusMillis(1));
            while (end > 0 && !timeOf(spans.get(end - 1)[0]).isBefore(time)) {
                end--;
            }
            start = Math.max(0, end - limit);
        }
        List<Object> datas = new ArrayList<>();
        for (long[] span : spans.subList(start, end)) {
            datas.add(bar(walk.open(span[0]), walk.high(span[0], span[1]), walk.low(span[0], span[1]),
                    walk.close(span[1]), walk.volume(span[0], span[1]), timeOf(span[0])));
        }
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        return reply(info(sid, today, walk.close(minuteOf(today) - 1), start), datas);
    }

    /**
     * The completed bars of a period as [first minute, last minute] spans, oldest first: fixed-size
     * within the walk for minutes, calendar days, weeks (from Monday) and months. The bar still
     * running is left to the app, which builds it from the minutes.
     */
    private static List<long[]> spans(int period) {
        DateTime origin = origin();
        long now = minuteOf(DateTime.now());
        List<long[]> spans = new ArrayList<>();
        DateTime start = period == 10080 ? origin.withDayOfWeek(1).plusWeeks(1)
                : period == 43200 ? origin.withDayOfMonth(1).plusMonths(1) : origin;
        while (true) {
            DateTime next = period == 10080 ? start.plusWeeks(1)
                    : period == 43200 ? start.plusMonths(1) : start.plusMinutes(period);
            if (minuteOf(next) > now) {
                return spans;
            }
            spans.add(new long[]{minuteOf(start), minuteOf(next) - 1});
            start = next;
        }
    }

    private static int indexAfter(List<long[]> spans, DateTime time) {
        int index = 0;
        while (index < spans.size() && !timeOf(spans.get(index)[0]).isAfter(time)) {
            index++;
        }
        return index;
    }

    /**
     * QK segments of the hourly bars: a segment turns up (1), down (-1) or sideways (0) as the
     * close moves over the last 20 bars; the next update is due an hour after the last bar.
     */
    private Object qk(Map<String, String> params, String line) {
        if (!granted.contains(line)) {
            return notGranted();
        }
        String sid = params.get("sid");
        Walk walk = walk(sid);
        List<long[]> spans = spans(Integer.parseInt(params.get("quotationType")));
        List<Object> datas = new ArrayList<>();
        int previousType = 2;
        for (int i = Math.max(20, spans.size() - DEFAULT_LIMIT); i < spans.size(); i++) {
            float change = walk.close(spans.get(i)[1]) - walk.close(spans.get(i - 20)[1]);
            float threshold = walk.close(spans.get(i)[1]) * 0.002f;
            int type = change > threshold ? 1 : change < -threshold ? -1 : 0;
            if (type != previousType) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("tradedatepre", TIME.print(timeOf(spans.get(i)[0])));
                data.put("index", datas.size());
                data.put("type", type);
                datas.add(data);
                previousType = type;
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nickname", sid);
        info.put("tradedatenext", TIME.print(timeOf(spans.get(spans.size() - 1)[1] + 1).plusHours(1)));
        return reply(info, datas);
    }

    /**
     * BY stop levels of each bar: long (1) while the close is over the 20-bar mean, short (-1)
     * otherwise, with the conservative and the aggressive stop 1% and 0.5% away.
     */
    private Object by(Map<String, String> params) {
        if (!granted.contains("BY")) {
            return notGranted();
        }
        String sid = params.get("sid");
        int period = Integer.parseInt(params.get("quotationType"));
        Walk walk = walk(sid);
        List<long[]> spans = spans(period);
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : DEFAULT_LIMIT;
        List<Object> datas = new ArrayList<>();
        for (int i = Math.max(20, spans.size() - limit); i < spans.size(); i++) {
            float mean = 0;
            for (int j = i - 19; j <= i; j++) {
                mean += walk.close(spans.get(j)[1]) / 20;
            }
            float close = walk.close(spans.get(i)[1]);
            int longShort = close >= mean ? 1 : -1;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tradedate", TIME.print(timeOf(spans.get(i)[0])));
            data.put("longshort", longShort);
            data.put("bound1", close * (1 - longShort * 0.01f));
            data.put("bound2", close * (1 - longShort * 0.005f));
            datas.add(data);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nickname", sid);
        info.put("tradedate", TIME.print(DateTime.now()));
        info.put("count", datas.size());
        info.put("period", period);
        return reply(info, datas);
    }

    /** Three releases a day (10:00, 16:00, 20:30) within beginDate and endDate (epoch ms). */
    private Object calendar(Map<String, String> params) {
        DateTime begin = new DateTime(Long.parseLong(params.get("beginDate")));
        DateTime end = new DateTime(Long.parseLong(params.get("endDate")));
        String[] titles = {"CPI", "PMI", "Nonfarm payrolls"};
        int[][] times = {{10, 0}, {16, 0}, {20, 30}};
        List<Object> calendars = new BareList();
        for (DateTime day = begin.withTimeAtStartOfDay(); !day.isAfter(end); day = day.plusDays(1)) {
            for (int i = 0; i < times.length; i++) {
                DateTime time = day.withTime(times[i][0], times[i][1], 0, 0);
                if (!time.isBefore(begin) && !time.isAfter(end)) {
                    SplittableRandom random = new SplittableRandom(time.getMillis());
                    Map<String, Object> calendar = new LinkedHashMap<>();
                    calendar.put("publishTimeMs", time.getMillis());
                    calendar.put("ecTitle", titles[i]);
                    calendar.put("ecFormerValue", String.format("%.1f", random.nextDouble(0, 5)));
                    calendar.put("ecPredictedValue", String.format("%.1f", random.nextDouble(0, 5)));
                    calendar.put("ecPublishedValue", time.isBeforeNow() ? String.format("%.1f", random.nextDouble(0, 5)) : "");
                    calendars.add(calendar);
                }
            }
        }
        return calendars;
    }

    private static Map<String, Object> bar(float open, float high, float low, float close, long volume, DateTime time) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("open", open);
        data.put("high", high);
        data.put("low", low);
        data.put("close", close);
        data.put("volume", volume);
        data.put("status", true);
        data.put("tradedate", TIME.print(time));
        data.put("updatetime", TIME.print(time));
        return data;
    }

    /**
     * The category's info: its trading day, the day before's close and how many older bars
     * remain ("start"); the next day starts at tomorrow's midnight.
     */
    private static Map<String, Object> info(String sid, DateTime day, float preClose, int start) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", sid);
        info.put("nickname", sid.substring(sid.indexOf('.') + 1));
        info.put("preclose", preClose);
        info.put("start", start);
        info.put("tradedate", TIME.print(day));
        info.put("nstarttime", TIME.print(DateTime.now().withTimeAtStartOfDay().plusDays(1)));
        info.put("id", Math.abs(sid.hashCode()));
        info.put("updatetime", System.currentTimeMillis());
        return info;
    }

    private static Object reply(Map<String, Object> info, List<Object> datas) {
        Bare reply = new Bare();
        reply.put("info", info);
        reply.put("datas", datas);
        return reply;
    }

    private static Object notGranted() {
        Bare reply = new Bare();
        reply.put("msg", "not granted");
        reply.put("datas", new ArrayList<>());
        return reply;
    }

    /** Query times come as yyyyMMddHHmmss, or yyyyMMdd for day bars; absent is null. */
    private static DateTime parse(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        return (text.length() == 8 ? QUERY_DATE : QUERY_TIME).parseDateTime(text);
    }

    private static DateTime origin() {
        return DateTime.now().withTimeAtStartOfDay().minusDays(DAYS_OF_WALK);
    }

    private static long minuteOf(DateTime time) {
        return time.getMillis() / 60000;
    }

    private static DateTime timeOf(long minute) {
        return new DateTime(minute * 60000);
    }

    /** A JSON object sent without ApiServer's envelope. */
    private static final class Bare extends LinkedHashMap<String, Object> implements ApiServer.Bare {
    }

    /** A JSON array sent without ApiServer's envelope. */
    private static final class BareList extends ArrayList<Object> implements ApiServer.Bare {
    }

    /**
     * One category's walk: minute closes from the origin on, a step of up to 0.05% a minute,
     * seeded by the sid; a minute opens at the minute before's close.
     */
    private static final class Walk {
        private final long seed;
        private final float base;
        private final Map<Long, float[]> days = new ConcurrentHashMap<>();

        Walk(String sid) {
            seed = sid.hashCode();
            base = 1000 + Math.floorMod(sid.hashCode(), 3000);
        }

        float close(long minute) {
            return day(Math.floorDiv(minute, MINUTES_OF_DAY))[(int) Math.floorMod(minute, MINUTES_OF_DAY)];
        }

        float open(long minute) {
            return close(minute - 1);
        }

        float high(long minute) {
            return Math.max(open(minute), close(minute)) * (1 + noise(minute, 1) * 0.0002f);
        }

        float low(long minute) {
            return Math.min(open(minute), close(minute)) * (1 - noise(minute, 2) * 0.0002f);
        }

        float high(long first, long last) {
            float high = 0;
            for (long m = first; m <= last; m++) {
                high = Math.max(high, high(m));
            }
            return high;
        }

        float low(long first, long last) {
            float low = Float.MAX_VALUE;
            for (long m = first; m <= last; m++) {
                low = Math.min(low, low(m));
            }
            return low;
        }

        long volume(long minute) {
            return 100 + (long) (noise(minute, 3) * 900);
        }

        long volume(long first, long last) {
            long volume = 0;
            for (long m = first; m <= last; m++) {
                volume += volume(m);
            }
            return volume;
        }

        /** The minute closes of a day, computed from the day before's last close. */
        private float[] day(long day) {
            float[] closes = days.get(day);
            if (closes == null) {
                long firstDay = Math.floorDiv(minuteOf(origin()), MINUTES_OF_DAY);
                float price = day <= firstDay ? base : day(day - 1)[MINUTES_OF_DAY - 1];
                closes = new float[MINUTES_OF_DAY];
                for (int i = 0; i < MINUTES_OF_DAY; i++) {
                    long minute = day * MINUTES_OF_DAY + i;
                    price = price * (1 + (noise(minute, 0) - 0.5f) * 0.001f);
                    closes[i] = Math.round(price * 100) / 100f;
                }
                days.put(day, closes);
            }
            return closes;
        }

        /** A number in [0, 1) fixed by the seed, the minute and the use. */
        private float noise(long minute, int use) {
            return (float) new SplittableRandom(seed * 31 + minute * 4 + use).nextDouble();
        }
    }
}
