// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): decides whether
// a packet counts, e.g. whether a reply may be cached.
package bizsocket.core;

import bizsocket.tcp.Packet;

public interface PacketValidator {

    boolean verify(Packet packet);
}
