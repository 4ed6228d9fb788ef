// Stand-in for the YG trade server (YGConfig's host; ZP port 9401, DP port 9501): TCP on loopback
// speaking the packets of YGPacketFactory/TradePacket (20-byte big-endian header, UTF-8 JSON
// body; bodies over MAX_BODY bytes go in fragments). It keeps trade accounts, funds, positions,
// limit orders, closed trades and transfers in memory, prices orders from its own price table
// (seeded; tests set prices, and pending limit, stop-loss and take-profit orders fill as prices
// cross them), and answers ret/msg as the app reads them: a serial command's acknowledgement
// carries 99999 (OK) or the error, then its notice (same sequence) the result with ret 0.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TradeServer {

    public static final int ZP_PORT = 9401;
    public static final int DP_PORT = 9501;
    /** Largest body of one packet; a longer one is sent in fragments. */
    static final int MAX_BODY = 4096;
    /** A session silent this long (no heartbeat, no request) is closed. */
    static final int IDLE_TIMEOUT_MS = 60000;

    static final int OK = 99999;
    static final int NOT_LOGGED_IN = 1001;
    static final int WRONG_PASSWORD = 4003;
    static final int WRONG_FUND_PASSWORD = 4010;
    static final int WRONG_CODE = 4011;
    static final int NOT_ENOUGH_FUNDS = 5001;
    static final int PRICE_MOVED = 5002;
    static final int NO_SUCH_ORDER = 5003;
    static final int BAD_ORDER = 5004;

    /** The reply notice of each serial command (YGRequestQueue's serial signals). */
    private static final Map<Integer, Integer> NOTICES = new ConcurrentHashMap<>();

    static {
        int[][] pairs = {{11000, 15001}, {11002, 15015}, {11006, 15004}, {11009, 15006}, {11007, 15005},
                {11010, 15007}, {11011, 15008}, {12005, 15014}, {11016, 15104}, {11013, 15103},
                {11015, 15023}, {12004, 15020}, {12001, 15016}, {12002, 15017}, {12003, 15018}};
        for (int[] pair : pairs) {
            NOTICES.put(pair[0], pair[1]);
        }
    }

    private static final TimeZone EXCHANGE_ZONE = TimeZone.getTimeZone("GMT+8");
    private static TradeServer running;

    private final Gson gson = new Gson();
    private final Random random = new Random(168);
    private final AtomicInteger ids = new AtomicInteger(1000000);
    private final AtomicInteger sessionIds = new AtomicInteger();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<Account, Session> sessions = new ConcurrentHashMap<>();
    private final List<ServerSocket> listeners = new ArrayList<>();

    /**
     * Starts the server once (per class loader) on both ports, after the API stand-in, whose
     * start sets the server setting that points YGConfig's host at 127.0.0.1.
     */
    public static synchronized TradeServer start() throws IOException {
        if (running == null) {
            ApiServer.start();
            running = new TradeServer();
        }
        return running;
    }

    private TradeServer() throws IOException {
        addProduct("100000000", "粤贵银", "PMEC.GDAG", 3920, 3928, 1, 1);
        addProduct("100002000", "粤贵银锭", "PMEC.GDAGV", 3920, 3928, 1, 150);
        addProduct("100000001", "粤贵铂", "PMEC.GDPT", 205.10, 205.60, 0.01, 1000);
        addProduct("100000002", "粤贵钯", "PMEC.GDPD", 188.40, 188.90, 0.01, 1000);
        for (int port : new int[]{ZP_PORT, DP_PORT}) {
            final ServerSocket listener = new ServerSocket();
            listener.setReuseAddress(true);
            listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            listeners.add(listener);
            daemon("trade-accept-" + port, new Runnable() {
                @Override
                public void run() {
                    accept(listener);
                }
            });
        }
    }

    /**
     * Opens (or opens afresh) a trade account with its login and fund passwords and funds.
     */
    public synchronized Account openAccount(String loginacc, String password, String fundPassword, double funds) {
        Account account = new Account(loginacc, password, fundPassword, funds);
        accounts.put(loginacc, account);
        return account;
    }

    public Account account(String loginacc) {
        return accounts.get(loginacc);
    }

    /**
     * Sets a product's price; pending orders the new price crosses fill, and their owners get
     * the fill notice and their new trade data.
     */
    public synchronized void setPrice(String productId, double bid, double ask) {
        Product product = products.get(productId);
        product.bid = bid;
        product.ask = ask;
        for (Account account : accounts.values()) {
            for (Order order : new ArrayList<>(account.orders.values())) {
                if (order.product == product && account.orders.containsKey(order.orderId) && crossed(order)) {
                    fill(account, order);
                }
            }
        }
    }

    public synchronized double bid(String productId) {
        return products.get(productId).bid;
    }

    public synchronized double ask(String productId) {
        return products.get(productId).ask;
    }

    // ---- accounts ----

    /** A trade account and what its requests made. */
    public static final class Account {
        public final String loginacc;
        final String password;
        final String fundPassword;
        public final String bankAccount = "6222020200001234";
        public final String phone = "13800000000";
        /** Balance, without the margins of positions and the funds frozen for limit orders. */
        public double amount;
        public final Map<String, Position> positions = new LinkedHashMap<>();
        public final Map<String, Order> orders = new LinkedHashMap<>();
        /** Every limit order placed, filled and cancelled ones too, for the report. */
        public final List<Order> orderHistory = new ArrayList<>();
        /** Every position opened, for the report. */
        public final List<Position> opened = new ArrayList<>();
        public final List<ClosedTrade> closed = new ArrayList<>();
        public final List<Flow> flows = new ArrayList<>();
        final Map<String, Transfer> transfers = new LinkedHashMap<>();
        /** The verification code last sent to the account's phone for a deposit. */
        public volatile String lastSmsCode;
        public final AtomicInteger heartbeats = new AtomicInteger();

        Account(String loginacc, String password, String fundPassword, double amount) {
            this.loginacc = loginacc;
            this.password = password;
            this.fundPassword = fundPassword;
            this.amount = amount;
        }

        double frozen() {
            double frozen = 0;
            for (Order order : orders.values()) {
                frozen += order.frozen;
            }
            return round(frozen);
        }

        double performance() {
            double margin = 0;
            for (Position position : positions.values()) {
                margin += position.margin;
            }
            return round(margin);
        }

        double profit() {
            double profit = 0;
            for (Position position : positions.values()) {
                profit += position.profit();
            }
            return round(profit);
        }

        /** What new orders and withdrawals may use. */
        double available() {
            return round(amount - frozen() - performance() + Math.min(0, profit()));
        }
    }

    /** A position held. */
    public static final class Position {
        public final String hpid;
        final Product product;
        public final int dir;
        public double weight;
        public final double openPrice;
        public double margin;
        final double fee;
        final long openTime;
        public String slOrderId = "";
        public String tpOrderId = "";

        Position(String hpid, Product product, int dir, double weight, double openPrice, double margin, double fee) {
            this.hpid = hpid;
            this.product = product;
            this.dir = dir;
            this.weight = weight;
            this.openPrice = openPrice;
            this.margin = margin;
            this.fee = fee;
            this.openTime = now();
        }

        /** The price the position closes at now: a long sells at the bid, a short buys at the ask. */
        double closePrice() {
            return dir == 1 ? product.bid : product.ask;
        }

        double profit() {
            return profit(closePrice(), weight);
        }

        double profit(double price, double weight) {
            double difference = dir == 1 ? price - openPrice : openPrice - price;
            return round(difference * weight * product.rate);
        }
    }

    /** A limit order: to open (type 1), or a position's take-profit (2) or stop-loss (3). */
    public static final class Order {
        public final String orderId;
        final Product product;
        public final int limitType;
        public final int dir;
        public final double weight;
        public final double price;
        public final double slPrice;
        public final double tpPrice;
        /** Margin and fee held for an order to open. */
        public double frozen;
        /** The position a take-profit or stop-loss closes. */
        public final String hpid;
        final long createTime = now();
        long tradeTime;
        /** 0 pending, 1 filled, 2 cancelled. */
        public int state;
        /** An order to open placed beyond the market (a long above the ask, a short below the bid). */
        boolean beyond;

        Order(String orderId, Product product, int limitType, int dir, double weight, double price,
              double slPrice, double tpPrice, double frozen, String hpid) {
            this.orderId = orderId;
            this.product = product;
            this.limitType = limitType;
            this.dir = dir;
            this.weight = weight;
            this.price = price;
            this.slPrice = slPrice;
            this.tpPrice = tpPrice;
            this.frozen = frozen;
            this.hpid = hpid;
        }
    }

    /** A position closed, wholly or in part. */
    public static final class ClosedTrade {
        public final String cpid;
        final Position position;
        public final double weight;
        public final double closePrice;
        public final double profit;
        final double fee;
        /** Epoch seconds; a test may date the trade back into an earlier month. */
        public long closeTime = now();

        ClosedTrade(String cpid, Position position, double weight, double closePrice, double profit, double fee) {
            this.cpid = cpid;
            this.position = position;
            this.weight = weight;
            this.closePrice = closePrice;
            this.profit = profit;
            this.fee = fee;
        }
    }

    /** A deposit (type 1) or withdrawal (type 2) booked. */
    public static final class Flow {
        public final int number;
        public final int type;
        public final double amount;
        final double before;
        final double after;
        /** Epoch seconds; a test may date the transfer back into an earlier month. */
        public long time = now();

        Flow(int number, int type, double amount, double before, double after) {
            this.number = number;
            this.type = type;
            this.amount = amount;
            this.before = before;
            this.after = after;
        }
    }

    /** A deposit waiting for its verification code, or a withdrawal for its bank transfer. */
    static final class Transfer {
        final String uid;
        final String ticket;
        final double amount;
        final String code;

        Transfer(String uid, String ticket, double amount, String code) {
            this.uid = uid;
            this.ticket = ticket;
            this.amount = amount;
            this.code = code;
        }
    }

    /** A product with its price and trading rules. */
    static final class Product {
        final String id;
        final String name;
        final String code;
        final double step;
        /** Money per price unit and weight unit. */
        final int rate;
        final double depositRate = 0.08;
        final double feeRate = 0.0008;
        volatile double bid;
        volatile double ask;

        Product(String id, String name, String code, double bid, double ask, double step, int rate) {
            this.id = id;
            this.name = name;
            this.code = code;
            this.bid = bid;
            this.ask = ask;
            this.step = step;
            this.rate = rate;
        }

        double margin(double price, double weight) {
            return round(price * weight * rate * depositRate);
        }

        double fee(double price, double weight) {
            return round(price * weight * rate * feeRate);
        }

        /** Least distance, in price, of a limit, stop-loss or take-profit price from the market. */
        double spread() {
            return 3 * step;
        }
    }

    private void addProduct(String id, String name, String code, double bid, double ask, double step, int rate) {
        products.put(id, new Product(id, name, code, bid, ask, step, rate));
    }

    // ---- the connection ----

    private void accept(ServerSocket listener) {
        while (!listener.isClosed()) {
            try {
                final Socket socket = listener.accept();
                socket.setSoTimeout(IDLE_TIMEOUT_MS);
                final Session session = new Session(socket);
                daemon("trade-session-" + session.sid, new Runnable() {
                    @Override
                    public void run() {
                        session.serve();
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client connection; bound to an account by its login. */
    private final class Session {
        final Socket socket;
        final DataOutputStream out;
        final int sid = sessionIds.incrementAndGet();
        Account account;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] header = new byte[20];
                while (true) {
                    in.readFully(header);
                    DataInputStream h = new DataInputStream(new ByteArrayInputStream(header));
                    h.skipBytes(4);
                    int length = h.readUnsignedShort();
                    int command = h.readUnsignedShort();
                    int seq = h.readUnsignedShort();
                    byte[] body = new byte[length - 20];
                    in.readFully(body);
                    String text = new String(body, StandardCharsets.UTF_8);
                    handle(this, command, seq, text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject());
                }
            } catch (IOException e) {
                close();
            }
        }

        synchronized void send(int command, int seq, Object body) {
            String json = gson.toJson(body);
            List<byte[]> parts = new ArrayList<>();
            StringBuilder part = new StringBuilder();
            int partBytes = 0;
            for (int i = 0; i < json.length(); i++) {
                char c = json.charAt(i);
                int bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8).length;
                if (partBytes + bytes > MAX_BODY) {
                    parts.add(part.toString().getBytes(StandardCharsets.UTF_8));
                    part.setLength(0);
                    partBytes = 0;
                }
                part.append(c);
                partBytes += bytes;
            }
            parts.add(part.toString().getBytes(StandardCharsets.UTF_8));
            try {
                for (int i = 0; i < parts.size(); i++) {
                    byte[] content = parts.get(i);
                    out.writeByte(0xFF);
                    out.writeByte(1);
                    out.writeByte(0);
                    out.writeByte(parts.size() > 1 ? 1 : 0);
                    out.writeShort(20 + content.length);
                    out.writeShort(command);
                    out.writeShort(seq);
                    out.writeShort(0);
                    out.writeInt(sid);
                    out.writeShort(parts.size());
                    out.writeShort(i + 1);
                    out.write(content);
                }
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            if (account != null) {
                sessions.remove(account, this);
            }
        }
    }

    // ---- the commands ----

    private synchronized void handle(Session session, int command, int seq, JsonObject request) {
        Account account = session.account;
        Object reply;
        try {
            if (command == 11000) {
                reply = login(session, request);
            } else if (command == 11002) {
                if (account != null) {
                    account.heartbeats.incrementAndGet();
                }
                reply = ok("");
            } else if (account == null) {
                reply = error(NOT_LOGGED_IN, "请先登录交易账户");
            } else {
                reply = answer(account, command, request);
            }
        } catch (TradeException e) {
            reply = error(e.ret, e.getMessage());
        }
        Integer notice = NOTICES.get(command);
        if (notice == null) {
            session.send(command, seq, reply);
        } else if (((Map<?, ?>) reply).get("ret").equals(0)) {
            session.send(command, seq, error(OK, "ok"));
            session.send(notice, seq, reply);
        } else {
            session.send(command, seq, reply);
        }
        if (session.account != null && isDeal(command) && ((Map<?, ?>) reply).get("ret").equals(0)) {
            pushTradeData(session.account);
        }
    }

    private Object answer(Account account, int command, JsonObject request) throws TradeException {
        switch (command) {
            case 10000:
                return list(orderConfigs());
            case 10001:
                return accountInfo(account);
            case 10003:
                return positions(account);
            case 10004:
                return orders(account);
            case 10005:
                return closedToday(account);
            case 10008:
                return status();
            case 11006:
                return openMarket(account, request);
            case 11007:
                return closeMarket(account, request);
            case 11009:
                return openLimit(account, request);
            case 11010:
                return setStopLossTakeProfit(account, request);
            case 11011:
                return revoke(account, request);
            case 11013:
                return moneyIn(account, request);
            case 11015:
                return payPush(account, request);
            case 11016:
                return moneyOut(account, request);
            case 21011:
                return withdrawToCard(account, request);
            case 12005:
                return moneyQuery(account);
            case 12001:
                return openedReport(account, request);
            case 12002:
                return closedReport(account, request);
            case 12003:
                return orderReport(account, request);
            case 12004:
                return flowReport(account, request);
            default:
                throw new TradeException(BAD_ORDER, "不支持的指令: " + command);
        }
    }

    private static boolean isDeal(int command) {
        return command == 11006 || command == 11007 || command == 11009 || command == 11010
                || command == 11011 || command == 11015 || command == 21011;
    }

    private Map<String, Object> login(Session session, JsonObject request) throws TradeException {
        Account account = accounts.get(text(request, "loginacc"));
        if (account == null) {
            throw new TradeException(WRONG_PASSWORD, "交易账号或密码错误");
        }
        if (!account.password.equals(text(request, "token"))) {
            throw new TradeException(WRONG_PASSWORD, "登录密码错误");
        }
        if (session.account != null) {
            sessions.remove(session.account, session);
        }
        Session earlier = sessions.put(account, session);
        if (earlier != null && earlier != session) {
            earlier.account = null;
            earlier.send(15101, 0, ok("您的账号已在别处登录"));
            earlier.close();
        }
        session.account = account;
        Map<String, Object> reply = ok("登录成功");
        reply.put("loginacc", account.loginacc);
        reply.put("bank_account_no", account.bankAccount);
        reply.put("phone_no", account.phone);
        reply.put("state", 6);
        return reply;
    }

    private Map<String, Object> status() {
        Map<String, Object> reply = ok("");
        reply.put("Status", 1);
        return reply;
    }

    private List<Object> orderConfigs() {
        List<Object> configs = new ArrayList<>();
        for (Product product : products.values()) {
            Map<String, Object> open = new LinkedHashMap<>();
            open.put("DepositeRate", product.depositRate);
            open.put("FeeRadio", product.feeRate);
            open.put("WeightRadio", 1);
            open.put("AgreeUnit", 1);
            open.put("SpecificationRate", 1);
            open.put("CommodityMode", 1);
            open.put("WeightStep", 1);
            open.put("MinTotalWeight", 1);
            open.put("MaxTotalWeight", 500);
            open.put("minqty", 1);
            open.put("maxqty", 1);
            open.put("minpt", 0);
            open.put("maxpt", 50);
            open.put("dpt", 10);
            Map<String, Object> limit = new LinkedHashMap<>(open);
            limit.put("MinPriceUnit", product.step);
            limit.put("LimitSpread", product.spread());
            limit.put("SLSpread", product.spread());
            limit.put("TPSpread", product.spread());
            limit.put("FixSpread", 0);
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("ID", product.id);
            config.put("OpenMarket", open);
            config.put("CloseMarket", open);
            config.put("OpenLimit", limit);
            config.put("CloseLimit", limit);
            configs.add(config);
        }
        return configs;
    }

    private Map<String, Object> accountInfo(Account account) {
        Map<String, Object> body = new LinkedHashMap<>();
        double profit = account.profit();
        double performance = account.performance();
        body.put("LoginAcc", account.loginacc);
        body.put("Name", account.loginacc);
        body.put("Acc", account.loginacc);
        body.put("Amount", round(account.amount));
        body.put("Frozen", account.frozen());
        body.put("Performance", performance);
        body.put("OProfit", profit);
        body.put("Exchange", 0);
        body.put("NAVPrice", round(account.amount + profit));
        body.put("RiskRate", performance == 0 ? 0 : round((account.amount + profit) / performance * 100));
        Map<String, Object> reply = ok("");
        reply.put("uname", account.loginacc);
        reply.put("body", body);
        return reply;
    }

    private Map<String, Object> positions(Account account) {
        List<Object> body = new ArrayList<>();
        for (Position position : account.positions.values()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("HPID", position.hpid);
            item.put("ID", Integer.parseInt(position.product.id));
            item.put("Name", position.product.name);
            item.put("dir", position.dir);
            item.put("qty", 1);
            item.put("weight", position.weight);
            item.put("OType", 1);
            item.put("ODate", position.openTime);
            item.put("OPrice", position.openPrice);
            item.put("HPPrice", position.openPrice);
            item.put("CPrice", position.closePrice());
            item.put("OProfit", position.profit());
            item.put("Freezemargin", 0);
            item.put("AgreeMargin", position.margin);
            item.put("CAmount", position.fee);
            item.put("OverdueFindFund", 0);
            item.put("SLPrice", priceOf(account, position.slOrderId));
            item.put("SLLimitOrderID", position.slOrderId);
            item.put("TPPrice", priceOf(account, position.tpOrderId));
            item.put("TPLimitOrderID", position.tpOrderId);
            body.add(item);
        }
        Map<String, Object> reply = list(body);
        reply.put("uname", account.loginacc);
        return reply;
    }

    private Map<String, Object> orders(Account account) {
        List<Object> body = new ArrayList<>();
        for (Order order : account.orders.values()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("OrderID", order.orderId);
            item.put("ID", Integer.parseInt(order.product.id));
            item.put("Name", order.product.name);
            item.put("dir", order.dir);
            item.put("qty", 1);
            item.put("weight", order.weight);
            item.put("OrderType", 1);
            item.put("LimitType", order.limitType);
            item.put("OrderPrice", order.price);
            item.put("SLPrice", order.slPrice);
            item.put("TPPrice", order.tpPrice);
            item.put("FreeszMargin", order.frozen);
            item.put("EType", "1");
            item.put("CreateDate", order.createTime);
            item.put("UpdateDate", order.createTime);
            body.add(item);
        }
        Map<String, Object> reply = list(body);
        reply.put("uname", account.loginacc);
        return reply;
    }

    private Map<String, Object> closedToday(Account account) {
        Calendar midnight = Calendar.getInstance(EXCHANGE_ZONE);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        List<Object> body = new ArrayList<>();
        for (ClosedTrade trade : account.closed) {
            if (trade.closeTime >= midnight.getTimeInMillis() / 1000) {
                Position position = trade.position;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("CPID", trade.cpid);
                item.put("OPID", position.hpid);
                item.put("ID", Integer.parseInt(position.product.id));
                item.put("Name", position.product.name);
                item.put("MemberID", 1);
                item.put("OType", 1);
                item.put("CType", 1);
                item.put("Cdir", 3 - position.dir);
                item.put("qty", 1);
                item.put("weight", trade.weight);
                item.put("ODate", position.openTime);
                item.put("CDate", trade.closeTime);
                item.put("OPrice", position.openPrice);
                item.put("HPrice", position.openPrice);
                item.put("CPrice", trade.closePrice);
                item.put("CAmount", trade.fee);
                body.add(item);
            }
        }
        return list(body);
    }

    // ---- orders ----

    private Map<String, Object> openMarket(Account account, JsonObject request) throws TradeException {
        Product product = product(request);
        int dir = request.get("dir").getAsInt();
        double weight = positive(request, "weight");
        double price = dir == 1 ? product.ask : product.bid;
        checkSlippage(product, request, price);
        double margin = product.margin(price, weight);
        double fee = product.fee(price, weight);
        checkFunds(account, margin + fee);
        Position position = open(account, product, dir, weight, price, margin, fee);
        Map<String, Object> reply = ok("建仓成功");
        reply.put("HPID", position.hpid);
        reply.put("price", price);
        return reply;
    }

    private Map<String, Object> closeMarket(Account account, JsonObject request) throws TradeException {
        Position position = account.positions.get(text(request, "HPID"));
        if (position == null) {
            throw new TradeException(NO_SUCH_ORDER, "持仓单不存在");
        }
        double weight = request.has("weight") ? positive(request, "weight") : position.weight;
        if (weight > position.weight + 1e-9) {
            throw new TradeException(BAD_ORDER, "平仓重量超过持仓重量");
        }
        double price = position.closePrice();
        checkSlippage(position.product, request, price);
        ClosedTrade trade = close(account, position, weight, price);
        Map<String, Object> reply = ok("平仓成功");
        reply.put("profit", trade.profit);
        reply.put("price", price);
        return reply;
    }

    private Map<String, Object> openLimit(Account account, JsonObject request) throws TradeException {
        Product product = product(request);
        int dir = request.get("dir").getAsInt();
        double weight = positive(request, "weight");
        double price = positive(request, "price");
        double sl = number(request, "SLPrice");
        double tp = number(request, "TPPrice");
        double market = dir == 1 ? product.ask : product.bid;
        // as the order form allows: a spread away from the market, on either side of it
        boolean beyond = dir == 1 ? price >= market + product.spread() : price <= market - product.spread();
        if (!beyond && (dir == 1 ? price > market - product.spread() : price < market + product.spread())) {
            throw new TradeException(BAD_ORDER, "限价价格不合理");
        }
        checkStops(product, dir, price, sl, tp);
        double frozen = round(product.margin(price, weight) + product.fee(price, weight));
        checkFunds(account, frozen);
        Order order = new Order(nextId(), product, 1, dir, weight, price, sl, tp, frozen, "");
        order.beyond = beyond;
        account.orders.put(order.orderId, order);
        account.orderHistory.add(order);
        Map<String, Object> reply = ok("限价建仓委托成功");
        reply.put("OrderID", order.orderId);
        return reply;
    }

    private Map<String, Object> setStopLossTakeProfit(Account account, JsonObject request) throws TradeException {
        Position position = account.positions.get(text(request, "HPID"));
        if (position == null) {
            throw new TradeException(NO_SUCH_ORDER, "持仓单不存在");
        }
        double sl = number(request, "SLPrice");
        double tp = number(request, "TPPrice");
        checkStops(position.product, position.dir, position.closePrice(), sl, tp);
        cancelStops(account, position);
        if (sl > 0) {
            position.slOrderId = stop(account, position, 3, sl).orderId;
        }
        if (tp > 0) {
            position.tpOrderId = stop(account, position, 2, tp).orderId;
        }
        return ok("设置止盈止损成功");
    }

    private Map<String, Object> revoke(Account account, JsonObject request) throws TradeException {
        Order order = account.orders.remove(text(request, "OrderID"));
        if (order == null) {
            throw new TradeException(NO_SUCH_ORDER, "委托单不存在");
        }
        order.state = 2;
        Position position = account.positions.get(order.hpid);
        if (position != null) {
            if (order.orderId.equals(position.slOrderId)) {
                position.slOrderId = "";
            }
            if (order.orderId.equals(position.tpOrderId)) {
                position.tpOrderId = "";
            }
        }
        return ok("撤单成功");
    }

    private Order stop(Account account, Position position, int limitType, double price) {
        Order order = new Order(nextId(), position.product, limitType, 3 - position.dir, position.weight,
                price, 0, 0, 0, position.hpid);
        account.orders.put(order.orderId, order);
        account.orderHistory.add(order);
        return order;
    }

    private void cancelStops(Account account, Position position) {
        for (String orderId : new String[]{position.slOrderId, position.tpOrderId}) {
            Order order = account.orders.remove(orderId);
            if (order != null) {
                order.state = 2;
            }
        }
        position.slOrderId = "";
        position.tpOrderId = "";
    }

    private Position open(Account account, Product product, int dir, double weight, double price, double margin, double fee) {
        Position position = new Position(nextId(), product, dir, weight, price, margin, fee);
        account.amount = round(account.amount - fee);
        account.positions.put(position.hpid, position);
        account.opened.add(position);
        return position;
    }

    private ClosedTrade close(Account account, Position position, double weight, double price) {
        double profit = position.profit(price, weight);
        double fee = position.product.fee(price, weight);
        ClosedTrade trade = new ClosedTrade(nextId(), position, weight, price, profit, fee);
        account.amount = round(account.amount + profit - fee);
        account.closed.add(trade);
        double left = round(position.weight - weight);
        if (left <= 0) {
            account.positions.remove(position.hpid);
            cancelStops(account, position);
        } else {
            position.margin = round(position.margin * left / position.weight);
            position.weight = left;
        }
        return trade;
    }

    /** Whether the market has reached a pending order's price. */
    private static boolean crossed(Order order) {
        Product product = order.product;
        if (order.limitType == 1) {
            // a long fills once the ask falls to its price, a short once the bid rises to it; one
            // placed beyond the market once the price reaches it from the other side
            double market = order.dir == 1 ? product.ask : product.bid;
            return (order.dir == 1) != order.beyond ? market <= order.price : market >= order.price;
        }
        // a take-profit or stop-loss trades in dir, against its position: 2 sells a long at the bid
        double market = order.dir == 2 ? product.bid : product.ask;
        if (order.limitType == 2) {
            return order.dir == 2 ? market >= order.price : market <= order.price;
        }
        return order.dir == 2 ? market <= order.price : market >= order.price;
    }

    private void fill(Account account, Order order) {
        account.orders.remove(order.orderId);
        order.state = 1;
        order.tradeTime = now();
        if (order.limitType == 1) {
            Product product = order.product;
            Position position = open(account, product, order.dir, order.weight, order.price,
                    product.margin(order.price, order.weight), product.fee(order.price, order.weight));
            if (order.slPrice > 0) {
                position.slOrderId = stop(account, position, 3, order.slPrice).orderId;
            }
            if (order.tpPrice > 0) {
                position.tpOrderId = stop(account, position, 2, order.tpPrice).orderId;
            }
        } else {
            Position position = account.positions.get(order.hpid);
            close(account, position, position.weight, order.price);
        }
        Session session = sessions.get(account);
        if (session != null) {
            Map<String, Object> notice = ok("限价单已成交");
            notice.put("OrderID", order.orderId);
            session.send(15011, 0, notice);
            pushTradeData(account);
        }
    }

    /** The pushes that follow a deal: account, positions and pending orders. */
    private void pushTradeData(Account account) {
        Session session = sessions.get(account);
        if (session != null) {
            session.send(10001, 0, accountInfo(account));
            session.send(10003, 0, positions(account));
            session.send(10004, 0, orders(account));
        }
    }

    private static void checkSlippage(Product product, JsonObject request, double price) throws TradeException {
        double asked = number(request, "price");
        double points = number(request, "pt");
        if (Math.abs(price - asked) > points * product.step + 1e-9) {
            throw new TradeException(PRICE_MOVED, "价格已变动，超出允许点差");
        }
    }

    /** Stop-loss below and take-profit above the price for a long, the other way for a short. */
    private static void checkStops(Product product, int dir, double price, double sl, double tp) throws TradeException {
        double spread = product.spread();
        if (sl > 0 && (dir == 1 ? sl > price - spread : sl < price + spread)) {
            throw new TradeException(BAD_ORDER, "止损价格不合理");
        }
        if (tp > 0 && (dir == 1 ? tp < price + spread : tp > price - spread)) {
            throw new TradeException(BAD_ORDER, "止盈价格不合理");
        }
    }

    private static void checkFunds(Account account, double needed) throws TradeException {
        if (needed > account.available() + 1e-9) {
            throw new TradeException(NOT_ENOUGH_FUNDS, "可用资金不足");
        }
    }

    // ---- money ----

    private Map<String, Object> moneyIn(Account account, JsonObject request) throws TradeException {
        checkFundPassword(account, request);
        double amount = positive(request, "amount");
        String code = String.format("%06d", random.nextInt(1000000));
        Transfer transfer = new Transfer("U" + nextId(), "T" + nextId(), amount, code);
        account.transfers.put(transfer.uid, transfer);
        account.lastSmsCode = code;
        Map<String, Object> reply = transferReply(transfer, "验证码已发送");
        reply.put("Ticket", transfer.ticket);
        return reply;
    }

    private Map<String, Object> payPush(Account account, JsonObject request) throws TradeException {
        Transfer transfer = account.transfers.get(text(request, "uid"));
        if (transfer == null || transfer.code == null || !transfer.ticket.equals(text(request, "ticket"))) {
            throw new TradeException(NO_SUCH_ORDER, "转账单不存在");
        }
        if (!transfer.code.equals(text(request, "code"))) {
            throw new TradeException(WRONG_CODE, "验证码错误");
        }
        account.transfers.remove(transfer.uid);
        book(account, 1, transfer.amount);
        return ok("转入成功");
    }

    private Map<String, Object> moneyOut(Account account, JsonObject request) throws TradeException {
        checkFundPassword(account, request);
        double amount = positive(request, "amount");
        checkWithdrawable(account, amount);
        Transfer transfer = new Transfer("U" + nextId(), "", amount, null);
        account.transfers.put(transfer.uid, transfer);
        return transferReply(transfer, "");
    }

    private Map<String, Object> withdrawToCard(Account account, JsonObject request) throws TradeException {
        Transfer transfer = account.transfers.get(text(request, "uid"));
        if (transfer == null || transfer.code != null) {
            throw new TradeException(NO_SUCH_ORDER, "转账单不存在");
        }
        double amount = positive(request, "amount");
        checkWithdrawable(account, amount);
        account.transfers.remove(transfer.uid);
        book(account, 2, amount);
        return ok("转出成功");
    }

    private Map<String, Object> moneyQuery(Account account) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Fetchable", Math.max(0, account.available()));
        Map<String, Object> reply = ok("");
        reply.put("body", body);
        return reply;
    }

    private Map<String, Object> transferReply(Transfer transfer, String msg) {
        Map<String, Object> reply = ok(msg);
        reply.put("uid", transfer.uid);
        reply.put("StrSid", transfer.uid);
        reply.put("LocalSid", transfer.uid);
        reply.put("BankSid", transfer.uid);
        reply.put("NotifyUrl", "");
        return reply;
    }

    private void book(Account account, int type, double amount) {
        double before = round(account.amount);
        account.amount = round(account.amount + (type == 1 ? amount : -amount));
        account.flows.add(new Flow(ids.incrementAndGet(), type, amount, before, account.amount));
    }

    private static void checkFundPassword(Account account, JsonObject request) throws TradeException {
        if (!account.fundPassword.equals(text(request, "fundpsw"))) {
            throw new TradeException(WRONG_FUND_PASSWORD, "资金密码错误");
        }
    }

    private static void checkWithdrawable(Account account, double amount) throws TradeException {
        if (amount > account.available() + 1e-9) {
            throw new TradeException(NOT_ENOUGH_FUNDS, "可转出金额不足");
        }
    }

    // ---- reports (bd, ed: epoch seconds) ----

    private Map<String, Object> openedReport(Account account, JsonObject request) {
        List<Object> body = new ArrayList<>();
        for (Position position : account.opened) {
            if (inRange(request, position.openTime)) {
                Map<String, Object> item = commodity(position.product);
                item.put("holdpositionid", Double.parseDouble(position.hpid));
                item.put("opendirector", position.dir);
                item.put("openprice", position.openPrice);
                item.put("holdpositionpric", position.openPrice);
                item.put("openweight", position.weight);
                item.put("holdweight", position.weight);
                item.put("openquantity", 1);
                item.put("holdquantity", 1);
                item.put("opendate", position.openTime);
                item.put("tradedate", position.openTime);
                item.put("perfmargin", position.margin);
                item.put("commission", position.fee);
                item.put("latefee", 0);
                item.put("slprice", priceOf(account, position.slOrderId));
                item.put("tpprice", priceOf(account, position.tpOrderId));
                item.put("settleprice", position.closePrice());
                item.put("settlementpl", position.profit());
                body.add(item);
            }
        }
        return list(body);
    }

    private Map<String, Object> closedReport(Account account, JsonObject request) {
        List<Object> body = new ArrayList<>();
        for (ClosedTrade trade : account.closed) {
            if (inRange(request, trade.closeTime)) {
                Position position = trade.position;
                Map<String, Object> item = commodity(position.product);
                item.put("closepositionid", Double.parseDouble(trade.cpid));
                item.put("holdpositionid", Double.parseDouble(position.hpid));
                item.put("opendirector", position.dir);
                item.put("closedirector", 3 - position.dir);
                item.put("openprice", position.openPrice);
                item.put("holdpositionpric", position.openPrice);
                item.put("closeprice", trade.closePrice);
                item.put("closeweight", trade.weight);
                item.put("closequantity", 1);
                item.put("opendate", position.openTime);
                item.put("closedate", trade.closeTime);
                item.put("tradedate", trade.closeTime);
                item.put("opencommission", position.fee);
                item.put("commission", trade.fee);
                item.put("profitorloss", trade.profit);
                body.add(item);
            }
        }
        return list(body);
    }

    private Map<String, Object> orderReport(Account account, JsonObject request) {
        List<Object> body = new ArrayList<>();
        for (Order order : account.orderHistory) {
            if (inRange(request, order.createTime)) {
                Map<String, Object> item = commodity(order.product);
                item.put("limitorderid", Double.parseDouble(order.orderId));
                item.put("limittype", order.limitType);
                item.put("opendirector", order.limitType == 1 ? order.dir : order.dir + 2);
                item.put("orderprice", order.price);
                item.put("slprice", order.slPrice);
                item.put("tpprice", order.tpPrice);
                item.put("openweight", order.weight);
                item.put("openquantity", 1);
                item.put("frozenreserve", order.frozen);
                item.put("deadline", 0);
                item.put("createdate", order.createTime);
                item.put("tradedate", order.tradeTime);
                body.add(item);
            }
        }
        return list(body);
    }

    private Map<String, Object> flowReport(Account account, JsonObject request) {
        List<Object> body = new ArrayList<>();
        for (Flow flow : account.flows) {
            if (inRange(request, flow.time)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("FlowNumber", flow.number);
                item.put("OrderID", flow.number);
                // the app's codes (TransferAdapter): 15 in, 16 out
                item.put("OperType", flow.type == 1 ? 15 : 16);
                // signed, as TransferAdapter shows it: a withdrawal takes money out
                item.put("Amount", flow.type == 1 ? flow.amount : -flow.amount);
                item.put("BeforeAmount", flow.before);
                item.put("AfterAmount", flow.after);
                item.put("OperDate", flow.time);
                item.put("BankID", 1);
                item.put("OpLoginAccount", account.loginacc);
                body.add(item);
            }
        }
        Map<String, Object> reply = list(body);
        reply.put("count", body.size());
        return reply;
    }

    private static Map<String, Object> commodity(Product product) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("commodityid", Integer.parseInt(product.id));
        item.put("commoditycode", product.code);
        item.put("commodityname", product.name);
        item.put("commoditymode", 1);
        return item;
    }

    private static boolean inRange(JsonObject request, long time) {
        // today's query (qt 1) gives its bounds in milliseconds, the history (qt 2) in seconds
        long at = "1".equals(text(request, "qt")) ? time * 1000 : time;
        return at >= number(request, "bd") && at <= number(request, "ed");
    }

    // ---- helpers ----

    private Product product(JsonObject request) throws TradeException {
        Product product = products.get(text(request, "ID"));
        if (product == null) {
            throw new TradeException(BAD_ORDER, "商品不存在");
        }
        return product;
    }

    private static double priceOf(Account account, String orderId) {
        Order order = account.orders.get(orderId);
        return order == null ? 0 : order.price;
    }

    private String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    private static double number(JsonObject request, String key) {
        String text = text(request, key);
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    private static double positive(JsonObject request, String key) throws TradeException {
        double value;
        try {
            value = number(request, key);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            throw new TradeException(BAD_ORDER, "数量或价格不正确: " + key);
        }
        return value;
    }

    private static Map<String, Object> ok(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", 0);
        reply.put("msg", msg);
        return reply;
    }

    private static Map<String, Object> list(List<Object> body) {
        Map<String, Object> reply = ok("");
        reply.put("body", body);
        return reply;
    }

    private static Map<String, Object> error(int ret, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", ret);
        reply.put("msg", msg);
        return reply;
    }

    static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static void daemon(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** A request refused, with the ret and msg of its answer. */
    private static final class TradeException extends Exception {
        final int ret;

        TradeException(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }
}
