// Stand-in for the account calls of acs-apis, served by ApiServer: log in with phone and password
// (api/app/ygzp/login) or with phone and SMS code (api/app/ygzp/phone/login), the app login of a
// trade account the trade server let in (api/ygzp/app/login, a = the RC4-encoded account), the
// password reset with a code (api/ygzp/phone/resetPassword), the session refresh at the start
// (api/app/ygzp/refreshToken), WeChat sign-in (api/dp/app/login/wechat/v2) and binding a phone to
// the signed-in user (api/dp/app/user/bind/phone). Users live here, in memory, with their
// passwords and tokens; the codes are those UserCentreApi sent (any text is the right code, as
// none is spoken, but the token id must belong to the phone).
package standin;

import com.dx168.framework.utils.RC4;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AccountApi {

    /** The key the app encrypts a trade account with for the acs login, as the code writes it. */
    static final String RC4_KEY = "YOUR_RC4_KEY";

    /** An app user: the phone is empty for one who signed in with WeChat and bound none yet. */
    public static final class User {
        public final String username;
        public volatile String phone;
        public volatile String password;
        public volatile String token;
        public volatile String tradeAccount;
        public volatile String wechatOpenId;
        /** The user type and the YG and JG DP sub-types the acs answers; a test may raise them. */
        public volatile int userType = 1;
        public volatile int ygDpUserType;
        public volatile int jgDpUserType;
        /** The bank card the user bound for withdrawals (CardNumInfo's fields), null for none. */
        public volatile Map<String, String> card;
        /** How often the session was refreshed. */
        public final AtomicInteger refreshes = new AtomicInteger();

        User(String username) {
            this.username = username;
            this.token = UUID.randomUUID().toString();
        }
    }

    /** Every user by username. */
    public final Map<String, User> users = new ConcurrentHashMap<>();

    private final ApiServer server;
    private final AtomicInteger userCount = new AtomicInteger();

    AccountApi(ApiServer server) {
        this.server = server;
        server.route("/acs-apis/api/app/ygzp/login", params -> passwordLogin(params.get("phone"), params.get("password")));
        server.route("/acs-apis/api/app/ygzp/phone/login", params -> codeLogin(params.get("phone"), params.get("tokenId")));
        server.route("/acs-apis/api/ygzp/app/login", params -> tradeLogin(params.get("a")));
        server.route("/acs-apis/api/ygzp/phone/resetPassword", this::resetPassword);
        server.route("/acs-apis/api/app/ygzp/refreshToken", params -> refresh(params.get("token")));
        server.route("/acs-apis/api/dp/app/login/wechat/v2", params -> wechatLogin(params.get("accessToken"), params.get("openId")));
        server.route("/acs-apis/api/dp/app/user/bind/phone", this::bindPhone);
    }

    /** Adds a user with a phone and password, as one who registered and set a password earlier. */
    public User addUser(String phone, String password) {
        User user = newUser();
        user.phone = phone;
        user.password = password;
        return user;
    }

    public User byPhone(String phone) {
        for (User user : users.values()) {
            if (phone != null && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public User byToken(String token) {
        for (User user : users.values()) {
            if (token != null && token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    private User newUser() {
        User user = new User("u" + userCount.incrementAndGet());
        users.put(user.username, user);
        return user;
    }

    /** The phone's user, also one who registered by voice code with UserCentreApi. */
    private User knownPhone(String phone) {
        User user = byPhone(phone);
        if (user == null && server.userCentre.registeredPhones.contains(phone)) {
            user = newUser();
            user.phone = phone;
        }
        return user;
    }

    /** A phone just registered by voice code (UserCentreApi): its user, answered as a login is. */
    Object registered(String phone) {
        return signIn(knownPhone(phone));
    }

    private Flat passwordLogin(String phone, String password) {
        User user = byPhone(phone);
        if (user == null || user.password == null || !user.password.equals(password)) {
            return flat(0, "该账号不存在或密码错误");
        }
        return signIn(user);
    }

    /** The code went to the phone when the token id names it. */
    private boolean codeSent(String phone, String tokenId) {
        return phone != null && tokenId != null && phone.equals(server.userCentre.voiceCodes.get(tokenId));
    }

    private Flat codeLogin(String phone, String tokenId) {
        if (!codeSent(phone, tokenId)) {
            return flat(10012, "短信验证码错误或已过期");
        }
        User user = byPhone(phone);
        if (user == null) {
            return flat(20004, "用户不存在");
        }
        server.userCentre.voiceCodes.remove(tokenId);
        return signIn(user);
    }

    /** The trade server has checked the password; the acs keeps one app user per trade account. */
    private Flat tradeLogin(String a) {
        String account = tradeAccount(a);
        if (account == null) {
            return flat(0, "账号错误");
        }
        User found = null;
        for (User user : users.values()) {
            if (account.equals(user.tradeAccount)) {
                found = user;
            }
        }
        if (found == null) {
            found = newUser();
            found.tradeAccount = account;
            found.userType = 3;
            found.ygDpUserType = 3;
        }
        return signIn(found);
    }

    /** Decodes a: Base64 of the RC4 cipher, sent once or (LoginActivity) twice in a row. */
    private static String tradeAccount(String a) {
        if (a == null || a.isEmpty()) {
            return null;
        }
        int half = a.length() / 2;
        if (a.length() % 2 == 0 && a.substring(0, half).equals(a.substring(half))) {
            a = a.substring(0, half);
        }
        try {
            String cipher = new String(Base64.getDecoder().decode(a), StandardCharsets.UTF_8);
            return RC4.decryptWithKey(cipher, RC4_KEY);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Flat resetPassword(Map<String, String> params) {
        String phone = params.get("phone");
        String password = params.get("newPassword");
        if (!codeSent(phone, params.get("tokenId"))) {
            return flat(0, "验证码错误");
        }
        if (password == null || password.isEmpty() || !password.equals(params.get("newPasswordAgain"))) {
            return flat(0, "两次输入的密码不一致");
        }
        User user = knownPhone(phone);
        if (user == null) {
            return flat(0, "该手机号尚未注册");
        }
        server.userCentre.voiceCodes.remove(params.get("tokenId"));
        user.password = password;
        return flat(1, "密码修改成功");
    }

    private Flat refresh(String token) {
        User user = byToken(token);
        if (user == null) {
            return flat(0, "登录已失效");
        }
        user.refreshes.incrementAndGet();
        return answer(user);
    }

    /** A WeChat identity signs in its user; a new one becomes a new user with no phone yet. */
    private Flat wechatLogin(String accessToken, String openId) {
        if (accessToken == null || accessToken.isEmpty() || openId == null || openId.isEmpty()) {
            return flat(20001, "账户信息有误");
        }
        User found = null;
        for (User user : users.values()) {
            if (openId.equals(user.wechatOpenId)) {
                found = user;
            }
        }
        if (found == null) {
            found = newUser();
            found.wechatOpenId = openId;
        }
        return signIn(found);
    }

    private Flat bindPhone(Map<String, String> params) {
        User user = byToken(params.get("token"));
        String phone = params.get("phone");
        if (user == null) {
            return flat(0, "请重新登录");
        }
        if (!codeSent(phone, params.get("tokenId"))) {
            return flat(10012, "短信验证码错误或已过期");
        }
        User owner = byPhone(phone);
        if (owner != null && owner != user) {
            return flat(20005, "该手机号已绑定其他账号");
        }
        server.userCentre.voiceCodes.remove(params.get("tokenId"));
        user.phone = phone;
        return answer(user);
    }

    /** A new session: a new token, and the user as the app reads it. */
    private Flat signIn(User user) {
        user.token = UUID.randomUUID().toString();
        return answer(user);
    }

    private static Flat answer(User user) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("username", user.username);
        body.put("token", user.token);
        body.put("nickname", user.phone != null ? user.phone : user.username);
        body.put("userType", user.userType);
        body.put("ygDpUserType", user.ygDpUserType);
        body.put("jgDpUserType", user.jgDpUserType);
        body.put("boundWechat", user.wechatOpenId != null ? "已绑定" : "");
        if (user.card != null) {
            body.put("cardNumInfo", user.card);
        }
        Flat answer = flat(1, "");
        answer.put("user", body);
        if (user.phone != null) {
            answer.put("phone", user.phone);
        }
        if (user.tradeAccount != null) {
            Map<String, Object> trade = new LinkedHashMap<>();
            trade.put("tradeAccount", user.tradeAccount);
            answer.put("tradeOtherInfo", trade);
        }
        return answer;
    }

    /** Sent as it is: the app reads the user beside code and msg. */
    private static final class Flat extends LinkedHashMap<String, Object> implements ApiServer.Bare {
    }

    private static Flat flat(int code, String msg) {
        Flat answer = new Flat();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }
}
