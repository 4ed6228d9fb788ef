// Stand-in for the V3 trade gateway (com.midalin.*, MidalinTradeV3's host): XML, and binary
// heartbeat and quote packets, over HTTP POST under /ospinterface/ on ApiServer's port. The
// environment links it returns point back at that port (the one server setting), one path per
// environment and service. It keeps environments, firms, accounts, goods, listings, holdings,
// deals, funds and notices in memory and answers from them. It checks what the protocol secures
// the same way the module builds it: the security_no tokens (AES of the time token, hex), the
// logon token (AES under MD5(user id + password) of time, 3 and the user id, Base64), and for an
// account with encryption on it answers IS_ENCRYPT=1 and from then on reads and writes every
// session packet AES-encrypted under the session key it hands out in CLT_KEY. The captcha (binary
// type 4) is a plain image whose code tests read from lastCaptcha; a logon naming a captcha the
// gateway issued must carry its code. SMS codes (get_phone_validcode) go to lastSmsCode.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public final class V3Gateway implements HttpHandler {

    /** The path the module's hosts share; the bootstrap servlet and every link lie under it. */
    public static final String CONTEXT = "/ospinterface/";
    /** The key of the security_no tokens (the protocol's, as the module's AesUtils uses it). */
    private static final byte[] SECURITY_KEY = "AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8);
    /** The retcode of a session the gateway does not know (the module then logs off). */
    public static final long SESSION_GONE = 1004;

    /** A trading environment of system version V3. */
    public static final class Environment {
        public final String id;
        public final String name;
        public final String marketId;

        Environment(String id, String name, String marketId) {
            this.id = id;
            this.name = name;
            this.marketId = marketId;
        }
    }

    /** A trade account: 15 characters, its password, and its firm's funds. */
    public static final class Account {
        public final String id;
        public final String envId;
        public final String name;
        public volatile String password;
        public volatile boolean encrypt = true;
        public volatile boolean moduleAccess;
        /** The ID card number the forgotten-password reset asks for. */
        public volatile String idCard = "";
        /** The funds password; null while none is set. */
        public volatile String fundsPassword;
        /** The institution notices the account agreed to. */
        public final Set<String> agreedNotices = Collections.synchronizedSet(new HashSet<String>());
        volatile String smsCode;
        public final Map<String, String> funds = new ConcurrentHashMap<>();
        public final List<Holding> holdings = Collections.synchronizedList(new ArrayList<Holding>());
        public final List<Deal> deals = Collections.synchronizedList(new ArrayList<Deal>());
        volatile long statusTime = 1;
        volatile long lastLogonTime;

        Account(String id, String envId, String name, String password) {
            this.id = id;
            this.envId = envId;
            this.name = name;
            this.password = password;
        }
    }

    /** A commodity of the goods dictionary. */
    public static final class Goods {
        public final String id;
        public final String name;
        public final String contractUnit;
        public final String margin;

        Goods(String id, String name, String contractUnit, String margin) {
            this.id = id;
            this.name = name;
            this.contractUnit = contractUnit;
            this.margin = margin;
        }
    }

    /** A listing (摘牌 offer) of a firm on a commodity, with its current prices. */
    public static final class Listing {
        public final int id;
        public final String firmId;
        public final String goodsId;
        /** "1" the firm buys, "2" it sells. */
        public final String direction;
        public volatile float buy;
        public volatile float sell;
        volatile long changed;

        Listing(int id, String firmId, String goodsId, String direction, float buy, float sell) {
            this.id = id;
            this.firmId = firmId;
            this.goodsId = goodsId;
            this.direction = direction;
            this.buy = buy;
            this.sell = sell;
        }
    }

    /** A held position taken on a listing. */
    public static final class Holding {
        public final String id;
        public final int listingId;
        public final String direction;
        public final int qty;
        public final String price;

        public Holding(String id, int listingId, String direction, int qty, String price) {
            this.id = id;
            this.listingId = listingId;
            this.direction = direction;
            this.qty = qty;
            this.price = price;
        }
    }

    /** An institution notice every account must agree to after logging in. */
    public static final class InstitutionNotice {
        public final String id;
        public final String title;
        public final String content;

        InstitutionNotice(String id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }

    /** A deal, pushed to the account with its next heartbeat. */
    public static final class Deal {
        public final long id;
        public final String goodsId;
        public final short buyQty;
        public final short sellQty;

        Deal(long id, String goodsId, short buyQty, short sellQty) {
            this.id = id;
            this.goodsId = goodsId;
            this.buyQty = buyQty;
            this.sellQty = sellQty;
        }
    }

    private static final class Session {
        final long id;
        final Account account;
        final byte[] key;
        final String serverKey;
        final boolean encrypt;
        volatile int state = 1;

        Session(long id, Account account, byte[] key, String serverKey, boolean encrypt) {
            this.id = id;
            this.account = account;
            this.key = key;
            this.serverKey = serverKey;
            this.encrypt = encrypt;
        }
    }

    public final Map<String, Environment> environments = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Goods> goods = new LinkedHashMap<>();
    public final Map<Integer, Listing> listings = new LinkedHashMap<>();
    public final List<String> notices = Collections.synchronizedList(new ArrayList<String>());
    public final List<InstitutionNotice> institutionNotices = Collections.synchronizedList(new ArrayList<InstitutionNotice>());
    /** The code of the last captcha served. */
    public volatile String lastCaptcha;
    /** The last SMS code sent to an account's phone. */
    public volatile String lastSmsCode;
    /** The names of the requests received, in order (binary packets as "heartbeat"/"quote"). */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** Every XML request received (decrypted), in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The market status the heartbeat reports (5 = trading, see TradeLabels.marketStatusLabel). */
    public volatile byte marketStatus = 5;

    private final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Session> sessionsByKey = new ConcurrentHashMap<>();
    /** The codes of the captchas served, by the key the logon names them with. */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextSession = new AtomicLong(880001);
    private final AtomicLong nextDeal = new AtomicLong(1);
    private final long goodsTime = System.currentTimeMillis();
    private volatile boolean down;

    V3Gateway() {
        environments.put("1", new Environment("1", "实盘交易", "103"));
        environments.put("2", new Environment("2", "模拟交易", "104"));
        goods.put("AG", new Goods("AG", "白银", "15", "0.1"));
        goods.put("CU", new Goods("CU", "电解铜", "5", "0.12"));
        listings.put(101, new Listing(101, "M001", "AG", "2", 4120.0f, 4118.0f));
        listings.put(102, new Listing(102, "M002", "CU", "1", 47350.0f, 47330.0f));
    }

    /** Adds a trade account of the environment, with empty funds and no trade module access. */
    public Account addAccount(String envId, String id, String password, String name) {
        Account account = new Account(id, envId, name, password);
        account.funds.put("UF", "100000.00");
        account.funds.put("EQT", "100000.00");
        account.funds.put("FT", "0.00");
        account.funds.put("RM", "0.00");
        accounts.put(id, account);
        return account;
    }

    /** Records a deal of the account; its next heartbeat pushes it. */
    public Deal addDeal(String accountId, String goodsId, int buyQty, int sellQty) {
        Account account = accounts.get(accountId);
        Deal deal = new Deal(nextDeal.getAndIncrement(), goodsId, (short) buyQty, (short) sellQty);
        account.deals.add(deal);
        account.statusTime++;
        return deal;
    }

    /** Adds an institution notice; each account must agree to it after logging in. */
    public InstitutionNotice addInstitutionNotice(String id, String title, String content) {
        InstitutionNotice notice = new InstitutionNotice(id, title, content);
        institutionNotices.add(notice);
        return notice;
    }

    /** Sets a listing's prices; the next quote poll that asks for changes reports it. */
    public void setPrice(int listingId, float buy, float sell) {
        Listing listing = listings.get(listingId);
        listing.buy = buy;
        listing.sell = sell;
        listing.changed = System.currentTimeMillis();
    }

    /** While down, every request is answered 503, as an unreachable gateway. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The base of the links: the bootstrap servlet's host, on loopback through the setting. */
    private static String base() {
        return "http://127.0.0.1:" + System.getProperty(ApiServer.PORT_SETTING) + CONTEXT;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = readAll(in);
        }
        byte[] reply;
        int status = 200;
        if (down) {
            status = 503;
            reply = "gateway down".getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                reply = answer(body);
            } catch (Exception e) {
                status = 400;
                reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private byte[] answer(byte[] body) throws Exception {
        if (body.length > 2 && body[0] == (byte) 0xff && body[1] == (byte) 0xff) {
            // An encrypted session packet: -1, 1 (binary) or 2 (XML), the server key, the body.
            ByteBuffer in = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
            in.getShort();
            short kind = in.getShort();
            byte[] key = new byte[in.getShort()];
            in.get(key);
            byte[] encrypted = new byte[in.getInt()];
            in.get(encrypted);
            Session session = sessionsByKey.get(new String(key, StandardCharsets.UTF_8));
            if (session == null) {
                throw new IllegalArgumentException("unknown server key");
            }
            byte[] plain = aes(Cipher.DECRYPT_MODE, session.key, encrypted);
            byte[] reply = kind == 1 ? binary(plain) : xml(plain);
            byte[] sealed = aes(Cipher.ENCRYPT_MODE, session.key, reply);
            return ByteBuffer.allocate(8 + sealed.length).order(ByteOrder.LITTLE_ENDIAN)
                    .putShort((short) -1).putShort(kind).putInt(sealed.length).put(sealed).array();
        }
        return body.length > 0 && body[0] == '<' ? xml(body) : binary(body);
    }

    // ---- XML requests

    private byte[] xml(byte[] body) throws Exception {
        requests.add(new String(body, StandardCharsets.UTF_8));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        Element tpme = doc.getDocumentElement();
        Element req = (Element) tpme.getElementsByTagName("REQ").item(0);
        String name = req.getAttribute("name");
        received.add(name);
        switch (name) {
            case "get_environmental_link":
                return environmentalLinks(req);
            case "get_trade_module_access":
                return tradeModuleAccess(tpme, req);
            case "new_logon3":
                return logon(req);
            case "get_version":
                return rep(name, 0, "", "<VERSION>1.8</VERSION><VERSION2>1.8</VERSION2>");
            case "get_phone_validcode":
                return phoneValidCode(req);
            case "mod_login_pwd":
                return modLoginPassword(req);
            default:
                break;
        }
        Session session = sessions.get(parseLong(text(req, "SESSION_ID")));
        if (session == null || !session.account.id.equals(text(req, "USER_ID"))) {
            return rep(name, SESSION_GONE, "会话已失效，请重新登录", "");
        }
        Account account = session.account;
        switch (name) {
            case "logoff":
                // The key stays known, so that later packets of the session can be told it is gone.
                sessions.remove(session.id);
                return rep(name, 0, "", "");
            case "commodity_query_new":
                return commodities(name, text(req, "COMMODITY_ID"));
            case "listing_query":
                return listings(name, text(req, "LISTING_ID"));
            case "firm_info_content":
                return firmInfo(name, account);
            case "holding_detail_query":
                return holdingDetails(name, account);
            case "holding_query":
                return holdings(name, account);
            case "money_userinfo_query":
                return rep(name, 0, "", "<FUNDS_PWD>" + (account.fundsPassword == null ? "0" : "1")
                        + "</FUNDS_PWD><RESULTLIST></RESULTLIST>");
            case "get_institution_state":
                return institutionState(name, account);
            case "set_institution_state":
                account.agreedNotices.add(text(req, "INSTITUTION_ID"));
                return rep(name, 0, "", "");
            default:
                return rep(name, -1, "不支持的请求：" + name, "");
        }
    }

    private byte[] environmentalLinks(Element req) throws Exception {
        String token = req.getAttribute("security_no1");
        if (!hex(aes(Cipher.ENCRYPT_MODE, SECURITY_KEY, token.getBytes(StandardCharsets.UTF_8)))
                .equals(req.getAttribute("security_no2"))) {
            return rep("get_environmental_link", -1, "安全校验失败", "");
        }
        StringBuilder list = new StringBuilder("<RESULTLIST><P_SYSTEM_VERSION versionid=\"V3\" versionname=\"V3交易\">");
        boolean first = true;
        for (Environment env : environments.values()) {
            String link = base() + env.id + "/";
            list.append("<P_SYSTEM_ENVIRONMENT id=\"").append(env.id).append("\" name=\"").append(env.name)
                    .append("\" verify=\"1\" quotationMarketID=\"").append(env.marketId)
                    .append("\" quotationDefault=\"").append(first ? "1" : "0").append("\">")
                    .append("<P_SYSTEM_ENVIRONMENT_LINK id=\"").append(env.id).append("01\" linkname=\"")
                    .append(env.name).append("线路\" isdefault=\"1\" urltrade=\"").append(link).append("trade")
                    .append("\" urlfund=\"").append(link).append("fund\" urlnotice=\"").append(link)
                    .append("notice\" urlsettle=\"").append(link).append("settle\"/>")
                    .append("</P_SYSTEM_ENVIRONMENT>");
            first = false;
        }
        list.append("</P_SYSTEM_VERSION></RESULTLIST>");
        return rep("get_environmental_link", 1, "", list.toString());
    }

    private byte[] tradeModuleAccess(Element tpme, Element req) throws Exception {
        String name = "get_trade_module_access";
        String identification = new String(aes(Cipher.DECRYPT_MODE, SECURITY_KEY,
                unhex(tpme.getAttribute("security_no"))), StandardCharsets.UTF_8);
        if (!identification.startsWith("midalin_")) {
            return rep(name, -1, "安全校验失败", "");
        }
        Account account = accounts.get(text(req, "CUSTOMERNO"));
        if (account == null || !account.envId.equals(text(req, "ENVIRONMENTID"))) {
            return rep(name, -2, "交易账号不存在", "");
        }
        if (!account.moduleAccess) {
            return rep(name, -3, "该账号未开通交易模块权限", "");
        }
        return rep(name, 0, "", "");
    }

    private byte[] logon(Element req) throws Exception {
        String name = "new_logon3";
        String userId = text(req, "USER_ID");
        Account account = accounts.get(userId);
        String captcha = captchas.remove(text(req, "VALID_UUID"));
        if (captcha != null && !captcha.equals(text(req, "VALID_CODE"))) {
            return rep(name, -4, "验证码错误", "");
        }
        if (account == null || !tokenMatches(account, text(req, "CLT_TOKEN"), text(req, "LOGONTIME"))) {
            return rep(name, -1, "交易账号或密码错误", "");
        }
        byte[] key = keyOf(account);
        Session session = new Session(nextSession.getAndIncrement(), account, randomBytes(16),
                hex(randomBytes(8)), account.encrypt);
        sessions.put(session.id, session);
        sessionsByKey.put(session.serverKey, session);
        for (Session other : sessions.values()) {
            if (other != session && other.account == account) {
                other.state = 3;
            }
        }
        byte[] sessionId = String.valueOf(session.id).getBytes(StandardCharsets.UTF_8);
        byte[] clientKey = ByteBuffer.allocate(4 + session.key.length + sessionId.length)
                .order(ByteOrder.LITTLE_ENDIAN).putShort((short) session.key.length).put(session.key)
                .putShort((short) sessionId.length).put(sessionId).array();
        long lastTime = account.lastLogonTime;
        account.lastLogonTime = System.currentTimeMillis();
        return rep(name, 0, "", "<IDENTITY>" + account.id + "</IDENTITY><NAME>" + account.name + "</NAME>"
                + "<SRV_KEY>" + session.serverKey + "</SRV_KEY><IS_ENCRYPT>" + (session.encrypt ? "1" : "0")
                + "</IS_ENCRYPT><CLT_KEY>" + hex(aes(Cipher.ENCRYPT_MODE, key, clientKey)) + "</CLT_KEY>"
                + "<LAST_IP>" + (lastTime == 0 ? "" : "127.0.0.1") + "</LAST_IP><LAST_TIME>"
                + (lastTime == 0 ? "" : String.valueOf(lastTime)) + "</LAST_TIME><LAST_MODULE>"
                + (lastTime == 0 ? "" : "M") + "</LAST_MODULE><CHG_PWD>0</CHG_PWD>");
    }

    /** Sends an SMS code to the account's phone once its ID card number matches. */
    private byte[] phoneValidCode(Element req) {
        String name = "get_phone_validcode";
        Account account = accounts.get(text(req, "USER_ID"));
        if (account == null) {
            return rep(name, -2, "交易账号不存在", "");
        }
        if (!account.idCard.equals(text(req, "PAPERSCODE"))) {
            return rep(name, -5, "身份证号不正确", "");
        }
        account.smsCode = String.format("%06d", random.nextInt(1000000));
        lastSmsCode = account.smsCode;
        return rep(name, 0, "", "");
    }

    /** Sets a new login password (6 to 16 characters) with the account's SMS code. */
    private byte[] modLoginPassword(Element req) {
        String name = "mod_login_pwd";
        Account account = accounts.get(text(req, "USER_ID"));
        if (account == null) {
            return rep(name, -2, "交易账号不存在", "");
        }
        if (account.smsCode == null || !account.smsCode.equals(text(req, "VALIDCODE"))) {
            return rep(name, -6, "短信验证码错误", "");
        }
        String password = text(req, "NEWPASSWORD");
        if (password.length() < 6 || password.length() > 16) {
            return rep(name, -7, "密码长度须为6至16位", "");
        }
        account.password = password;
        account.smsCode = null;
        return rep(name, 0, "", "");
    }

    /** The institution notices the account has not agreed to yet. */
    private byte[] institutionState(String name, Account account) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        synchronized (institutionNotices) {
            for (InstitutionNotice n : institutionNotices) {
                if (!account.agreedNotices.contains(n.id)) {
                    list.append("<REC><INSTITUTION_ID>").append(n.id).append("</INSTITUTION_ID><TITLE>")
                            .append(n.title).append("</TITLE><INSTITUTION_CONTENT>").append(n.content)
                            .append("</INSTITUTION_CONTENT><PUBLISH>交易所</PUBLISH><SEND_TIME>").append(goodsTime)
                            .append("</SEND_TIME></REC>");
                }
            }
        }
        return rep(name, 0, "", list.append("</RESULTLIST>").toString());
    }

    /** The logon token: time, 3 and the user id, AES under MD5(user id + password), Base64. */
    private static boolean tokenMatches(Account account, String token, String logonTime) {
        try {
            ByteBuffer plain = ByteBuffer.wrap(aes(Cipher.DECRYPT_MODE, keyOf(account), Base64.getDecoder().decode(token)))
                    .order(ByteOrder.LITTLE_ENDIAN);
            long time = plain.getLong();
            short type = plain.getShort();
            byte[] user = new byte[plain.getShort()];
            plain.get(user);
            return type == 3 && String.valueOf(time).equals(logonTime)
                    && account.id.equals(new String(user, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] keyOf(Account account) throws Exception {
        return MessageDigest.getInstance("MD5").digest((account.id + account.password).getBytes(StandardCharsets.UTF_8));
    }

    private byte[] commodities(String name, String only) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Goods g : goods.values()) {
            if (only.isEmpty() || only.equals(g.id)) {
                list.append("<REC><CO_I>").append(g.id).append("</CO_I><CO_N>").append(g.name)
                        .append("</CO_N><STA>1</STA><MA_A>100</MA_A><MA_V>50</MA_V><M_H>").append(g.margin)
                        .append("</M_H><CON_U>").append(g.contractUnit).append("</CON_U><TM_SET>1</TM_SET><STM_SET>1")
                        .append("</STM_SET><MARGIN>").append(g.margin).append("</MARGIN></REC>");
            }
        }
        return rep(name, 0, "", list.append("</RESULTLIST>").toString());
    }

    private byte[] listings(String name, String only) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Listing l : listings.values()) {
            if (only.isEmpty() || only.equals(String.valueOf(l.id))) {
                list.append("<REC><FIRM_ID>").append(l.firmId).append("</FIRM_ID><COMMODITY_ID>").append(l.goodsId)
                        .append("</COMMODITY_ID><BS_FLAG>").append(l.direction).append("</BS_FLAG><BRAND>")
                        .append("</BRAND><RESCIND_FLAG>0</RESCIND_FLAG><QUOTE_TYPE>1</QUOTE_TYPE><TAB_ID>1")
                        .append("</TAB_ID><TAB_NAME>").append(goods.get(l.goodsId).name).append("</TAB_NAME>")
                        .append("<LISTING_ID>").append(l.id).append("</LISTING_ID><YARS></YARS></REC>");
            }
        }
        return rep(name, 0, "", list.append("</RESULTLIST>").toString());
    }

    private byte[] firmInfo(String name, Account account) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map.Entry<String, String> field : account.funds.entrySet()) {
            list.append("<REC><DM>").append(field.getKey()).append("</DM><NR>").append(field.getValue()).append("</NR></REC>");
        }
        return rep(name, 0, "", list.append("</RESULTLIST>").toString());
    }

    private byte[] holdingDetails(String name, Account account) {
        StringBuilder list = new StringBuilder();
        synchronized (account.holdings) {
            for (Holding h : account.holdings) {
                Listing l = listings.get(h.listingId);
                list.append("<REC><H_ID>").append(h.id).append("</H_ID><LISTING_ID>").append(h.listingId)
                        .append("</LISTING_ID><CO_I>").append(l.goodsId).append("</CO_I><TY>").append(h.direction)
                        .append("</TY><O_QTY>").append(h.qty).append("</O_QTY><C_QTY>").append(h.qty)
                        .append("</C_QTY><PR>").append(h.price).append("</PR><H_P>").append(h.price).append("</H_P></REC>");
            }
        }
        return rep(name, 0, "", "<TTLREC>" + account.holdings.size() + "</TTLREC><RESULTLIST>" + list + "</RESULTLIST>");
    }

    private byte[] holdings(String name, Account account) {
        StringBuilder list = new StringBuilder();
        synchronized (account.holdings) {
            for (Holding h : account.holdings) {
                list.append("<REC><LISTING_ID>").append(h.listingId).append("</LISTING_ID><CO_I>")
                        .append(listings.get(h.listingId).goodsId).append("</CO_I><TY>").append(h.direction)
                        .append("</TY><QTY>").append(h.qty).append("</QTY></REC>");
            }
        }
        return rep(name, 0, "", "<TTLREC>" + account.holdings.size() + "</TTLREC><RESULTLIST>" + list + "</RESULTLIST>");
    }

    private static byte[] rep(String name, long code, String message, String content) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><TPME version=\"1.0\"><REP name=\"" + name
                + "\" retcode=\"" + code + "\" message=\"" + message + "\">" + content + "</REP></TPME>")
                .getBytes(StandardCharsets.UTF_8);
    }

    // ---- binary packets: heartbeat (type 7) and quotes (type 9)

    private byte[] binary(byte[] body) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        short type = in.getShort();
        if (type == 7) {
            received.add("heartbeat");
            byte[] client = new byte[in.getShort()];
            in.get(client);
            in.getLong();
            long seenDeal = in.getLong();
            byte[] sessionId = new byte[in.getShort()];
            in.get(sessionId);
            return heartbeat(sessions.get(parseLong(new String(sessionId, StandardCharsets.UTF_8))), seenDeal);
        }
        if (type == 4) {
            received.add("captcha");
            byte[] version = new byte[in.getShort()];
            in.get(version);
            return captcha(version);
        }
        received.add("quote");
        in.get(new byte[in.get() & 0xff]);
        boolean all = in.get() == -1;
        List<Listing> wanted = new ArrayList<>();
        if (all) {
            in.get();
            in.getLong();
            long since = in.getLong();
            for (Listing l : listings.values()) {
                if (l.changed >= since || since == 0) {
                    wanted.add(l);
                }
            }
        } else {
            int count = in.get() & 0xff;
            for (int i = 0; i < count; i++) {
                Listing l = listings.get((int) in.getShort());
                if (l != null) {
                    wanted.add(l);
                }
            }
        }
        long now = System.currentTimeMillis();
        ByteBuffer out = ByteBuffer.allocate(12 + 24 * wanted.size()).order(ByteOrder.LITTLE_ENDIAN);
        out.putShort((short) 9).put((byte) 0).putLong(now).put((byte) wanted.size());
        for (Listing l : wanted) {
            out.putInt(l.id).putFloat(l.buy).putFloat(l.sell).putInt((int) (now / 1000)).putLong(now);
        }
        return out.array();
    }

    /**
     * A captcha: type 4, the version echoed, code 0, an empty key, the PNG image and the image key
     * the logon sends back (VALID_UUID) with the code.
     */
    private byte[] captcha(byte[] version) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        String imageKey = UUID.randomUUID().toString();
        captchas.put(imageKey, code);
        lastCaptcha = code;
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] key = imageKey.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(2 + 2 + version.length + 8 + 2 + 4 + png.size() + 2 + key.length)
                .order(ByteOrder.LITTLE_ENDIAN).putShort((short) 4).putShort((short) version.length).put(version)
                .putLong(0).putShort((short) 0).putInt(png.size()).put(png.toByteArray())
                .putShort((short) key.length).put(key).array();
    }

    private byte[] heartbeat(Session session, long seenDeal) {
        if (session == null) {
            return ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 7).putLong(SESSION_GONE).array();
        }
        Account account = session.account;
        List<Deal> fresh = new ArrayList<>();
        long lastDeal = seenDeal;
        synchronized (account.deals) {
            for (Deal d : account.deals) {
                if (d.id > seenDeal) {
                    fresh.add(d);
                }
                lastDeal = Math.max(lastDeal, d.id);
            }
        }
        byte[] notice = (notices.isEmpty() ? "" : notices.get(notices.size() - 1)).getBytes(StandardCharsets.UTF_8);
        int size = 10 + 8 + 8 + 1 + 8 + 2 + notice.length + 4 + 1 + 8 + 8;
        for (Deal d : fresh) {
            size += 8 + 2 + d.goodsId.getBytes(StandardCharsets.UTF_8).length + 8 + 6;
        }
        ByteBuffer out = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        out.putShort((short) 7).putLong(0).putLong(System.currentTimeMillis()).putLong(account.statusTime)
                .put(marketStatus).putLong(0).putShort((short) notice.length).put(notice).putInt(fresh.size());
        for (Deal d : fresh) {
            byte[] code = d.goodsId.getBytes(StandardCharsets.UTF_8);
            out.putLong(d.id).putShort((short) code.length).put(code).putLong(System.currentTimeMillis())
                    .putShort(d.buyQty).putShort(d.sellQty).putShort((short) (d.buyQty + d.sellQty));
        }
        out.put((byte) session.state).putLong(lastDeal).putLong(goodsTime);
        return out.array();
    }

    // ---- helpers

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return "";
        }
        Node first = nodes.item(0).getFirstChild();
        return first == null ? "" : first.getNodeValue();
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    private byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
