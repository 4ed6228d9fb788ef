// Stand-in for the main screen's panels on the tools-apis and live-apis backends; ApiServer serves
// it: the top-bar banner (getBannerOrPopup type 3), the popup advert (type 4), the trade plans of
// the plan panel, the orders (bids) of those plans that pushes name, the important-care line under
// it and the latest trade chance. Each answer is the whole reply (code 1 and the fields beside it),
// as BannerHelper, AdvertHelper, MainActivity and SellOrderHandler read it, built at request time
// from the entries held here, which tests may change.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MainPanelsApi {

    /** The top-bar banners (type 3): each entry as sent, with id, jumpType, title, jumpUrl, imageUrl. */
    public final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();

    /** The popup adverts (type 4), in the same form. */
    public final List<Map<String, Object>> popups = new CopyOnWriteArrayList<>();

    /** The teachers' trade plans, running and waiting. */
    public final List<Plan> plans = new CopyOnWriteArrayList<>();

    /** The plans' orders by bid id, as a push names them: none unless a test's teacher places one. */
    public final Map<String, Bid> bids = new ConcurrentHashMap<>();

    /** Tokens whose users may see the plans' open prices and viewpoints: none unless a test adds one. */
    public final Set<String> planViewers = ConcurrentHashMap.newKeySet();

    /** The important-care line shown under the closed plan panel. */
    public volatile String importCare = "Non-farm payrolls tonight at 21:30";

    /** The latest trade chance: its title, when it was published and the page it opens. */
    public volatile String tradeChance = "Silver tests resistance at 3900";
    public volatile long tradeTime = System.currentTimeMillis();
    public volatile String tradeChancePath = "/tools-apis/article/trade-chance";

    /** One trade plan; long plans are "up", running plans are "doing", the others are waiting. */
    public static final class Plan {
        public final long planId;
        public final String teacherName;
        public final boolean isLong;
        public final boolean running;
        public final double lastWeekYieldRate;
        public final double openPrice;
        public final String viewpoint;

        public Plan(long planId, String teacherName, boolean isLong, boolean running, double lastWeekYieldRate,
                    double openPrice, String viewpoint) {
            this.planId = planId;
            this.teacherName = teacherName;
            this.isLong = isLong;
            this.running = running;
            this.lastWeekYieldRate = lastWeekYieldRate;
            this.openPrice = openPrice;
            this.viewpoint = viewpoint;
        }
    }

    /** One order of a plan: the product, its price, stop loss and take profit, the position in percent. */
    public static final class Bid {
        public final Plan plan;
        public final String productName;
        public final double price;
        public final double stopLoss;
        public final double takeProfit;
        public final int percent;

        public Bid(Plan plan, String productName, double price, double stopLoss, double takeProfit, int percent) {
            this.plan = plan;
            this.productName = productName;
            this.price = price;
            this.stopLoss = stopLoss;
            this.takeProfit = takeProfit;
            this.percent = percent;
        }
    }

    MainPanelsApi(ApiServer server) {
        banners.add(entry(1, 3, "Today's trade plan", "/live-apis/plan/today"));
        popups.add(entry(2, 7, "Open an account", "/tools-apis/activity/open-account"));
        plans.add(new Plan(101, "Teacher Wang", true, true, 0.12, 3850, "Silver holds above its support"));
        plans.add(new Plan(102, "Teacher Li", false, true, -0.03, 3920, "Resistance caps the rebound"));
        plans.add(new Plan(201, "Teacher Zhao", true, false, 0.25, 3860, "Buy on a pullback to 3860"));
        plans.add(new Plan(202, "Teacher Chen", false, false, 0.08, 3950, "Sell near 3950"));

        server.route("/tools-apis/api/app/push/ygzp/getBannerOrPopup",
                params -> bannerOrPopup("4".equals(params.get("type")) ? popups : banners));
        server.route("/live-apis/api/app/zp/plans", params -> plans(params.get("token")));
        server.route("/live-apis/api/app/zp/plan/bid", params -> bid(params.get("bidId")));
        server.route("/tools-apis/api/sliverTicket/getZpImportCare", params -> importCare());
        server.route("/tools-apis/api/zpArticle/getZpTradeArticle", params -> tradeArticle());
    }

    /** An advert entry whose page is on this server. */
    public static Map<String, Object> entry(int id, int jumpType, String title, String path) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", id);
        entry.put("jumpType", jumpType);
        entry.put("title", title);
        entry.put("jumpUrl", path);
        entry.put("imageUrl", "");
        return entry;
    }

    private static Reply bannerOrPopup(List<Map<String, Object>> entries) {
        List<Map<String, Object>> vos = new ArrayList<>();
        for (Map<String, Object> entry : entries) {
            Map<String, Object> vo = new LinkedHashMap<>(entry);
            vo.put("jumpUrl", page((String) entry.get("jumpUrl")));
            vos.add(vo);
        }
        Reply reply = new Reply();
        reply.put("vos", vos);
        return reply;
    }

    /** Running and waiting plans, long ("up") and short ("down"), with their counts. */
    private Reply plans(String token) {
        boolean canView = token != null && planViewers.contains(token);
        Reply reply = new Reply();
        reply.put("doingPlans", planGroup(true, canView));
        reply.put("waitingPlans", planGroup(false, canView));
        return reply;
    }

    private Map<String, Object> planGroup(boolean running, boolean canView) {
        List<Map<String, Object>> up = new ArrayList<>();
        List<Map<String, Object>> down = new ArrayList<>();
        for (Plan plan : plans) {
            if (plan.running == running) {
                (plan.isLong ? up : down).add(plan(plan, canView));
            }
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("upPlans", up);
        group.put("downPlans", down);
        group.put("upPlanNum", up.size());
        group.put("downPlanNum", down.size());
        group.put("totalPlanNum", up.size() + down.size());
        return group;
    }

    /** A plan as sent: the open price and the viewpoint only to a user who may view them. */
    private static Map<String, Object> plan(Plan plan, boolean canView) {
        Map<String, Object> jo = new LinkedHashMap<>();
        jo.put("planId", plan.planId);
        jo.put("tradeCode", "PMEC.GDAG");
        jo.put("teacherName", plan.teacherName);
        jo.put("teacherImage", "");
        jo.put("lastWeekYieldRate", plan.lastWeekYieldRate);
        jo.put("entryMoney", 5000);
        jo.put("canView", canView);
        jo.put("planJoinTip", "Open a trade account to follow " + plan.teacherName);
        if (canView) {
            jo.put("openPrice", plan.openPrice);
            jo.put("viewpoint", plan.viewpoint);
        }
        return jo;
    }

    /** A plan's order as SellOrderHandler reads it: dc 0 buys (a long plan), 1 sells. */
    private Reply bid(String bidId) {
        Bid bid = bidId == null ? null : bids.get(bidId);
        Reply reply = new Reply();
        if (bid == null) {
            reply.put("code", 0);
            reply.put("msg", "no such order");
            return reply;
        }
        Map<String, Object> jo = new LinkedHashMap<>();
        jo.put("nn", bid.plan.teacherName);
        jo.put("hi", "");
        jo.put("dc", bid.plan.isLong ? 0 : 1);
        jo.put("tn", bid.productName);
        jo.put("op", bid.price);
        jo.put("sp", bid.stopLoss);
        jo.put("tgp", bid.takeProfit);
        jo.put("pt", bid.percent);
        reply.put("bid", jo);
        return reply;
    }

    private Reply importCare() {
        Reply reply = new Reply();
        reply.put("content", importCare);
        reply.put("buttonImage", "");
        reply.put("passImage", "");
        return reply;
    }

    /**
     * The trade chance, at the top level (the plan panel reads it there) and again under "data"
     * (the charts' trade-plan marks read it there).
     */
    private Reply tradeArticle() {
        Map<String, Object> chance = new LinkedHashMap<>();
        chance.put("showTrade", 0);
        chance.put("tradeChance", tradeChance);
        chance.put("tradeTime", tradeTime);
        chance.put("jumpUrl", page(tradeChancePath));
        Reply reply = new Reply();
        reply.putAll(chance);
        reply.put("data", chance);
        return reply;
    }

    /** A page on this server: the path under the loopback address the setting names. */
    private static String page(String path) {
        return "http://127.0.0.1:" + System.getProperty(ApiServer.PORT_SETTING) + path;
    }

    private static final class Reply extends LinkedHashMap<String, Object> implements ApiServer.Bare {
        Reply() {
            put("code", 1);
            put("msg", "");
        }
    }
}
