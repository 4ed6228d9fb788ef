/*
 * Turns commands into outgoing WPBPackets and reads incoming frames from the socket stream.
 * Outgoing ids come from a shared counter, and the key string comes from the DxSocketBean once
 * setDxSocketBean has supplied one, otherwise from the client. Reading loops over length prefix
 * and JSON body, skips unknown commands, and turns a bad length or non-JSON text into a
 * ProtocolException.
 */
package com.dx168.wpbsocket;

import com.dx168.framework.dxsocket.Command;
import com.dx168.framework.dxsocket.PacketFactory;
import com.dx168.framework.dxsocket.tcp.Packet;
import com.dx168.framework.utils.Logger;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.atomic.AtomicInteger;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and reads WPBPackets. Each request gets the next packet id and the session's key string:
 * the config bean's once it is known, before that the key the client connects with.
 */
public class WPBPacketFactory implements PacketFactory {

    /**
     * A frame longer than this is a broken stream, not a packet.
     */
    private static final int MAX_FRAME_LENGTH = 1024 * 1024;

    private final WPBSocketClient mClient;
    /**
     * Starts at 0 and increments before use, so request ids begin at "1" and differ from the "0"
     * that pushes carry.
     */
    private final AtomicInteger mPacketIds = new AtomicInteger();
    /**
     * volatile because the bean may be set on one thread and read on whichever thread builds a
     * request.
     */
    private volatile DxSocketBean mDxSocketBean;

    public WPBPacketFactory(WPBSocketClient client) {
        mClient = client;
    }

    public void setDxSocketBean(DxSocketBean dxSocketBean) {
        mDxSocketBean = dxSocketBean;
    }

    @Override
    public Packet buildRequestPacket(Command command, String content) {
        // Read once into a local variable so the null check and the key lookup see the same bean.
        DxSocketBean bean = mDxSocketBean;
        String keyString = bean != null ? bean.keyString : mClient.getKeyString();
        String packetId = String.valueOf(mPacketIds.incrementAndGet());
        // Null content becomes "{}", so WPBPacket.toBytes always has a JSON object to parse.
        return new WPBPacket((WPBCmd) command, packetId, keyString, content == null ? "{}" : content, null);
    }

    @Override
    public Packet getHeartBeat() {
        // Heartbeats draw from the same counter, so they consume ids too.
        return buildRequestPacket(WPBCmd.HEARTBEAT, null);
    }

    /**
     * Reads frames until one of a known command; frames of commands this client does not know
     * are skipped.
     */
    @Override
    public Packet buildPacket(BufferedSource source) throws IOException {
        while (true) {
            // okio's readInt reads four bytes big-endian, matching the prefix that
            // WPBPacket.toBytes writes.
            int length = source.readInt();
            // Example: a length of 0 or 2,000,000 throws; 1,048,576 is accepted.
            if (length <= 0 || length > MAX_FRAME_LENGTH) {
                throw new ProtocolException("bad frame length: " + length);
            }
            String text = source.readString(length, WPBPacket.UTF_8);
            try {
                JSONObject frame = new JSONObject(text);
                WPBCmd command = WPBCmd.valueOf(frame.optInt("cmd", -1));
                if (command == null) {
                    Logger.d("skip packet of unknown command: " + text);
                    // Goes straight on to read the next frame, so the caller only ever receives
                    // packets of known commands.
                    continue;
                }
                JSONObject data = frame.optJSONObject("data");
                // A missing or non-object "data" field becomes "{}", so handlers always get JSON
                // object text.
                String content = data == null ? "{}" : data.toString();
                // optString gives "" when the frame has no "id"; the key string is null because
                // received packets carry none.
                return new WPBPacket(command, frame.optString("id"), null, content, text);
            } catch (JSONException e) {
                throw new ProtocolException("bad frame: " + text);
            }
        }
    }
}
