// Stand-in for the WPB (cash-ticket micro-trading) socket server: TCP on a free loopback port,
// which the config request (WpbApi) answers as websocketip/websocketport. It speaks the frames of
// WPBPacketFactory: a 4-byte big-endian length, then UTF-8 JSON {cmd, id, keystring, data}; a
// reply carries its request's id, a push id "0". A reply's data holds code (200 OK, 400 refused,
// 1075 a key string without a WPB user, 1078 login expired or missing), msg and result. It keeps
// users, their cash tickets, orders, balances, verification codes and withdrawals in memory; a
// user logs in or registers on the pages (WpbApi) whose urls LOGIN_FOR_ZP / REGIST_FOR_ZP answer,
// and orders are priced from the silver price it holds (tests set it).
package standin;

import com.dx168.framework.utils.MD5Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class WpbServer {

    /** WPBService's connect key, as the code writes it: md5key = MD5(keystring + CONNECT_KEY). */
    public static final String CONNECT_KEY = "YOUR_WPB_CONNECT_KEY";
    /** The client type WPBService connects as. */
    static final int CLIENT_TYPE = 10008;

    static final int OK = 200;
    static final int REFUSED = 400;
    static final int UNREGISTERED = 1075;
    static final int LOGIN_EXPIRED = 1078;

    /** The coupon type of a cash ticket, as TICKET_LIST and BUY_WITH_TICKET name it. */
    static final String CASH_TICKET = "2";
    /** Grams of silver one cash ticket buys. */
    static final int TICKET_GRAMS = 1000;
    static final int TICKET_DAYS = 30;

    // The commands of WPBCmd this server answers.
    static final int HEARTBEAT = 0;
    static final int WEBSOCKET = 1;
    static final int LOGIN = 1001;
    static final int REGISTER = 1002;
    static final int LOGIN_FOR_ZP = 1005;
    static final int REGIST_FOR_ZP = 1006;
    static final int RECEIVE_SILVER_QUOTE = 2003;
    static final int TICKET_LIST = 3001;
    static final int RECEIVE_TICKET_CHANGE = 3002;
    static final int BUY_WITH_TICKET = 4001;
    static final int ORDER_LIST = 4002;
    static final int CLOSE_ORDER = 4003;
    static final int CUSTOMER_BALANCE = 5001;
    static final int VERIFICATION_CODE = 5002;
    static final int WIDTHDRAW_WITH_CARD = 5003;

    private static WpbServer running;

    private final Gson gson = new Gson();
    private final Random random = new Random(168);
    private final AtomicInteger ids = new AtomicInteger(100);
    private final ServerSocket listener;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** Key strings that passed the config request, and whether as visitors. */
    private final Map<String, Boolean> configuredKeys = new ConcurrentHashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** The login and register pages handed out, by their token. */
    private final Map<String, Page> pages = new ConcurrentHashMap<>();
    private BigDecimal silverPrice = new BigDecimal("3.500");
    private BigDecimal lastSilverPrice = silverPrice;

    /**
     * Starts the server once (per class loader), after the API stand-in that answers its config
     * request.
     */
    public static synchronized WpbServer start() throws IOException {
        if (running == null) {
            ApiServer.start();
            running = new WpbServer();
        }
        return running;
    }

    /** The running server, for the HTTP side. */
    static synchronized WpbServer running() {
        if (running == null) {
            throw new IllegalStateException("the WPB stand-in is not started");
        }
        return running;
    }

    private WpbServer() throws IOException {
        listener = new ServerSocket();
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        daemon("wpb-accept", new Runnable() {
            @Override
            public void run() {
                accept();
            }
        });
    }

    public int port() {
        return listener.getLocalPort();
    }

    // ---- what tests do as the operator ----

    /** Adds a WPB user (as registering does), not logged in. */
    public synchronized User addUser(String mobile, String password) {
        User user = new User(mobile, password);
        users.put(mobile, user);
        return user;
    }

    public User user(String mobile) {
        return users.get(mobile);
    }

    /** Hands the user cash tickets of a channel, valid for TICKET_DAYS, and tells its sessions. */
    public synchronized void grantTickets(String mobile, int channel, int count) {
        User user = users.get(mobile);
        long now = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            user.tickets.add(new Ticket(Integer.parseInt(CASH_TICKET), channel, time(now), time(now + TICKET_DAYS * 86400000L)));
        }
        pushTo(mobile, RECEIVE_TICKET_CHANGE, reply(OK, ""));
    }

    /** Ends the user's login: its sessions' next requests are answered LOGIN_EXPIRED. */
    public synchronized void expireLogin(String mobile) {
        users.get(mobile).loggedIn = false;
    }

    /** Sets the silver price (yuan a gram) and pushes the quote to every session. */
    public synchronized void setSilverPrice(String price) {
        lastSilverPrice = silverPrice;
        silverPrice = new BigDecimal(price);
        for (Session session : sessions) {
            if (session.keyString != null) {
                session.send(RECEIVE_SILVER_QUOTE, "0", quote());
            }
        }
    }

    // ---- the HTTP side (WpbApi) ----

    /**
     * The config request: checks the signed key string and answers the socket's address.
     */
    synchronized Map<String, Object> config(String p) {
        JsonObject request = new JsonParser().parse(p).getAsJsonObject();
        String keyString = request.get("keystring").getAsString();
        if (!MD5Util.encode(keyString + CONNECT_KEY).equals(request.get("md5key").getAsString())
                || request.get("clienttype").getAsInt() != CLIENT_TYPE) {
            throw new IllegalArgumentException("config request refused: " + p);
        }
        configuredKeys.put(keyString, request.get("visitor").getAsInt() == 1);
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("websocketip", "127.0.0.1");
        address.put("websocketport", port());
        address.put("groups", "wpb");
        return address;
    }

    /** The login page's form: the right password logs the user in and pushes LOGIN. */
    synchronized Map<String, Object> submitLogin(String token, String password) {
        Page page = pages.get(token);
        if (page == null || page.register) {
            return reply(REFUSED, "页面已失效");
        }
        User user = users.get(page.mobile);
        if (!user.password.equals(password)) {
            return reply(REFUSED, "密码错误");
        }
        pages.remove(token);
        user.loggedIn = true;
        pushTo(user.mobile, LOGIN, reply(OK, ""));
        return reply(OK, "");
    }

    /** The register page's form: makes the user with this password, logged in, and pushes REGISTER. */
    synchronized Map<String, Object> submitRegister(String token, String password) {
        Page page = pages.get(token);
        if (page == null || !page.register) {
            return reply(REFUSED, "页面已失效");
        }
        if (password == null || password.length() < 6) {
            return reply(REFUSED, "密码至少6位");
        }
        pages.remove(token);
        User user = addUser(page.mobile, password);
        user.loginacc = page.loginacc;
        user.loggedIn = true;
        pushTo(user.mobile, REGISTER, reply(OK, ""));
        return reply(OK, "");
    }

    /** Whether a session has connected with this key string (a user's connect with its phone). */
    public boolean connected(String mobile) {
        for (Session session : sessions) {
            if (mobile.equals(session.keyString)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the WPB user of this mobile is logged in (the app's account login asks). */
    synchronized boolean isLoggedIn(String mobile) {
        User user = users.get(mobile);
        return user != null && user.loggedIn;
    }

    // ---- the socket ----

    private void accept() {
        while (true) {
            try {
                final Session session = new Session(listener.accept());
                sessions.add(session);
                daemon("wpb-session", new Runnable() {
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

    private void pushTo(String mobile, int cmd, Map<String, Object> data) {
        for (Session session : sessions) {
            if (mobile.equals(session.keyString)) {
                session.send(cmd, "0", data);
            }
        }
    }

    /** Answers one request of the session. */
    private synchronized Map<String, Object> answer(Session session, int cmd, String keyString, JsonObject data) {
        if (cmd == WEBSOCKET) {
            return handshake(session, data.get("keystring").getAsString());
        }
        if (cmd == HEARTBEAT) {
            return reply(OK, "");
        }
        if (session.keyString == null || !session.keyString.equals(keyString)) {
            return reply(REFUSED, "连接未认证");
        }
        try {
            switch (cmd) {
                case LOGIN_FOR_ZP:
                    return loginPage(data);
                case REGIST_FOR_ZP:
                    return registerPage(data);
                case TICKET_LIST:
                    return ticketList(loggedIn(session), data);
                case BUY_WITH_TICKET:
                    return buyWithTicket(loggedIn(session), data);
                case ORDER_LIST:
                    return result(openOrders(loggedIn(session)));
                case CLOSE_ORDER:
                    return closeOrder(loggedIn(session), data);
                case CUSTOMER_BALANCE:
                    return result(loggedIn(session).balance);
                case VERIFICATION_CODE:
                    return verificationCode(loggedIn(session), data);
                case WIDTHDRAW_WITH_CARD:
                    return withdraw(loggedIn(session), data);
                default:
                    return reply(REFUSED, "未知命令 " + cmd);
            }
        } catch (Refused e) {
            return reply(e.code, e.getMessage());
        }
    }

    /**
     * A key string that passed the config request authenticates the session; a key string
     * without a WPB user, a visitor's among them, is answered UNREGISTERED (it may still register).
     */
    private Map<String, Object> handshake(Session session, String keyString) {
        Boolean visitor = configuredKeys.get(keyString);
        if (visitor == null) {
            return reply(REFUSED, "连接未认证");
        }
        session.keyString = keyString;
        User user = visitor ? null : users.get(keyString);
        Map<String, Object> answer = reply(user != null ? OK : UNREGISTERED, user == null ? "未注册微盘宝" : "");
        answer.put("groups", "wpb");
        answer.put("iszp", user != null);
        answer.put("isdp", false);
        session.quoteDue = true;
        return answer;
    }

    private User loggedIn(Session session) throws Refused {
        User user = users.get(session.keyString);
        if (user == null || !user.loggedIn) {
            throw new Refused(LOGIN_EXPIRED, "登录已过期");
        }
        return user;
    }

    private Map<String, Object> loginPage(JsonObject data) throws Refused {
        String mobile = string(data, "mobile");
        if (!users.containsKey(mobile)) {
            throw new Refused(UNREGISTERED, "未注册微盘宝");
        }
        return page(new Page(false, mobile, null));
    }

    private Map<String, Object> registerPage(JsonObject data) throws Refused {
        String mobile = string(data, "mobile");
        if (mobile.isEmpty()) {
            throw new Refused(REFUSED, "缺少手机号");
        }
        if (users.containsKey(mobile)) {
            throw new Refused(REFUSED, "已注册微盘宝");
        }
        return page(new Page(true, mobile, string(data, "loginacc")));
    }

    private Map<String, Object> page(Page page) {
        String token = UUID.randomUUID().toString();
        pages.put(token, page);
        Map<String, Object> answer = reply(OK, "");
        answer.put("url", "http://127.0.0.1:" + System.getProperty(ApiServer.PORT_SETTING)
                + "/wpb-apis/page/" + (page.register ? "register" : "login") + "?token=" + token);
        return answer;
    }

    private Map<String, Object> ticketList(User user, JsonObject data) {
        List<Ticket> matching = new ArrayList<>();
        for (Ticket ticket : user.tickets) {
            if (String.valueOf(ticket.couponId).equals(string(data, "couponId"))) {
                matching.add(ticket);
            }
        }
        int pageSize = Integer.parseInt(string(data, "pageSize"));
        int from = Math.min(matching.size(), Integer.parseInt(string(data, "pageNo")) * pageSize);
        return result(new ArrayList<>(matching.subList(from, Math.min(matching.size(), from + pageSize))));
    }

    /** Spends juanno cash tickets (the soonest to expire first) on an order of sl tickets' weight. */
    private Map<String, Object> buyWithTicket(User user, JsonObject data) throws Refused {
        if (!"1".equals(string(data, "isJuan")) || !CASH_TICKET.equals(string(data, "couponId"))) {
            throw new Refused(REFUSED, "只能用现金券买入");
        }
        int direction = Integer.parseInt(string(data, "type"));
        if (direction != 1 && direction != 2) {
            throw new Refused(REFUSED, "买入方向错误");
        }
        int tickets = Integer.parseInt(string(data, "juanno"));
        if (tickets <= 0 || tickets > user.tickets.size()) {
            throw new Refused(REFUSED, "现金券不足");
        }
        for (int i = 0; i < tickets; i++) {
            Ticket soonest = user.tickets.get(0);
            for (Ticket ticket : user.tickets) {
                if (ticket.endTime.compareTo(soonest.endTime) < 0) {
                    soonest = ticket;
                }
            }
            user.tickets.remove(soonest);
        }
        Order order = new Order();
        order.orderId = ids.incrementAndGet();
        order.orderNum = "WPB" + order.orderId;
        order.productId = Integer.parseInt(string(data, "productId"));
        order.buyDirection = direction;
        order.buyPrice = silverPrice.doubleValue();
        order.price = order.buyPrice;
        order.count = Integer.parseInt(string(data, "sl"));
        order.weight = TICKET_GRAMS;
        order.couponFlag = 1;
        order.addTime = time(System.currentTimeMillis());
        user.orders.add(order);
        Map<String, Object> answer = reply(OK, "");
        answer.put("result", order);
        return answer;
    }

    private List<Order> openOrders(User user) {
        List<Order> open = new ArrayList<>();
        for (Order order : user.orders) {
            if (order.orderType == 0) {
                order.price = silverPrice.doubleValue();
                open.add(order);
            }
        }
        return open;
    }

    /**
     * Closes at the silver price; a ticket order earns only a rise in its direction, which goes
     * to the balance.
     */
    private Map<String, Object> closeOrder(User user, JsonObject data) throws Refused {
        String orderId = string(data, "orderId");
        for (Order order : user.orders) {
            if (order.orderType == 0 && String.valueOf(order.orderId).equals(orderId)) {
                order.sellPrice = silverPrice.doubleValue();
                order.sellTime = time(System.currentTimeMillis());
                int sign = order.buyDirection == 2 ? 1 : -1;
                double gain = Math.max((order.sellPrice - order.buyPrice) * sign, 0);
                order.plAmount = money(gain * order.weight * order.count).doubleValue();
                order.orderType = 1;
                user.balance = user.balance.add(BigDecimal.valueOf(order.plAmount)).setScale(2, RoundingMode.HALF_UP);
                Map<String, Object> answer = reply(OK, "");
                answer.put("result", order);
                return answer;
            }
        }
        throw new Refused(REFUSED, "订单不存在");
    }

    /** Sends a code to the user's phone (kept as lastCode, where a test reads it). */
    private Map<String, Object> verificationCode(User user, JsonObject data) throws Refused {
        if (!user.mobile.equals(string(data, "me"))) {
            throw new Refused(REFUSED, "手机号与账户不符");
        }
        user.lastCode = String.format(Locale.US, "%06d", random.nextInt(1000000));
        return reply(OK, "");
    }

    /**
     * Pays txMoney (fen) of the balance to the card; the code must be MD5(cardNo + the code sent),
     * as CouponDrawDialog signs it, and is used up.
     */
    private Map<String, Object> withdraw(User user, JsonObject data) throws Refused {
        String cardNo = string(data, "cardNo");
        if (user.lastCode == null || !MD5Util.encode(cardNo + user.lastCode).equals(string(data, "code"))) {
            throw new Refused(REFUSED, "验证码错误");
        }
        BigDecimal amount = new BigDecimal(string(data, "txMoney")).movePointLeft(2);
        if (amount.signum() <= 0) {
            throw new Refused(REFUSED, "提现金额错误");
        }
        if (amount.compareTo(user.balance) > 0) {
            throw new Refused(REFUSED, "可用余额不足");
        }
        user.lastCode = null;
        user.balance = user.balance.subtract(amount);
        user.withdrawals.add(new Withdrawal(cardNo, string(data, "account"), string(data, "bank"), amount));
        return reply(OK, "");
    }

    private Map<String, Object> quote() {
        Map<String, Object> quote = reply(OK, "");
        quote.put("result", silverPrice.toPlainString());
        quote.put("lastprice", lastSilverPrice.toPlainString());
        quote.put("lasttime", time(System.currentTimeMillis()));
        return quote;
    }

    private static Map<String, Object> reply(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static Map<String, Object> result(Object result) {
        Map<String, Object> answer = reply(OK, "");
        answer.put("result", result);
        return answer;
    }

    private static String string(JsonObject data, String key) {
        return data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : "";
    }

    static BigDecimal money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static void daemon(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** One connection: frames in, replies (and pushes) out. */
    private final class Session {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        /** The key string of the handshake; null until then. */
        volatile String keyString;
        /** The quote follows the handshake's reply. */
        boolean quoteDue;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        void serve() {
            try {
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    JsonObject frame = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    int cmd = frame.get("cmd").getAsInt();
                    String keyString = frame.has("keystring") ? frame.get("keystring").getAsString() : null;
                    JsonObject data = frame.has("data") ? frame.getAsJsonObject("data") : new JsonObject();
                    send(cmd, frame.get("id").getAsString(), answer(this, cmd, keyString, data));
                    if (quoteDue) {
                        quoteDue = false;
                        synchronized (WpbServer.this) {
                            send(RECEIVE_SILVER_QUOTE, "0", quote());
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                sessions.remove(this);
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        synchronized void send(int cmd, String id, Map<String, Object> data) {
            Map<String, Object> frame = new LinkedHashMap<>();
            frame.put("cmd", cmd);
            frame.put("id", id);
            frame.put("data", data);
            byte[] body = gson.toJson(frame).getBytes(StandardCharsets.UTF_8);
            try {
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                sessions.remove(this);
            }
        }
    }

    /** A WPB user and what its requests made. */
    public static final class User {
        public final String mobile;
        final String password;
        /** The trade account it registered with. */
        public String loginacc;
        public volatile boolean loggedIn;
        /** Unused cash tickets. */
        public final List<Ticket> tickets = new CopyOnWriteArrayList<>();
        public final List<Order> orders = new CopyOnWriteArrayList<>();
        public volatile BigDecimal balance = new BigDecimal("0.00");
        /** The verification code last sent to the phone. */
        public volatile String lastCode;
        public final List<Withdrawal> withdrawals = new CopyOnWriteArrayList<>();

        User(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
        }
    }

    /** A cash ticket, as TICKET_LIST lists it. */
    public static final class Ticket {
        final int couponId;
        final int channel;
        final String startTime;
        final String endTime;

        Ticket(int couponId, int channel, String startTime, String endTime) {
            this.couponId = couponId;
            this.channel = channel;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    /** An order, with the fields of the app's Order; orderType 0 is held, 1 closed. */
    public static final class Order {
        public int orderId;
        String orderNum;
        int productId;
        public int buyDirection;
        public double buyPrice;
        double price;
        public int count;
        int weight;
        int couponFlag;
        String addTime;
        public int orderType;
        public double sellPrice;
        String sellTime;
        public double plAmount;
    }

    /** Money paid out to a bank card. */
    public static final class Withdrawal {
        public final String cardNo;
        public final String account;
        public final String bank;
        public final BigDecimal amount;

        Withdrawal(String cardNo, String account, String bank, BigDecimal amount) {
            this.cardNo = cardNo;
            this.account = account;
            this.bank = bank;
            this.amount = amount;
        }
    }

    /** A request refused, with the code and msg of its answer. */
    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A page handed out by LOGIN_FOR_ZP or REGIST_FOR_ZP. */
    private static final class Page {
        final boolean register;
        final String mobile;
        final String loginacc;

        Page(boolean register, String mobile, String loginacc) {
            this.register = register;
            this.mobile = mobile;
            this.loginacc = loginacc;
        }
    }
}
