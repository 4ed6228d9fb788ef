/*
 * Holds one WPB protocol packet and, for requests, writes it out as a length-prefixed JSON frame.
 * Outgoing packets come from WPBPacketFactory.buildRequestPacket with a key string and no original
 * text. Incoming packets come from buildPacket with no key string and the received frame text
 * kept. Only the command can change after construction, through setCommand.
 */
package com.dx168.wpbsocket;

import com.dx168.framework.dxsocket.tcp.Packet;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WPB packet. On the wire: a 4-byte big-endian length, then that many bytes of UTF-8 JSON
 * {"cmd": number, "id": packet id, "keystring": the session's key (requests only), "data": the
 * content}. A reply carries its request's id; a push carries id "0".
 */
public class WPBPacket implements Packet<WPBCmd> {

    /**
     * Also used by WPBPacketFactory to decode incoming frames, so both directions share one
     * charset.
     */
    static final Charset UTF_8 = Charset.forName("UTF-8");

    private WPBCmd command;
    private final String packetId;
    private final String keyString;
    private final String content;
    private final String originalContent;

    WPBPacket(WPBCmd command, String packetId, String keyString, String content, String originalContent) {
        this.command = command;
        this.packetId = packetId;
        this.keyString = keyString;
        this.content = content;
        this.originalContent = originalContent;
    }

    @Override
    public byte[] toBytes() {
        // The frame is rebuilt from the fields on every call to toBytes; nothing is cached.
        JSONObject frame = new JSONObject();
        try {
            frame.put("cmd", command.getValue());
            frame.put("id", packetId);
            // org.json drops a key whose value is null, so a packet without a key string is sent
            // with no "keystring" field.
            frame.put("keystring", keyString);
            // Parsing content back into an object nests "data" as JSON rather than as a quoted
            // string; text that is not a JSON object raises IllegalStateException.
            frame.put("data", new JSONObject(content));
        } catch (JSONException e) {
            throw new IllegalStateException("content is not a JSON object: " + content, e);
        }
        byte[] body = frame.toString().getBytes(UTF_8);
        // Example: a 38-byte body gives a 42-byte array starting with 0, 0, 0, 38; the prefix does
        // not count its own four bytes.
        return ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
    }

    @Override
    public String getContent() {
        return content;
    }

    /**
     * The whole frame's JSON text as received.
     */
    @Override
    public String getOriginalContent() {
        return originalContent;
    }

    @Override
    public WPBCmd getCommand() {
        return command;
    }

    @Override
    public void setCommand(WPBCmd command) {
        this.command = command;
    }

    @Override
    public String getPacketId() {
        return packetId;
    }

    @Override
    public String toString() {
        return "WPBPacket{" + command + ", id=" + packetId + ", content=" + content + '}';
    }
}
