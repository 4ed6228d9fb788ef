// Stand-in for the chat-account endpoint of the acs-apis backend (DX168Service.getImInfo);
// ApiServer serves it. Each app user gets a chat account and a service teacher on their first
// request and the same ones afterwards; the chat itself is the Hyphenate SDK stand-in's. The IM
// info is the whole reply (code 1 = found), as IMInfo reads it.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ImApi {

    /** The IM info made for each app username, as answered. */
    public final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();

    private final AtomicInteger accountCount = new AtomicInteger();

    ImApi(ApiServer server) {
        server.route("/acs-apis/api/ygdp/app/getImInfo", params -> imInfo(params.get("username")));
    }

    private Map<String, Object> imInfo(String username) {
        return accounts.computeIfAbsent(username, name -> {
            int n = accountCount.incrementAndGet();
            String serviceId = "kf" + (100 + n);
            int crmCustomerId = 5000 + n;
            Map<String, Object> service = new LinkedHashMap<>();
            service.put("serviceId", serviceId);
            service.put("crmCustomerId", crmCustomerId);
            service.put("nickname", "Service teacher " + n);
            service.put("headImage", "");
            service.put("wechatNm", "");
            Map<String, Object> info = new Reply();
            info.put("code", 1);
            info.put("msg", "");
            info.put("hxUsername", "yg_" + name);
            info.put("hxPassword", UUID.randomUUID().toString());
            info.put("hxServiceId", serviceId);
            info.put("crmCustomerId", crmCustomerId);
            info.put("hxUUID", UUID.randomUUID().toString());
            info.put("serviceInfo", service);
            return info;
        });
    }

    private static final class Reply extends LinkedHashMap<String, Object> implements ApiServer.Bare {
    }
}
