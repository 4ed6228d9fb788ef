// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): one unit on the
// wire, as the project's PacketFactory reads and writes it.
package bizsocket.tcp;

import android.util.Log;

public abstract class Packet {
    private static final String TAG = "bizsocket";

    private int command;

    /**
     * Set from the request it was built for: after being sent the packet goes back to its
     * factory's pool to be reused.
     */
    boolean recycleOnSend;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public abstract String getContent();

    /**
     * What ties a reply to its request (with the command).
     */
    public abstract String getPacketID();

    public abstract void setPacketID(String packetID);

    public abstract byte[] toBytes();

    /**
     * How the log names the packet.
     */
    public String getDescription() {
        return String.valueOf(command);
    }

    /**
     * Called when the factory takes the packet from its pool to build a new one on it.
     */
    public void onPrepareReuse() {
    }

    /**
     * Called when the packet goes back to its factory's pool.
     */
    public void onRecycle() {
    }

    /**
     * Called once the connection has written the packet; logs it (verbose).
     */
    public void onSendSuccessful() {
        Log.v(TAG, "sent " + this);
    }

    /**
     * Called when the received packet is dispatched to its handlers; logs it (verbose).
     */
    public void onDispatch() {
        Log.v(TAG, "dispatch " + this);
    }
}
