/*
 * Describes one socket message: its byte encoding, decoded and raw text, a replaceable typed
 * command and an identifier.
 */
package com.dx168.framework.dxsocket.tcp;

import com.dx168.framework.dxsocket.Command;

public interface Packet<CMD extends Command> {

    public byte[] toBytes();

    public String getContent();

    public String getOriginalContent();

    public CMD getCommand();

    public void setCommand(CMD command);

    public String getPacketId();
}
