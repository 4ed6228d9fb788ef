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
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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
        /** The phone bound to the account; null while none is. */
        public volatile String phone;
        /** The phone trading password; null while none is set. */
        public volatile String phonePassword;
        /** The bank accounts signed with the account (addBank). */
        public final List<Bank> banks = Collections.synchronizedList(new ArrayList<Bank>());
        /** The transfers between the banks and the account, oldest first. */
        public final List<Transfer> transfers = Collections.synchronizedList(new ArrayList<Transfer>());
        /** The institution notices the account agreed to. */
        public final Set<String> agreedNotices = Collections.synchronizedSet(new HashSet<String>());
        volatile String smsCode;
        /** The phone the last SMS code went to. */
        volatile String smsPhone;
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
        /** The listing firm (FIRM_ID), a number: the module sorts the listings by it. */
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
    private final AtomicLong nextTransfer = new AtomicLong(1);
    private final long goodsTime = System.currentTimeMillis();
    private volatile boolean down;

    V3Gateway() {
        environments.put("1", new Environment("1", "实盘交易", "103"));
        environments.put("2", new Environment("2", "模拟交易", "104"));
        goods.put("AG", new Goods("AG", "白银", "15", "0.1"));
        goods.put("CU", new Goods("CU", "电解铜", "5", "0.12"));
        listings.put(101, new Listing(101, "1001", "AG", "2", 4120.0f, 4118.0f));
        listings.put(102, new Listing(102, "1002", "CU", "1", 47350.0f, 47330.0f));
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
                return "3".equals(text(req, "TYPE")) ? phoneValidCode(req) : phoneCode(req);
            case "unbind_phone":
            case "mod_phone_pwd":
            case "money_modpwd_nocheckopwd":
                return smsChange(name, req);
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
                return moneyUserInfo(name, account);
            case "money_transfer":
                return transfer(name, req, account);
            case "money_bankfunds":
                return bankFunds(name, req, account);
            case "money_iom_query":
                return transfers(name, req, account);
            case "money_modpwd":
                return modFundsPassword(name, req, account);
            case "get_user_info":
                return rep(name, 0, "", "<PHONE>" + (account.phone == null ? "" : account.phone) + "</PHONE><IFBIND>"
                        + (account.phone == null ? "0" : "1") + "</IFBIND>");
            case "change_password":
                return changePassword(name, req, account);
            case "bind_phone":
                return bindPhone(name, req, account);
            case "get_institution_state":
                return institutionState(name, account);
            case "set_institution_state":
                account.agreedNotices.add(text(req, "INSTITUTION_ID"));
                return rep(name, 0, "", "");
            case "order_s":
                return dealt(account, req);
            case "order_x":
                return limitOrder(account, req);
            case "set_loss_profit":
                return setLossProfit(account, req);
            case "other_firm_query":
                return otherFirms(name);
            case "my_order_query":
                return myOrders(name, account, req);
            case "order_wd":
                return withdrawOrder(name, account, req);
            case "tradequery":
                return tradeQuery(name, account, req);
            case "withdraw_loss_profit":
                return withdrawStop(name, req);
            case "firm_info_detail":
                return firmFields(name);
            case "report_delisting_transactions_query":
                return dealsReport(name, account, req);
            case "report_delisting_hold_query":
                return holdReport(name, account, req);
            case "get_report_version":
                return reportVersion(name);
            case "report_fundsstat_query":
                return fundsStatusReport(name, account, req);
            case "report_fundsflow_query":
                return fundsFlowReport(name, account, req);
            case "notice_list_query":
                return noticeList(name, req);
            case "notice_content_query":
                return noticeContent(name, req);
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
                        .append("</STM_SET><MARGIN>").append(g.margin).append("</MARGIN>").append(cancelRights(g.id))
                        .append("</REC>");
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
                        .append("</BRAND><RESCIND_FLAG>").append(topListings.contains(l.id) ? 1 : 0)
                        .append("</RESCIND_FLAG><QUOTE_TYPE>1</QUOTE_TYPE><TAB_ID>1")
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
                        .append("</C_QTY><PR>").append(h.price).append("</PR><H_P>").append(h.price).append("</H_P><OR_T>")
                        .append(holdingTimes.getOrDefault(h.id, goodsTime)).append("</OR_T>").append(stopTags(h.id))
                        .append("</REC>");
            }
        }
        return rep(name, 0, "", "<TTLREC>" + account.holdings.size() + "</TTLREC><RESULTLIST>" + list + "</RESULTLIST>");
    }

    private byte[] holdings(String name, Account account) {
        // one row per listing and direction, the lots of its holdings summed
        Map<String, Holding> rows = new LinkedHashMap<>();
        Map<String, Integer> lots = new HashMap<>();
        synchronized (account.holdings) {
            for (Holding h : account.holdings) {
                String key = h.listingId + "/" + h.direction;
                rows.putIfAbsent(key, h);
                lots.merge(key, h.qty, Integer::sum);
            }
        }
        StringBuilder list = new StringBuilder();
        for (Map.Entry<String, Holding> row : rows.entrySet()) {
            Holding h = row.getValue();
            list.append("<REC><LISTING_ID>").append(h.listingId).append("</LISTING_ID><CO_I>")
                    .append(listings.get(h.listingId).goodsId).append("</CO_I><TY>").append(h.direction)
                    .append("</TY><QTY>").append(lots.get(row.getKey())).append("</QTY><OTHER_ID>")
                    .append(listings.get(h.listingId).firmId).append("</OTHER_ID></REC>");
        }
        return rep(name, 0, "", "<TTLREC>" + rows.size() + "</TTLREC><RESULTLIST>" + list + "</RESULTLIST>");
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
        // The time answered is the client's next "since": taken before the listings are read, so
        // that a price set while they are read comes again in the next poll.
        long now = System.currentTimeMillis();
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

    // ---- orders: market orders open or close holdings at once, limit orders wait

    /** The most lots one order may take (the MA_V the goods dictionary reports). */
    private static final int MAX_ORDER_QTY = 50;

    /** A limit order (order_x) waiting for its price. */
    public static final class LimitOrder {
        public final String id;
        public final int listingId;
        public final String price;
        public final int qty;
        public final String stopLoss;
        public final String stopProfit;
        /** When it was placed, as the deals' time is sent. */
        public final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        LimitOrder(String id, int listingId, String price, int qty, String stopLoss, String stopProfit) {
            this.id = id;
            this.listingId = listingId;
            this.price = price;
            this.qty = qty;
            this.stopLoss = stopLoss;
            this.stopProfit = stopProfit;
        }
    }

    /** The limit orders of each account, by account id. */
    public final Map<String, List<LimitOrder>> limitOrders = new ConcurrentHashMap<>();
    /** The stop-loss and take-profit prices set on holdings, by holding id. */
    public final Map<String, String[]> holdingStops = new ConcurrentHashMap<>();
    private final AtomicLong nextHolding = new AtomicLong(9001);
    private final AtomicLong nextOrder = new AtomicLong(1);

    /**
     * A market order (order_s): CLOSEMODE 0 takes the listing at its price (a new holding in the
     * listing's direction), CLOSEMODE 1 buys back the named holding or the listing's holdings, and
     * with IS_BACK_ORDER 1 takes BACK_ORDER_QTY the other way round. A DOT_DIFF limits how far the
     * price may have moved from the one the client saw.
     */
    private byte[] marketOrder(Account account, Element req) {
        String name = "order_s";
        Listing listing = listings.get((int) parseLong(text(req, "LISTING_ID")));
        if (listing == null) {
            return rep(name, -11, "挂牌不存在", "");
        }
        int qty = (int) parseLong(text(req, "QTY"));
        if (qty <= 0 || qty > MAX_ORDER_QTY) {
            return rep(name, -12, "数量须为1至" + MAX_ORDER_QTY + "的整数", "");
        }
        String diff = text(req, "DOT_DIFF").trim();
        if (!diff.isEmpty()) {
            try {
                if (Math.abs(Float.parseFloat(text(req, "PRICE")) - listing.buy) > Float.parseFloat(diff)) {
                    return rep(name, -13, "价格变动超出点差", "");
                }
            } catch (NumberFormatException e) {
                return rep(name, -13, "价格或点差不正确", "");
            }
        }
        String price = String.format("%.2f", listing.buy);
        if (!"1".equals(text(req, "CLOSEMODE"))) {
            String id = String.valueOf(nextHolding.getAndIncrement());
            holdingTimes.put(id, System.currentTimeMillis());
            account.holdings.add(new Holding(id, listing.id, listing.direction, qty, price));
            return rep(name, 0, "", "");
        }
        String holdingId = text(req, "HOLDING_ID").trim();
        synchronized (account.holdings) {
            List<Holding> closing = new ArrayList<>();
            int held = 0;
            for (Holding h : account.holdings) {
                if (holdingId.isEmpty() ? h.listingId == listing.id : h.id.equals(holdingId)) {
                    closing.add(h);
                    held += h.qty;
                }
            }
            if (closing.isEmpty()) {
                return rep(name, -16, "持牌单不存在", "");
            }
            if (qty > held) {
                return rep(name, -15, "回购数量超过持牌数量", "");
            }
            int left = qty;
            for (Holding h : closing) {
                int index = account.holdings.indexOf(h);
                int take = Math.min(left, h.qty);
                left -= take;
                if (take == h.qty) {
                    account.holdings.remove(index);
                } else {
                    account.holdings.set(index, new Holding(h.id, h.listingId, h.direction, h.qty - take, h.price));
                }
                if (left == 0) {
                    break;
                }
            }
            if ("1".equals(text(req, "IS_BACK_ORDER"))) {
                int back = (int) parseLong(text(req, "BACK_ORDER_QTY"));
                if (back > 0) {
                    String reverse = "1".equals(closing.get(0).direction) ? "2" : "1";
                    String id = String.valueOf(nextHolding.getAndIncrement());
                    holdingTimes.put(id, System.currentTimeMillis());
                    account.holdings.add(new Holding(id, listing.id, reverse, back, price));
                }
            }
        }
        return rep(name, 0, "", "");
    }

    /** A limit order (order_x) on a listing, kept until its price comes; its number is ORDER_NO. */
    private byte[] limitOrder(Account account, Element req) {
        String name = "order_x";
        Listing listing = listings.get((int) parseLong(text(req, "LISTING_ID")));
        if (listing == null) {
            return rep(name, -11, "挂牌不存在", "");
        }
        int qty = (int) parseLong(text(req, "QTY"));
        if (qty <= 0 || qty > MAX_ORDER_QTY) {
            return rep(name, -12, "数量须为1至" + MAX_ORDER_QTY + "的整数", "");
        }
        String price = text(req, "PRICE").trim();
        String loss = text(req, "STOP_LOSS").trim();
        String profit = text(req, "STOP_PROFIT").trim();
        if (!positive(price) || (!loss.isEmpty() && !positive(loss)) || (!profit.isEmpty() && !positive(profit))) {
            return rep(name, -13, "价格不正确", "");
        }
        String id = String.valueOf(nextOrder.getAndIncrement());
        limitOrders.computeIfAbsent(account.id, k -> Collections.synchronizedList(new ArrayList<LimitOrder>()))
                .add(new LimitOrder(id, listing.id, price, qty, loss, profit));
        return rep(name, 0, "", "<ORDER_NO>" + id + "</ORDER_NO>");
    }

    /**
     * Sets a holding's stop-loss and take-profit prices (set_loss_profit) for TY lots of it: for a
     * holding bought (TY 1 on the holding) the loss lies below the current price and the profit
     * above it, for one sold the other way round.
     */
    private byte[] setLossProfit(Account account, Element req) {
        String name = "set_loss_profit";
        Holding holding = null;
        synchronized (account.holdings) {
            for (Holding h : account.holdings) {
                if (h.id.equals(text(req, "H_ID"))) {
                    holding = h;
                }
            }
        }
        if (holding == null) {
            return rep(name, -16, "持牌单不存在", "");
        }
        int qty = (int) parseLong(text(req, "TY"));
        if (qty <= 0 || qty > holding.qty) {
            return rep(name, -15, "回购数量超过持牌数量", "");
        }
        String loss = text(req, "STOP_LOSS").trim();
        String profit = text(req, "STOP_PROFIT").trim();
        if (loss.isEmpty() && profit.isEmpty()) {
            return rep(name, -17, "请设置止损价或止盈价", "");
        }
        float now = listings.get(holding.listingId).buy;
        int side = "1".equals(holding.direction) ? 1 : -1;
        if ((!loss.isEmpty() && (!positive(loss) || Math.signum(now - Float.parseFloat(loss)) != side))
                || (!profit.isEmpty() && (!positive(profit) || Math.signum(Float.parseFloat(profit) - now) != side))) {
            return rep(name, -17, "止损止盈价格不合理", "");
        }
        holdingStops.put(holding.id, new String[] {loss, profit, String.valueOf(qty)});
        return rep(name, 0, "", "");
    }

    /** The firms that list (E_M_ID, E_M_N), by firm id. */
    public final Map<String, String> firms = new LinkedHashMap<>();
    /** When each holding an order opened was opened; the others count from the gateway's start. */
    private final Map<String, Long> holdingTimes = new ConcurrentHashMap<>();

    {
        firms.put("1001", "银河贸易");
        firms.put("1002", "华信金属");
    }

    private byte[] otherFirms(String name) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (Map.Entry<String, String> firm : firms.entrySet()) {
            list.append("<REC><E_M_ID>").append(firm.getKey()).append("</E_M_ID><E_M_N>").append(firm.getValue())
                    .append("</E_M_N></REC>");
        }
        return rep(name, 0, "", list.append("</RESULTLIST>").toString());
    }

    private static boolean positive(String number) {
        try {
            return Float.parseFloat(number) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---- funds, passwords and phone

    /** A bank account signed with a trade account, with the money held at the bank. */
    public static final class Bank {
        public final String id;
        public final String name;
        public volatile BigDecimal balance;
        /** Whether the bank answers balance queries (money_bankfunds). */
        public volatile boolean balanceQuery = true;

        Bank(String id, String name, BigDecimal balance) {
            this.id = id;
            this.name = name;
            this.balance = balance;
        }
    }

    /** A transfer between a bank and the trade account: "I" in, "O" out. */
    public static final class Transfer {
        public final long id;
        public final long time;
        public final String bankName;
        public final String type;
        public final BigDecimal amount;

        public Transfer(long id, long time, String bankName, String type, BigDecimal amount) {
            this.id = id;
            this.time = time;
            this.bankName = bankName;
            this.type = type;
            this.amount = amount;
        }
    }

    /** Signs a bank account with the trade account, holding this much money at the bank. */
    public Bank addBank(String accountId, String bankId, String name, String balance) {
        Bank bank = new Bank(bankId, name, new BigDecimal(balance));
        accounts.get(accountId).banks.add(bank);
        return bank;
    }

    /** Whether the funds password is set (FUNDS_PWD 1) and the signed banks. */
    private byte[] moneyUserInfo(String name, Account account) {
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        synchronized (account.banks) {
            for (Bank b : account.banks) {
                list.append("<REC><BANK_ID>").append(b.id).append("</BANK_ID><BANK_NAME>").append(b.name)
                        .append("</BANK_NAME><ST>09:00</ST><ET>16:00</ET><OPI>1</OPI><IPI>0</IPI><BBI>")
                        .append(b.balanceQuery ? "1" : "").append("</BBI></REC>");
            }
        }
        return rep(name, 0, "", "<FUNDS_PWD>" + (account.fundsPassword == null ? "0" : "1") + "</FUNDS_PWD>"
                + list.append("</RESULTLIST>"));
    }

    private static Bank bank(Account account, String bankId) {
        synchronized (account.banks) {
            for (Bank b : account.banks) {
                if (b.id.equals(bankId)) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The funds password check of the funds requests; null when it passes. */
    private static byte[] fundsPasswordError(String name, Account account, String password) {
        if (account.fundsPassword == null) {
            return rep(name, -11, "未设置资金密码", "");
        }
        if (!account.fundsPassword.equals(password)) {
            return rep(name, -12, "资金密码错误", "");
        }
        return null;
    }

    /** Moves money in from the bank (TYPE I) or out to it (TYPE O), within what the side holds. */
    private byte[] transfer(String name, Element req, Account account) {
        byte[] refused = fundsPasswordError(name, account, text(req, "PWD"));
        if (refused != null) {
            return refused;
        }
        Bank bank = bank(account, text(req, "BANK_ID"));
        if (bank == null) {
            return rep(name, -13, "银行账户不存在", "");
        }
        String type = text(req, "TYPE");
        BigDecimal amount;
        try {
            amount = new BigDecimal(text(req, "AMOUNT"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0 || amount.scale() > 2) {
            return rep(name, -15, "转账金额错误", "");
        }
        synchronized (account) {
            BigDecimal usable = new BigDecimal(account.funds.get("UF"));
            if ("I".equals(type)) {
                if (bank.balance.compareTo(amount) < 0) {
                    return rep(name, -16, "银行余额不足", "");
                }
                bank.balance = bank.balance.subtract(amount);
                usable = usable.add(amount);
            } else if ("O".equals(type)) {
                if (usable.compareTo(amount) < 0) {
                    return rep(name, -17, "可出资金不足", "");
                }
                bank.balance = bank.balance.add(amount);
                usable = usable.subtract(amount);
            } else {
                return rep(name, -14, "转账类型错误", "");
            }
            BigDecimal equity = new BigDecimal(account.funds.get("EQT")).add(usable)
                    .subtract(new BigDecimal(account.funds.get("UF")));
            account.funds.put("UF", usable.setScale(2).toPlainString());
            account.funds.put("EQT", equity.setScale(2).toPlainString());
            account.transfers.add(new Transfer(nextTransfer.getAndIncrement(), System.currentTimeMillis(),
                    bank.name, type, amount.setScale(2)));
        }
        return rep(name, 0, "", "");
    }

    /** The money held at the bank, for banks that answer balance queries. */
    private static byte[] bankFunds(String name, Element req, Account account) {
        byte[] refused = fundsPasswordError(name, account, text(req, "PWD"));
        if (refused != null) {
            return refused;
        }
        Bank bank = bank(account, text(req, "BANK_ID"));
        if (bank == null) {
            return rep(name, -13, "银行账户不存在", "");
        }
        if (!bank.balanceQuery) {
            return rep(name, -18, "该银行不支持余额查询", "");
        }
        return rep(name, 0, "", "<BANK_FUNDS>" + bank.balance.setScale(2).toPlainString() + "</BANK_FUNDS>");
    }

    /**
     * The transfers from the day of ST to the day of ET (epoch milliseconds), newest first, RECCNT
     * of them from the STARTNUM-th (1-based), with the count and the sums of those out and in.
     */
    private static byte[] transfers(String name, Element req, Account account) {
        long from = dayOf(parseLong(text(req, "ST")));
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(dayOf(parseLong(text(req, "ET"))));
        to.add(Calendar.DAY_OF_MONTH, 1);
        List<Transfer> found = new ArrayList<>();
        BigDecimal in = BigDecimal.ZERO;
        BigDecimal out = BigDecimal.ZERO;
        synchronized (account.transfers) {
            for (Transfer t : account.transfers) {
                if (t.time >= from && t.time < to.getTimeInMillis()) {
                    found.add(0, t);
                    if ("I".equals(t.type)) {
                        in = in.add(t.amount);
                    } else {
                        out = out.add(t.amount);
                    }
                }
            }
        }
        long start = Math.max(1, parseLong(text(req, "STARTNUM")));
        long count = Math.max(0, parseLong(text(req, "RECCNT")));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (int i = (int) start - 1; i < found.size() && i < start - 1 + count; i++) {
            Transfer t = found.get(i);
            list.append("<REC><MID>").append(t.id).append("</MID><TD>").append(format.format(new Date(t.time)))
                    .append("</TD><BANK_NAME>").append(t.bankName).append("</BANK_NAME><TT>").append(t.type)
                    .append("</TT><AM>").append(t.amount.toPlainString()).append("</AM><TS>成功</TS><REM></REM></REC>");
        }
        return rep(name, 0, "", "<TTLREC>" + found.size() + "</TTLREC><OMS>" + out.setScale(2).toPlainString()
                + "</OMS><IMS>" + in.setScale(2).toPlainString() + "</IMS>" + list.append("</RESULTLIST>"));
    }

    /** Changes the funds password (6 to 16 characters); the first one is set with OPWD empty. */
    private static byte[] modFundsPassword(String name, Element req, Account account) {
        String old = account.fundsPassword == null ? "" : account.fundsPassword;
        if (!old.equals(text(req, "OPWD"))) {
            return rep(name, -12, "资金密码错误", "");
        }
        String password = text(req, "NPWD");
        if (password.length() < 6 || password.length() > 16) {
            return rep(name, -7, "密码长度须为6至16位", "");
        }
        account.fundsPassword = password;
        return rep(name, 0, "", "");
    }

    /** Changes the login password (PWD_TYPE 0) or the phone trading password (1), 6 to 16 characters. */
    private static byte[] changePassword(String name, Element req, Account account) {
        String type = text(req, "PWD_TYPE");
        String old = "0".equals(type) ? account.password : "1".equals(type) ? account.phonePassword : null;
        if (old == null || !old.equals(text(req, "OLD_PASSWORD"))) {
            return rep(name, -20, "原密码错误", "");
        }
        String password = text(req, "NEW_PASSWORD");
        if (password.length() < 6 || password.length() > 16) {
            return rep(name, -7, "密码长度须为6至16位", "");
        }
        if ("0".equals(type)) {
            account.password = password;
        } else {
            account.phonePassword = password;
        }
        return rep(name, 0, "", "");
    }

    /**
     * Sends an SMS code: for binding (TYPE 2) to the phone named, for anything else to the phone
     * bound to the account, which the request must name.
     */
    private byte[] phoneCode(Element req) {
        String name = "get_phone_validcode";
        Account account = accounts.get(text(req, "USER_ID"));
        if (account == null) {
            return rep(name, -2, "交易账号不存在", "");
        }
        String phone = text(req, "PHONE");
        if (!"2".equals(text(req, "TYPE"))) {
            if (account.phone == null) {
                return rep(name, -8, "未绑定手机", "");
            }
            if (!account.phone.equals(phone)) {
                return rep(name, -9, "手机号码不正确", "");
            }
        } else if (phone.isEmpty()) {
            return rep(name, -9, "手机号码不正确", "");
        }
        account.smsCode = String.format("%06d", random.nextInt(1000000));
        account.smsPhone = phone;
        lastSmsCode = account.smsCode;
        return rep(name, 0, "", "");
    }

    /** Binds the phone the last SMS code went to, with that code. */
    private static byte[] bindPhone(String name, Element req, Account account) {
        if (account.phone != null) {
            return rep(name, -21, "已绑定手机", "");
        }
        String phone = text(req, "PHONE");
        if (account.smsCode == null || !account.smsCode.equals(text(req, "VALIDCODE")) || !phone.equals(account.smsPhone)) {
            return rep(name, -6, "短信验证码错误", "");
        }
        account.phone = phone;
        account.smsCode = null;
        return rep(name, 0, "", "");
    }

    /**
     * The changes an SMS code to the bound phone allows: unbinding it, a new phone trading password
     * (NEWPASSWORD) and a new funds password (NPWD, 6 digits).
     */
    private byte[] smsChange(String name, Element req) {
        Account account = accounts.get(text(req, "USER_ID"));
        if (account == null) {
            return rep(name, -2, "交易账号不存在", "");
        }
        if (account.phone == null) {
            return rep(name, -8, "未绑定手机", "");
        }
        if (account.smsCode == null || !account.smsCode.equals(text(req, "VALIDCODE"))
                || !account.phone.equals(account.smsPhone)) {
            return rep(name, -6, "短信验证码错误", "");
        }
        if ("unbind_phone".equals(name)) {
            account.phone = null;
        } else if ("mod_phone_pwd".equals(name)) {
            account.phonePassword = text(req, "NEWPASSWORD");
        } else {
            String password = text(req, "NPWD");
            if (!password.matches("[0-9]{6}")) {
                return rep(name, -7, "资金密码须为6位数字", "");
            }
            account.fundsPassword = password;
        }
        account.smsCode = null;
        return rep(name, 0, "", "");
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

    // ---- inquiries: orders, cancelling, deals and stop withdrawals

    /** A deal of an account: a market order that took a listing (kind 1) or bought a holding back (kind 2). */
    public static final class Trade {
        public final String id;
        public final int listingId;
        public final String direction;
        public final String kind;
        public final String price;
        public final int qty;
        public final String holdPrice;
        public final String profit;
        public final String time;

        Trade(String id, int listingId, String direction, String kind, String price, int qty, String holdPrice,
                String profit, String time) {
            this.id = id;
            this.listingId = listingId;
            this.direction = direction;
            this.kind = kind;
            this.price = price;
            this.qty = qty;
            this.holdPrice = holdPrice;
            this.profit = profit;
            this.time = time;
        }
    }

    /** The deals of each account, by account id, oldest first. */
    public final Map<String, List<Trade>> trades = new ConcurrentHashMap<>();
    /** The limit orders each account cancelled (order_wd), by account id. */
    public final Map<String, List<LimitOrder>> cancelledOrders = new ConcurrentHashMap<>();
    private final AtomicLong nextTrade = new AtomicLong(1);

    /**
     * A market order (order_s) that went through is kept as a deal: its price is the listing's,
     * and a buyback's profit is (price - holding price) x lots x contract unit, the other way round
     * for a holding sold.
     */
    private byte[] dealt(Account account, Element req) {
        Listing listing = listings.get((int) parseLong(text(req, "LISTING_ID")));
        boolean buyback = "1".equals(text(req, "CLOSEMODE"));
        String holdingId = text(req, "HOLDING_ID").trim();
        Holding closed = null;
        synchronized (account.holdings) {
            for (Holding h : account.holdings) {
                if (closed == null && listing != null
                        && (holdingId.isEmpty() ? h.listingId == listing.id : h.id.equals(holdingId))) {
                    closed = h;
                }
            }
        }
        byte[] reply = marketOrder(account, req);
        if (!new String(reply, StandardCharsets.UTF_8).contains("retcode=\"0\"")) {
            return reply;
        }
        int qty = (int) parseLong(text(req, "QTY"));
        BigDecimal price = new BigDecimal(String.format("%.2f", listing.buy));
        String direction = listing.direction;
        String holdPrice = "";
        BigDecimal profit = BigDecimal.ZERO;
        if (buyback && closed != null) {
            direction = "1".equals(closed.direction) ? "2" : "1";
            holdPrice = closed.price;
            profit = price.subtract(new BigDecimal(closed.price)).multiply(BigDecimal.valueOf(qty))
                    .multiply(new BigDecimal(goods.get(listing.goodsId).contractUnit));
            if ("2".equals(closed.direction)) {
                profit = profit.negate();
            }
        }
        trades.computeIfAbsent(account.id, k -> Collections.synchronizedList(new ArrayList<Trade>()))
                .add(new Trade("T" + nextTrade.getAndIncrement(), listing.id, direction, buyback ? "2" : "1",
                        price.toPlainString(), qty, holdPrice, profit.setScale(2).toPlainString(),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return reply;
    }

    /**
     * The account's reference-price orders (my_order_query): those waiting (STA 1) and those
     * cancelled (STA 3), picked by direction (BUY_SELL), goods, order kind (OR_TP, all 2), state
     * (OR_ST), trade type (OR_OC, all 1: delisting) and listing (OTHER_ID); "" picks all.
     */
    private byte[] myOrders(String name, Account account, Element req) {
        StringBuilder list = new StringBuilder();
        int count = 0;
        String[] states = {"1", "3"};
        List<List<LimitOrder>> sources = new ArrayList<>();
        sources.add(limitOrders.getOrDefault(account.id, new ArrayList<LimitOrder>()));
        sources.add(cancelledOrders.getOrDefault(account.id, new ArrayList<LimitOrder>()));
        for (int g = 0; g < 2; g++) {
            String state = states[g];
            synchronized (sources.get(g)) {
                for (LimitOrder o : sources.get(g)) {
                    Listing l = listings.get(o.listingId);
                    if (!matches(req, "BUY_SELL", l.direction) || !matches(req, "COMMODITY_ID", l.goodsId)
                            || !matches(req, "OR_TP", "2") || !matches(req, "OR_ST", state)
                            || !matches(req, "OR_OC", "1") || !matches(req, "OTHER_ID", String.valueOf(l.id))) {
                        continue;
                    }
                    count++;
                    list.append("<REC><OR_N>").append(o.id).append("</OR_N><TIME>").append(o.time)
                            .append("</TIME><STA>").append(state).append("</STA><TYPE>").append(l.direction)
                            .append("</TYPE><O_T>2</O_T><CO_I>").append(l.goodsId).append("</CO_I><PRI>")
                            .append(o.price).append("</PRI><F_FEE>0</F_FEE><F_MAR>0</F_MAR><QTY>").append(o.qty)
                            .append("</QTY><STOP_LOSS>").append(o.stopLoss.isEmpty() ? "0" : o.stopLoss)
                            .append("</STOP_LOSS><STOP_PROFIT>").append(o.stopProfit.isEmpty() ? "0" : o.stopProfit)
                            .append("</STOP_PROFIT><O_F>").append(l.id).append("</O_F></REC>");
                }
            }
        }
        return rep(name, 0, "", "<TTLREC>" + count + "</TTLREC><UT>0</UT><RESULTLIST>" + list + "</RESULTLIST>");
    }

    private static boolean matches(Element req, String tag, String value) {
        String wanted = text(req, tag).trim();
        return wanted.isEmpty() || wanted.equals(value);
    }

    /** Cancels a waiting reference-price order of the account (order_wd). */
    private byte[] withdrawOrder(String name, Account account, Element req) {
        List<LimitOrder> waiting = limitOrders.getOrDefault(account.id, new ArrayList<LimitOrder>());
        synchronized (waiting) {
            for (LimitOrder o : waiting) {
                if (o.id.equals(text(req, "ORDER_NO").trim())) {
                    waiting.remove(o);
                    cancelledOrders.computeIfAbsent(account.id,
                            k -> Collections.synchronizedList(new ArrayList<LimitOrder>())).add(o);
                    return rep(name, 0, "", "");
                }
            }
        }
        return rep(name, -18, "委托单不存在或已成交", "");
    }

    /**
     * The account's deals (tradequery), picked by direction (BUY_SELL), goods, trade type (OR_OC)
     * and listing (OTHER_ID); "" picks all.
     */
    private byte[] tradeQuery(String name, Account account, Element req) {
        StringBuilder list = new StringBuilder();
        int count = 0;
        List<Trade> all = trades.getOrDefault(account.id, new ArrayList<Trade>());
        synchronized (all) {
            for (Trade t : all) {
                Listing l = listings.get(t.listingId);
                if (!matches(req, "BUY_SELL", t.direction) || !matches(req, "COMMODITY_ID", l.goodsId)
                        || !matches(req, "OR_OC", t.kind) || !matches(req, "OTHER_ID", String.valueOf(l.id))) {
                    continue;
                }
                count++;
                list.append("<REC><TR_N>").append(t.id).append("</TR_N><OR_N>").append(t.id).append("</OR_N><TI>")
                        .append(t.time).append("</TI><TY>").append(t.direction).append("</TY><FI_I>").append(l.firmId)
                        .append("</FI_I><CO_I>").append(l.goodsId).append("</CO_I><PR>").append(t.price)
                        .append("</PR><QTY>").append(t.qty).append("</QTY><LIQPL>").append(t.profit)
                        .append("</LIQPL><COMM>0</COMM><H_P>").append(t.holdPrice).append("</H_P><OR_T>1</OR_T><TR_T>")
                        .append(t.kind).append("</TR_T><OTHER_ID>").append(l.id).append("</OTHER_ID></REC>");
            }
        }
        return rep(name, 0, "", "<TTLREC>" + count + "</TTLREC><UT>0</UT><RESULTLIST>" + list + "</RESULTLIST>");
    }

    /** Withdraws a holding's stop-loss (TYPE 1) or take-profit (TYPE 2): withdraw_loss_profit. */
    private byte[] withdrawStop(String name, Element req) {
        String[] stops = holdingStops.get(text(req, "H_ID"));
        int slot = "1".equals(text(req, "TYPE")) ? 0 : 1;
        if (stops == null || stops[slot].isEmpty()) {
            return rep(name, -19, slot == 0 ? "该持牌单未设置止损" : "该持牌单未设置止盈", "");
        }
        String[] left = stops.clone();
        left[slot] = "";
        holdingStops.put(text(req, "H_ID"), left);
        return rep(name, 0, "", "");
    }

    /** A holding's stop-loss and take-profit ("0" when none) for holding_detail_query. */
    private String stopTags(String holdingId) {
        String[] stops = holdingStops.get(holdingId);
        String loss = stops == null || stops[0].isEmpty() ? "0" : stops[0];
        String profit = stops == null || stops[1].isEmpty() ? "0" : stops[1];
        return "<STOP_LOSS>" + loss + "</STOP_LOSS><STOP_PROFIT>" + profit + "</STOP_PROFIT>";
    }

    /** The fields the firm shows of its funds (firm_info_detail): code (YM) and name (ZM). */
    private byte[] firmFields(String name) {
        String[][] fields = {{"EQT", "当前权益"}, {"UF", "可用资金"}, {"RF", "浮动盈亏"}, {"FUNDS_RISK", "风险率"},
                {"FT", "冻结资金"}, {"RM", "占用保证金"}};
        StringBuilder list = new StringBuilder("<RESULTLIST>");
        for (String[] f : fields) {
            list.append("<REC><YM>").append(f[0]).append("</YM><ZM>").append(f[1]).append("</ZM><F2XS>2</F2XS><F7XS>0</F7XS></REC>");
        }
        return rep(name, 0, "", list.append("</RESULTLIST>").toString());
    }

    /** The goods whose reference-price orders, stop-losses and take-profits may be cancelled; none until a test grants. */
    public final Set<String> cancelGranted = ConcurrentHashMap.newKeySet();

    /** The cancel permissions of a goods (W_D_T_P, W_D_S_L_P, W_D_S_P_P): "1" granted, "0" not. */
    private String cancelRights(String goodsId) {
        String right = cancelGranted.contains(goodsId) ? "1" : "0";
        return "<W_D_T_P>" + right + "</W_D_T_P><W_D_S_L_P>" + right + "</W_D_S_L_P><W_D_S_P_P>" + right + "</W_D_S_P_P>";
    }

    // ---- reports

    /**
     * The deals report (report_delisting_transactions_query): the account's deals made on the days
     * from ST to ET (epoch milliseconds, whole days), with the funds summed.
     */
    private byte[] dealsReport(String name, Account account, Element req) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String from = day.format(new Date(parseLong(text(req, "ST"))));
        String to = day.format(new Date(parseLong(text(req, "ET"))));
        StringBuilder list = new StringBuilder();
        BigDecimal funds = BigDecimal.ZERO;
        int count = 0;
        List<Trade> all = trades.getOrDefault(account.id, new ArrayList<Trade>());
        synchronized (all) {
            for (Trade t : all) {
                String date = t.time.substring(0, 10);
                if (date.compareTo(from) < 0 || date.compareTo(to) > 0) {
                    continue;
                }
                Listing l = listings.get(t.listingId);
                BigDecimal tradeFunds = new BigDecimal(t.price).multiply(BigDecimal.valueOf(t.qty))
                        .multiply(new BigDecimal(goods.get(l.goodsId).contractUnit));
                funds = funds.add(tradeFunds);
                count++;
                list.append("<REC><CLEAR_DATE>").append(date).append("</CLEAR_DATE><TRADE_NO>").append(t.id)
                        .append("</TRADE_NO><ORDER_NO>").append(t.id).append("</ORDER_NO><HOLD_NO>").append(l.id)
                        .append("</HOLD_NO><HOLD_TIME>").append(format.parse(t.time).getTime())
                        .append("</HOLD_TIME><COMMODITY_NAME>").append(goods.get(l.goodsId).name)
                        .append("</COMMODITY_NAME><BS_FLAG>").append("1".equals(t.direction) ? "买" : "卖")
                        .append("</BS_FLAG><QUANTITY>").append(t.qty).append("</QUANTITY><TRADE_FUNDS>")
                        .append(tradeFunds.toPlainString()).append("</TRADE_FUNDS><MARGIN>0</MARGIN><PRICE>")
                        .append(t.price).append("</PRICE><CLOSE_PL>").append(t.profit).append("</CLOSE_PL></REC>");
            }
        }
        return rep(name, 0, "", "<TTLREC>" + count + "</TTLREC><TRADEFUNDS_SUM>" + funds.toPlainString()
                + "</TRADEFUNDS_SUM><RESULTLIST>" + list + "</RESULTLIST>");
    }

    // ---- notices

    /** A notice of the exchange: valid until its expiry, then expired. */
    public static final class ExchangeNotice {
        public final String id;
        public final String title;
        public final String content;
        public final long sendTime;
        public final long expiryTime;

        ExchangeNotice(String id, String title, String content, long sendTime, long expiryTime) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.sendTime = sendTime;
            this.expiryTime = expiryTime;
        }
    }

    /** The exchange's notices, oldest first. */
    public final List<ExchangeNotice> exchangeNotices = Collections.synchronizedList(new ArrayList<ExchangeNotice>());

    /** Publishes a notice now, valid until the expiry (epoch milliseconds). */
    public ExchangeNotice addNotice(String title, String content, long expiryTime) {
        ExchangeNotice notice = new ExchangeNotice("N" + (exchangeNotices.size() + 1), title, content,
                System.currentTimeMillis(), expiryTime);
        exchangeNotices.add(notice);
        return notice;
    }

    /** Whether the time (epoch milliseconds) falls on the days from ST to ET of the request. */
    private static boolean onDays(long time, String from, String to) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String date = day.format(new Date(time));
        return date.compareTo(day.format(new Date(parseLong(from)))) >= 0
                && date.compareTo(day.format(new Date(parseLong(to)))) <= 0;
    }

    /**
     * The notices (notice_list_query): valid ones (EFFECTIVE 1) or expired ones (2, also by the
     * expiry days EXPIRE_ST to EXPIRE_ET), published on the days ST to ET, whose title holds TITLE.
     */
    private byte[] noticeList(String name, Element req) {
        boolean valid = "1".equals(text(req, "EFFECTIVE"));
        long now = System.currentTimeMillis();
        StringBuilder list = new StringBuilder();
        int count = 0;
        synchronized (exchangeNotices) {
            for (ExchangeNotice n : exchangeNotices) {
                if (valid != n.expiryTime > now || !onDays(n.sendTime, text(req, "ST"), text(req, "ET"))
                        || !n.title.contains(text(req, "TITLE"))
                        || !valid && !onDays(n.expiryTime, text(req, "EXPIRE_ST"), text(req, "EXPIRE_ET"))) {
                    continue;
                }
                count++;
                list.append("<REC><ID>").append(n.id).append("</ID><TITLE>").append(n.title)
                        .append("</TITLE><TYPE>1</TYPE><PUBLISH>1</PUBLISH><SEND_TIME>").append(n.sendTime)
                        .append("</SEND_TIME><EXPIRY_TIME>").append(n.expiryTime).append("</EXPIRY_TIME></REC>");
            }
        }
        return rep(name, 0, "", "<TTLREC>" + count + "</TTLREC><RESULTLIST>" + list + "</RESULTLIST>");
    }

    /** A notice's content (notice_content_query) by NOTICE_ID; ISNEWNOTICE 1: its content is HTML. */
    private byte[] noticeContent(String name, Element req) {
        synchronized (exchangeNotices) {
            for (ExchangeNotice n : exchangeNotices) {
                if (n.id.equals(text(req, "NOTICE_ID"))) {
                    return rep(name, 0, "", "<ID>" + n.id + "</ID><ISNEWNOTICE>1</ISNEWNOTICE><TITLE>" + n.title
                            + "</TITLE><CONTENT>" + n.content.replace("&", "&amp;").replace("<", "&lt;")
                            + "</CONTENT><TYPE>1</TYPE><PUBLISH>1</PUBLISH><SEND_TIME>"
                            + n.sendTime + "</SEND_TIME><EXPIRY_TIME>" + n.expiryTime + "</EXPIRY_TIME>");
                }
            }
        }
        return rep(name, -1, "公告不存在", "");
    }

    // ---- warnings

    /**
     * The listings answered with RESCIND_FLAG 1: the module lists them first and lets price
     * warnings watch them. None until a test adds one.
     */
    public final Set<Integer> topListings = ConcurrentHashMap.newKeySet();

    // ---- holding and funds reports

    /** Midnight of the day of the time (epoch milliseconds). */
    private static long dayOf(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * The holding report (report_delisting_hold_query): the account's holdings as cleared on the
     * day of ET, at the listing's present price; the profit is (price - open price) x lots x
     * contract unit, the other way round for a holding sold.
     */
    private byte[] holdReport(String name, Account account, Element req) {
        long clearDay = dayOf(parseLong(text(req, "ET")));
        StringBuilder list = new StringBuilder();
        BigDecimal plSum = BigDecimal.ZERO;
        int qtySum = 0;
        int count = 0;
        synchronized (account.holdings) {
            for (Holding h : account.holdings) {
                Listing l = listings.get(h.listingId);
                Goods g = goods.get(l.goodsId);
                BigDecimal price = new BigDecimal(String.format("%.2f", l.buy));
                BigDecimal pl = price.subtract(new BigDecimal(h.price)).multiply(BigDecimal.valueOf(h.qty))
                        .multiply(new BigDecimal(g.contractUnit));
                if ("2".equals(h.direction)) {
                    pl = pl.negate();
                }
                plSum = plSum.add(pl);
                qtySum += h.qty;
                count++;
                list.append("<REC><CLEAR_DATE>").append(clearDay).append("</CLEAR_DATE><HOLD_NO>").append(h.id)
                        .append("</HOLD_NO><HOLD_TIME>").append(holdingTimes.getOrDefault(h.id, goodsTime))
                        .append("</HOLD_TIME><COMMODITY_NAME>").append(g.name).append("</COMMODITY_NAME><BS_FLAG>")
                        .append("1".equals(h.direction) ? "买" : "卖").append("</BS_FLAG><HOLD_QTY>").append(h.qty)
                        .append("</HOLD_QTY><OPEN_PRICE>").append(h.price).append("</OPEN_PRICE><HOLD_PRICE>")
                        .append(h.price).append("</HOLD_PRICE><CLEAR_PRICE>").append(price.toPlainString())
                        .append("</CLEAR_PRICE><HOLD_PL>").append(pl.setScale(2).toPlainString())
                        .append("</HOLD_PL></REC>");
            }
        }
        return rep(name, 0, "", "<TTLREC>" + count + "</TTLREC><HOLDQTY_SUM>" + qtySum + "</HOLDQTY_SUM><HOLDPL_SUM>"
                + plSum.setScale(2).toPlainString() + "</HOLDPL_SUM><RESULTLIST>" + list + "</RESULTLIST>");
    }

    /** The report parameters (get_report_version): the account is no interest customer. */
    private static byte[] reportVersion(String name) {
        return rep(name, 0, "", "<VERSION>1</VERSION><RESULTLIST><REC><TYPE>Def_C_Customer</TYPE>"
                + "<KEYWORD>Interest</KEYWORD><VALUE>0</VALUE></REC></RESULTLIST>");
    }

    /**
     * The funds status report (report_fundsstat_query): one record for each day from ST to ET on
     * which money moved in or out or a deal closed with a profit; the other amounts are zero.
     */
    private byte[] fundsStatusReport(String name, Account account, Element req) throws Exception {
        long from = dayOf(parseLong(text(req, "ST")));
        long to = dayOf(parseLong(text(req, "ET")));
        Map<Long, BigDecimal[]> days = new java.util.TreeMap<>();
        synchronized (account.transfers) {
            for (Transfer t : account.transfers) {
                long day = dayOf(t.time);
                if (day >= from && day <= to) {
                    BigDecimal[] sums = days.computeIfAbsent(day, k -> zeros(3));
                    int slot = "I".equals(t.type) ? 0 : 1;
                    sums[slot] = sums[slot].add(t.amount);
                }
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Trade> all = trades.getOrDefault(account.id, new ArrayList<Trade>());
        synchronized (all) {
            for (Trade t : all) {
                long day = dayOf(format.parse(t.time).getTime());
                if (day >= from && day <= to) {
                    BigDecimal[] sums = days.computeIfAbsent(day, k -> zeros(3));
                    sums[2] = sums[2].add(new BigDecimal(t.profit));
                }
            }
        }
        StringBuilder list = new StringBuilder();
        BigDecimal ioSum = BigDecimal.ZERO;
        BigDecimal plSum = BigDecimal.ZERO;
        String capital = account.funds.get("UF");
        String[] zero = {"LAST_CAPITAL", "QUOTEPOINTFEE", "CLOSEPL_HANG", "CLOSEPL_TAKE", "HOLDPL_HANG",
                "HOLDPL_TAKE", "HOLD_PL", "SETTLEPL_HANG", "SETTLEPL_TAKE", "DELIVERY_PL", "TRADE_FEE", "DELAYFEE_PAY",
                "DELAYFEE_TAKE", "DELAY_FEE", "DEFAULTFINE_P", "DEFAULTFINE_G", "DEFAULTFINE", "PAYMENT_P",
                "PAYMENT_G", "PAYMENT", "MARGIN", "DELIVERY_MARGIN", "RISK_RATE", "FROZENTRANSFER"};
        for (Map.Entry<Long, BigDecimal[]> day : days.entrySet()) {
            BigDecimal[] sums = day.getValue();
            BigDecimal io = sums[0].subtract(sums[1]);
            ioSum = ioSum.add(io);
            plSum = plSum.add(sums[2]);
            list.append("<REC><CLEAR_DATE>").append(day.getKey()).append("</CLEAR_DATE><FUNDIN>")
                    .append(sums[0].toPlainString()).append("</FUNDIN><FUNDOUT>").append(sums[1].toPlainString())
                    .append("</FUNDOUT><FUNDIO>").append(io.toPlainString()).append("</FUNDIO><CLOSE_PL>")
                    .append(sums[2].toPlainString()).append("</CLOSE_PL><SUM_PL>").append(sums[2].toPlainString())
                    .append("</SUM_PL><CAPITAL>").append(capital).append("</CAPITAL><MOENYAMOUNT>").append(capital)
                    .append("</MOENYAMOUNT>");
            for (String tag : zero) {
                list.append('<').append(tag).append(">0</").append(tag).append('>');
            }
            list.append("</REC>");
        }
        return rep(name, 0, "", "<TTLREC>" + days.size() + "</TTLREC><FUNDIO_SUM>" + ioSum.toPlainString()
                + "</FUNDIO_SUM><CLOSEPL_SUM>" + plSum.toPlainString() + "</CLOSEPL_SUM><SUMPL_SUM>"
                + plSum.toPlainString() + "</SUMPL_SUM><RESULTLIST>" + list + "</RESULTLIST>");
    }

    private static BigDecimal[] zeros(int n) {
        BigDecimal[] sums = new BigDecimal[n];
        java.util.Arrays.fill(sums, BigDecimal.ZERO);
        return sums;
    }

    /**
     * The funds flow report (report_fundsflow_query): the transfers made on the days from ST to
     * ET, oldest first, each with the available funds it left (the present funds less the
     * transfers made after it) and the sum of the amounts, money out counted negative.
     */
    private static byte[] fundsFlowReport(String name, Account account, Element req) {
        long from = dayOf(parseLong(text(req, "ST")));
        long to = dayOf(parseLong(text(req, "ET")));
        List<Transfer> all;
        synchronized (account.transfers) {
            all = new ArrayList<>(account.transfers);
        }
        BigDecimal balance = new BigDecimal(account.funds.get("UF"));
        BigDecimal[] after = new BigDecimal[all.size()];
        for (int i = all.size() - 1; i >= 0; i--) {
            after[i] = balance;
            Transfer t = all.get(i);
            balance = balance.subtract("I".equals(t.type) ? t.amount : t.amount.negate());
        }
        StringBuilder list = new StringBuilder();
        BigDecimal sum = BigDecimal.ZERO;
        int count = 0;
        for (int i = 0; i < all.size(); i++) {
            Transfer t = all.get(i);
            long day = dayOf(t.time);
            if (day < from || day > to) {
                continue;
            }
            BigDecimal amount = "I".equals(t.type) ? t.amount : t.amount.negate();
            sum = sum.add(amount);
            count++;
            list.append("<REC><CLEAR_DATE>").append(day).append("</CLEAR_DATE><AMOUNT>").append(amount.toPlainString())
                    .append("</AMOUNT><BALANCE>").append(after[i].toPlainString()).append("</BALANCE><FUND_FLOW>")
                    .append("I".equals(t.type) ? "入金" : "出金").append("</FUND_FLOW><VOUCHER_NO>").append(t.id)
                    .append("</VOUCHER_NO><OPR_CODE>银行转账</OPR_CODE><CREATE_TIME>").append(t.time)
                    .append("</CREATE_TIME></REC>");
        }
        return rep(name, 0, "", "<TTLREC>" + count + "</TTLREC><AMOUNT_SUM>" + sum.toPlainString()
                + "</AMOUNT_SUM><RESULTLIST>" + list + "</RESULTLIST>");
    }
}
