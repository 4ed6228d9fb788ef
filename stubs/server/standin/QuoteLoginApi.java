// Stand-in for the quote login (GET /api/hq0/login on QuoteConfig's and Domain's login host),
// served by ApiServer: it answers bare JSON {hq_ip, hq_port, key, un} naming the quote feed
// (QuoteFeed, started by the first login) and keeps each session, or {err} for a client type it
// does not serve.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class QuoteLoginApi {

    /** The client types the login serves: the app's own (QuoteConfig's default). */
    public final Set<Integer> clientTypes = ConcurrentHashMap.newKeySet();

    /** Sessions of the logins: key to user name (empty for an anonymous login). */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();

    QuoteLoginApi(ApiServer server) {
        clientTypes.add(2120001003);
        server.route("/api/hq0/login", this::login);
    }

    private Reply login(Map<String, String> params) {
        Reply reply = new Reply();
        String clientType = params.get("ct");
        if (clientType == null || !clientTypes.contains(Integer.valueOf(clientType))) {
            reply.err = "unknown client type " + clientType;
            return reply;
        }
        try {
            reply.hq_port = QuoteFeed.start().port();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        reply.hq_ip = "127.0.0.1";
        reply.key = UUID.randomUUID().toString();
        reply.un = params.containsKey("un") ? params.get("un") : "";
        sessions.put(reply.key, reply.un);
        return reply;
    }

    /** The login's reply; Gson leaves out the fields that stay null. */
    static final class Reply implements ApiServer.Bare {
        String hq_ip;
        Integer hq_port;
        String key;
        String un;
        String err;
    }
}
