// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): hears the
// packets a connection writes and reads.
package bizsocket.tcp;

public interface PacketListener {

    /**
     * Called on the writer thread after the packet was written.
     */
    void onSendSuccessful(Packet packet);

    /**
     * Called on the reader thread for each packet read, in the order the listeners were added.
     */
    void processPacket(Packet packet);
}
