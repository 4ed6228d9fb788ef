// Stand-in for the live-apis endpoints of the quote screens (QuoteDetailActivity's permission
// queries, the BBI info, MyEarlyWarningActivity's price alerts); ApiServer serves it. Permissions
// and the BBI are "not granted" unless a test grants them to a token; alerts are kept per token and
// trade code, as the last save sent them, and a save answers the alert kept.
package standin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class QuoteScreensApi {

    /** What each token was granted: goods codes (e.g. "ALL.ALL.TJX60") and "BBI". */
    private final Map<String, Set<String>> grants = new ConcurrentHashMap<>();

    /** The saved alerts: token, then trade code, then the fields as sent. */
    public final Map<String, Map<String, Map<String, String>>> alerts = new ConcurrentHashMap<>();

    private static final String[] ALERT_FIELDS = {
            "rise", "riseSW", "fall", "fallSW", "riseRate", "riseRateSW", "fallRate", "fallRateSW"};

    QuoteScreensApi(ApiServer server) {
        server.route("/live-apis/api/app/zp/goods/permission",
                params -> permissions(params.get("token"), params.get("goodsCodes")));
        server.route("/live-apis/api/app/zp/getBBIsInfo", params -> bbiInfo(params.get("token")));
        // One path for both: the save (POST) carries the alert fields, the read (GET) does not.
        server.route("/live-apis/api/dp/app/user/market/alert",
                params -> params.containsKey("riseSW") ? saveAlert(params) : alert(key(params.get("token")), params.get("tradeCode")));
    }

    /** Grants a goods code, or "BBI", to the user of a token. */
    public void grant(String token, String code) {
        grants.computeIfAbsent(key(token), k -> ConcurrentHashMap.newKeySet()).add(code);
    }

    private boolean granted(String token, String code) {
        return grants.getOrDefault(key(token), Collections.emptySet()).contains(code);
    }

    /** A request without a token (a user not logged in) is kept under "". */
    private static String key(String token) {
        return token == null ? "" : token;
    }

    /** Each asked code with whether the token holds it. */
    private Object permissions(String token, String goodsCodes) {
        Map<String, Boolean> data = new LinkedHashMap<>();
        for (String code : goodsCodes.split(",")) {
            data.put(code, granted(token, code));
        }
        return data;
    }

    /** isSatisfied only for a granted token; then one point of the long/short split, now. */
    private Object bbiInfo(String token) {
        Map<String, Object> data = new LinkedHashMap<>();
        boolean satisfied = granted(token, "BBI");
        data.put("isSatisfied", satisfied);
        if (satisfied) {
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("bullRate", 50);
            point.put("bearRate", 50);
            point.put("time", System.currentTimeMillis());
            point.put("peopleNum", 1);
            data.put("allBBITimeList", new Object[]{point});
        }
        return data;
    }

    private Object saveAlert(Map<String, String> params) {
        Map<String, String> alert = new LinkedHashMap<>();
        alert.put("tradeCode", params.get("tradeCode"));
        for (String field : ALERT_FIELDS) {
            alert.put(field, params.get(field));
        }
        alerts.computeIfAbsent(key(params.get("token")), k -> new ConcurrentHashMap<>()).put(params.get("tradeCode"), alert);
        return alert;
    }

    /** The saved alert of the trade code, or null when there is none. */
    private Object alert(String token, String tradeCode) {
        Map<String, Map<String, String>> mine = alerts.get(token);
        return mine == null ? null : mine.get(tradeCode);
    }
}
