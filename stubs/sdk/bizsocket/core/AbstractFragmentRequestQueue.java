// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): a request queue
// that collects the fragments of a packet sent in pieces and processes the merged packet.
package bizsocket.core;

import bizsocket.tcp.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractFragmentRequestQueue extends RequestQueue {
    /**
     * Fragments received so far, by the sequence they share.
     */
    private final Map<Integer, FragmentInfo> fragments = new HashMap<>();

    public AbstractFragmentRequestQueue(AbstractBizSocket bizSocket) {
        super(bizSocket);
    }

    /**
     * One packet from all its fragments, which come in fragment-index order.
     */
    public abstract Packet mergeFragment(FragmentInfo fragmentInfo);

    public abstract int getFragmentCount(Packet packet);

    public abstract boolean isFragment(Packet packet);

    public abstract int getSequence(Packet packet);

    public abstract int getFragmentIndex(Packet packet);

    @Override
    public void processPacket(Packet packet) {
        if (isFragment(packet)) {
            FragmentInfo fragmentInfo;
            synchronized (fragments) {
                fragmentInfo = fragments.get(getSequence(packet));
                if (fragmentInfo == null) {
                    fragmentInfo = new FragmentInfo();
                    fragments.put(getSequence(packet), fragmentInfo);
                }
                fragmentInfo.packets.add(packet);
                if (fragmentInfo.packets.size() < getFragmentCount(packet)) {
                    return;
                }
                fragments.remove(getSequence(packet));
            }
            Collections.sort(fragmentInfo.packets, new Comparator<Packet>() {
                @Override
                public int compare(Packet lhs, Packet rhs) {
                    return getFragmentIndex(lhs) - getFragmentIndex(rhs);
                }
            });
            packet = mergeFragment(fragmentInfo);
        }
        super.processPacket(packet);
    }

    /**
     * The fragments of one packet.
     */
    public static class FragmentInfo {
        private final List<Packet> packets = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public <T extends Packet> List<T> getPackets() {
            return (List<T>) packets;
        }
    }
}
