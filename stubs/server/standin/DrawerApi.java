// Stand-in for the side drawer's own calls, served by ApiServer: the user's lottery chances and
// prizes (acs-apis mylottery.do and lotterylist.do, also read by the positions and closed-trades
// screens and the prize list) and the count of accounts opened today (tools-apis openAccount/info).
// Answers are built from what is held here; tests add prizes and chances through the public fields.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DrawerApi {

    /** Lottery draws left to each user, by token; none unless a test gives some. */
    public final Map<String, Integer> chances = new ConcurrentHashMap<>();

    /** The prizes each user won, by token, in the order they were won. */
    public final Map<String, List<Prize>> prizes = new ConcurrentHashMap<>();

    /** How many accounts were opened today, as the drawer's open-account line shows it. */
    public volatile int openedToday;

    /** One prize won: its name, how many, when (epoch milliseconds) and whether it was received. */
    public static final class Prize {
        public final String pname;
        public final int amount;
        public final long winningTime;
        public final boolean hasReceived;

        public Prize(String pname, int amount, long winningTime, boolean hasReceived) {
            this.pname = pname;
            this.amount = amount;
            this.winningTime = winningTime;
            this.hasReceived = hasReceived;
        }
    }

    /** The open-account count is read from the top of the reply, not from its data. */
    private static final class OpenAccountInfo implements ApiServer.Bare {
        final int code = 1;
        final String msg = "";
        final int count;

        OpenAccountInfo(int count) {
            this.count = count;
        }
    }

    DrawerApi(ApiServer server) {
        server.route("/acs-apis/api/app/ygzp/mylottery.do", params -> lottery(params.get("token")));
        server.route("/acs-apis/api/app/ygzp/lotterylist.do", params -> prizeList(params.get("token")));
        server.route("/tools-apis/api/app/ygzp/openAccount/info", params -> new OpenAccountInfo(openedToday));
    }

    /** Adds a prize to a user's list. */
    public void addPrize(String token, Prize prize) {
        prizes.computeIfAbsent(token, t -> new CopyOnWriteArrayList<>()).add(prize);
    }

    /** The draws left and the prizes held. */
    private Map<String, Object> lottery(String token) {
        List<Prize> won = prizes.getOrDefault(token, Collections.<Prize>emptyList());
        Map<String, Object> jo = new LinkedHashMap<>();
        jo.put("hasPrize", !won.isEmpty());
        jo.put("lotteryCcount", chances.getOrDefault(token, 0));
        jo.put("prizeCount", won.size());
        return jo;
    }

    /** The user's prizes, newest first. */
    private List<Prize> prizeList(String token) {
        List<Prize> list = new ArrayList<>(prizes.getOrDefault(token, Collections.<Prize>emptyList()));
        Collections.reverse(list);
        return list;
    }
}
