// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): the project's
// wire format (subclass) with a pool of recycled packets for it to build on.
package bizsocket.tcp;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import okio.BufferedSource;

public abstract class PacketFactory {
    private final Queue<Packet> pool = new ConcurrentLinkedQueue<>();

    /**
     * @param reusable a recycled packet the factory may build on, or null
     */
    public abstract Packet getRequestPacket(Packet reusable, Request request);

    public abstract Packet getHeartBeatPacket(Packet reusable);

    /**
     * Reads one packet from the stream, blocking until it is whole.
     */
    public abstract Packet getRemotePacket(Packet reusable, BufferedSource source) throws IOException;

    public Packet getRequestPacket(Request request) {
        Packet packet = getRequestPacket(takeReusable(), request);
        packet.recycleOnSend = request.recycleOnSend();
        return packet;
    }

    /**
     * A heartbeat, recycled once sent.
     */
    Packet getHeartBeatPacket() {
        Packet packet = getHeartBeatPacket(takeReusable());
        packet.recycleOnSend = true;
        return packet;
    }

    void recycle(Packet packet) {
        packet.recycleOnSend = false;
        packet.onRecycle();
        pool.offer(packet);
    }

    private Packet takeReusable() {
        Packet packet = pool.poll();
        if (packet != null) {
            packet.onPrepareReuse();
        }
        return packet;
    }
}
