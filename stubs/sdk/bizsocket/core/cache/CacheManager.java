// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): the socket's
// reply cache, made of cache strategies, one per cached command.
package bizsocket.core.cache;

import bizsocket.tcp.Packet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheManager {
    private final List<UseUtilReceiveCmdCacheStrategy> strategies = new CopyOnWriteArrayList<>();

    public void add(UseUtilReceiveCmdCacheStrategy strategy) {
        strategies.add(strategy);
    }

    /**
     * Removes every strategy, and with them what they kept.
     */
    public void removeAll() {
        strategies.clear();
    }

    /**
     * Forgets what the strategies kept; the strategies stay and keep the next replies.
     */
    public void removeAllCache() {
        for (UseUtilReceiveCmdCacheStrategy strategy : strategies) {
            strategy.removeCache();
        }
    }

    /**
     * The kept reply for a request of this command, or null.
     */
    public Packet get(int command) {
        for (UseUtilReceiveCmdCacheStrategy strategy : strategies) {
            if (strategy.getCommand() == command && strategy.getCache() != null) {
                return strategy.getCache();
            }
        }
        return null;
    }

    /**
     * Lets every strategy keep the packet or clear what it kept.
     */
    public void onReceivePacket(Packet packet) {
        for (UseUtilReceiveCmdCacheStrategy strategy : strategies) {
            strategy.onReceivePacket(packet);
        }
    }
}
