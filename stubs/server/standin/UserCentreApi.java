// Stand-in for the user centre's calls, served by ApiServer: the head picture's upload
// (tools-apis api/fl/uploadImage) and the user's edits (acs-apis api/editUserInfo) with their review
// state (acs-apis api/ygzp/getApproveStatus); the version check (tools-apis api/getAndroidVersion)
// and the download of a published version; the lottery draw (acs-apis lottery.do), which spends the
// chances DrawerApi holds and hands out the prizes a test put in the pool; the behaviour report
// (acs-apis api/user/collect/behavior/info); the call-back's voice code (provider
// verify/dx168/sms-verify/send) and the registration with it (acs-apis api/phone/register/ygzp),
// which makes the phone a user of AccountApi, answered as its login answers one. What requests
// create is kept here, in memory.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UserCentreApi {

    /** A user's edits by token: "nickname" and "headImage" as last saved. */
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();

    /** The paths handed back for the pictures uploaded, in order. */
    public final List<String> uploads = new CopyOnWriteArrayList<>();

    /** The prizes the next winning draws hand out, in order; a draw with none left is a loss. */
    public final Queue<DrawerApi.Prize> prizePool = new ConcurrentLinkedQueue<>();

    /** Every behaviour report's data as received (a JSON array of events). */
    public final List<String> behaviorReports = new CopyOnWriteArrayList<>();

    /** The phone numbers a voice code was sent to, by the token id handed back. */
    public final Map<String, String> voiceCodes = new ConcurrentHashMap<>();

    /** The phones registered through a call-back, in order. */
    public final List<String> registeredPhones = new CopyOnWriteArrayList<>();

    private final ApiServer server;

    private volatile Release release;
    private HttpServer downloads;
    private int drawn;

    /** A version published for download: the version name, what is new, and the package. */
    private static final class Release {
        final String version;
        final String content;
        final byte[] apk;
        final String url;

        Release(String version, String content, byte[] apk, String url) {
            this.version = version;
            this.content = content;
            this.apk = apk;
            this.url = url;
        }
    }

    /** An answer sent as it is: these callers read its fields beside code and msg, not in data. */
    private static final class Flat extends LinkedHashMap<String, Object> implements ApiServer.Bare {
    }

    private static Flat flat(int code, String msg) {
        Flat answer = new Flat();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    UserCentreApi(ApiServer server) {
        this.server = server;
        server.route("/tools-apis/api/fl/uploadImage", params -> upload(params));
        server.route("/acs-apis/api/editUserInfo", params -> edit(params));
        server.route("/acs-apis/api/ygzp/getApproveStatus", params -> approveStatus(params.get("token")));
        server.route("/tools-apis/api/getAndroidVersion", params -> version(params.get("version")));
        server.route("/acs-apis/api/app/ygzp/lottery.do", params -> draw(params.get("token")));
        server.route("/acs-apis/api/user/collect/behavior/info", params -> behavior(params.get("data")));
        server.route("/verify/dx168/sms-verify/send", params -> sendVoiceCode(params.get("phone")));
        server.route("/acs-apis/api/phone/register/ygzp", params -> register(params));
    }

    /**
     * Publishes a version: later checks offer it, and its package is served on loopback at the
     * URL the check answers.
     */
    public synchronized void publish(String version, String content, byte[] apk) throws IOException {
        if (downloads == null) {
            downloads = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            downloads.createContext("/", exchange -> {
                Release current = release;
                String path = exchange.getRequestURI().getPath();
                if (current == null || !current.url.endsWith(path)) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, current.apk.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(current.apk);
                }
            });
            downloads.start();
        }
        String url = "http://127.0.0.1:" + downloads.getAddress().getPort() + "/apk/epmyg-" + version + ".apk";
        release = new Release(version, content, apk, url);
    }

    /** The picture's body isn't read back; its path is handed out and kept. */
    private Flat upload(Map<String, String> params) {
        if (params.get("token") == null) {
            return flat(0, "未登录");
        }
        String path = "/upload/head/" + UUID.randomUUID() + ".jpg";
        uploads.add(path);
        Flat answer = flat(1, "");
        answer.put("path", path);
        return answer;
    }

    private Object edit(Map<String, String> params) {
        String token = params.get("token");
        if (token == null) {
            return flat(0, "未登录");
        }
        Map<String, String> user = users.computeIfAbsent(token, t -> new ConcurrentHashMap<>());
        for (String key : new String[]{"nickname", "headImage"}) {
            if (params.get(key) != null) {
                user.put(key, params.get(key));
            }
        }
        return new LinkedHashMap<String, Object>();
    }

    /** An edit is approved at once (status 4); a user who edited nothing has no status. */
    private Flat approveStatus(String token) {
        Flat answer = flat(1, "");
        Map<String, String> user = token == null ? null : users.get(token);
        if (user != null && user.get("nickname") != null) {
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("code", 4);
            status.put("approveNickname", user.get("nickname"));
            answer.put("nicknameStatus", status);
        }
        if (user != null && user.get("headImage") != null) {
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("code", 4);
            status.put("approveHeadImage", user.get("headImage"));
            answer.put("headImageStatus", status);
        }
        return answer;
    }

    /** The published version, or the asker's own when none is published: then it is up to date. */
    private Map<String, Object> version(String asked) {
        Release current = release;
        Map<String, Object> data = new LinkedHashMap<>();
        if (current == null) {
            data.put("versionNumber", asked);
            data.put("url", "");
        } else {
            data.put("versionNumber", current.version);
            data.put("url", current.url);
            data.put("content", current.content);
        }
        data.put("isEnforceUpdate", 0);
        return data;
    }

    /** Spends one of the user's chances; a prize from the pool goes into the user's prize list. */
    private synchronized Flat draw(String token) {
        int chances = token == null ? 0 : server.drawer.chances.getOrDefault(token, 0);
        if (chances < 1) {
            return flat(0, "您没有抽奖机会");
        }
        server.drawer.chances.put(token, chances - 1);
        Flat answer = flat(1, "");
        DrawerApi.Prize prize = prizePool.poll();
        answer.put("islottery", prize != null);
        answer.put("lotteryCcount", chances - 1);
        if (prize != null) {
            server.drawer.addPrize(token, prize);
            answer.put("id", ++drawn);
            answer.put("pname", prize.pname);
            answer.put("headpic", "");
            answer.put("shareUrl", "");
        }
        answer.put("prizeCount", server.drawer.prizes.getOrDefault(token, Collections.<DrawerApi.Prize>emptyList()).size());
        return answer;
    }

    private Map<String, Object> behavior(String data) {
        if (data != null) {
            behaviorReports.add(data);
        }
        return new LinkedHashMap<>();
    }

    /** The voice code's reply, not wrapped: state and the token that the registration names. */
    private Flat sendVoiceCode(String phone) {
        Flat answer = new Flat();
        if (phone == null || phone.length() != 11) {
            answer.put("state", "FAIL");
            return answer;
        }
        String id = UUID.randomUUID().toString();
        voiceCodes.put(id, phone);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("id", id);
        token.put("phone", phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        answer.put("state", "SUCCESS");
        answer.put("data", data);
        return answer;
    }

    /** Registers the phone a voice code went to; the code itself is any text (none is spoken). */
    private Object register(Map<String, String> params) {
        String phone = params.get("phone");
        String tokenId = params.get("tokenId");
        if (phone == null || tokenId == null || !phone.equals(voiceCodes.get(tokenId))) {
            return flat(0, "验证码错误");
        }
        voiceCodes.remove(tokenId);
        registeredPhones.add(phone);
        return server.account.registered(phone);
    }
}
