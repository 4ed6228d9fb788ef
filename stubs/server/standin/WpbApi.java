// Stand-in for the HTTP side of WPB (cash-ticket micro-trading); ApiServer serves it: the config
// request that answers the socket's address (WPBConfig's connect URL), the login and register
// pages whose urls the socket hands out (a test submits their form as the user would), the app
// account's WPB login (acs-apis, WPBService.accLogin) and the WPB button's config (tools-apis).
// The state lives in WpbServer, which must be started.
package standin;

import com.dx168.framework.utils.RC4;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WpbApi {

    /** The key WPBService.accLogin encrypts the phone number with, as the code writes it. */
    static final String RC4_KEY = "YOUR_RC4_KEY";

    /** The button config's showButton: 1 hides the WPB button until a test shows it (0). */
    public volatile int showButton = 1;

    WpbApi(ApiServer server) {
        server.route("/wpb-apis/socket/connect", params -> bare(WpbServer.running().config(params.get("p"))));
        server.route("/wpb-apis/page/login", params -> bare(WpbServer.running().submitLogin(params.get("token"), params.get("password"))));
        server.route("/wpb-apis/page/register", params -> bare(WpbServer.running().submitRegister(params.get("token"), params.get("password"))));
        server.route("/acs-apis/api/wpb/app/login", params -> accountLogin(params.get("p")));
        server.route("/tools-apis/api/sliverTicket/getZpSliverTicket", params -> buttonConfig());
    }

    /**
     * The app account's WPB login: p is the phone number, RC4-encrypted and Base64-encoded as
     * accLogin sends it; code 1 when its WPB user is logged in.
     */
    private Object accountLogin(String p) {
        String cipher = new String(Base64.getDecoder().decode(p), StandardCharsets.UTF_8);
        String mobile = RC4.decryptWithKey(cipher, RC4_KEY);
        Map<String, Object> answer = new LinkedHashMap<>();
        boolean loggedIn = WpbServer.running().isLoggedIn(mobile);
        answer.put("code", loggedIn ? 1 : 0);
        answer.put("msg", loggedIn ? "" : "未登录微盘宝");
        answer.put("data", new LinkedHashMap<String, Object>());
        return bare(answer);
    }

    private Map<String, Object> buttonConfig() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("id", 1);
        config.put("status", 1);
        config.put("buttonImage", "");
        config.put("passImage", "");
        config.put("editTime", System.currentTimeMillis());
        config.put("showButton", showButton);
        return config;
    }

    private static Object bare(Map<String, Object> answer) {
        return new BareMap(answer);
    }

    /** A JSON object sent as it is, without the envelope. */
    private static final class BareMap extends LinkedHashMap<String, Object> implements ApiServer.Bare {
        BareMap(Map<String, Object> map) {
            super(map);
        }
    }
}
