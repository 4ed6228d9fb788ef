// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): keeps the last
// valid reply of one command and answers that command's requests with it until a valid packet of
// one of the conflict commands arrives.
package bizsocket.core.cache;

import bizsocket.core.PacketValidator;
import bizsocket.tcp.Packet;

public class UseUtilReceiveCmdCacheStrategy {
    private final int command;
    private final int[] conflictCommands;
    private final PacketValidator packetValidator;
    private PacketValidator triggerPacketValidator;
    private volatile Packet cache;

    /**
     * @param packetValidator decides which replies of the command are kept
     */
    public UseUtilReceiveCmdCacheStrategy(int command, int[] conflictCommands, PacketValidator packetValidator) {
        this.command = command;
        this.conflictCommands = conflictCommands;
        this.packetValidator = packetValidator;
    }

    /**
     * Decides which packets of the conflict commands clear the cache; without one, any does.
     */
    public void setTriggerPacketValidator(PacketValidator triggerPacketValidator) {
        this.triggerPacketValidator = triggerPacketValidator;
    }

    public int getCommand() {
        return command;
    }

    /**
     * The kept reply, or null.
     */
    public Packet getCache() {
        return cache;
    }

    public void removeCache() {
        cache = null;
    }

    public void onReceivePacket(Packet packet) {
        if (packet.getCommand() == command) {
            if (packetValidator == null || packetValidator.verify(packet)) {
                cache = packet;
            }
            return;
        }
        for (int conflictCommand : conflictCommands) {
            if (conflictCommand == packet.getCommand()
                    && (triggerPacketValidator == null || triggerPacketValidator.verify(packet))) {
                cache = null;
                return;
            }
        }
    }
}
