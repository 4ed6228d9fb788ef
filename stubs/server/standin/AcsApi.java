// Stand-in for the acs-apis backend (accounts and visitors) of the app's HTTP API; ApiServer serves it.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AcsApi {

    /** Visitors created by /acs-apis/api/visit: username to token. */
    public final Map<String, String> visitors = new ConcurrentHashMap<>();

    private final AtomicInteger visitorCount = new AtomicInteger();

    AcsApi(ApiServer server) {
        server.route("/acs-apis/api/visit", params -> visit());
    }

    /** Creates a visitor with a new username and token, keeps it, and returns it. */
    private Map<String, String> visit() {
        String username = "visitor" + visitorCount.incrementAndGet();
        String token = UUID.randomUUID().toString();
        visitors.put(username, token);
        Map<String, String> visitor = new LinkedHashMap<>();
        visitor.put("username", username);
        visitor.put("token", token);
        return visitor;
    }
}
