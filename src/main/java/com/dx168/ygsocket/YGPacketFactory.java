/*
 * Builds outgoing TradePacket frames and parses incoming ones. An outgoing packet gets start flag
 * 0xFF, the command, a sequence number and a UTF-8 JSON body, and wLen holds the body's byte count
 * plus the 20-byte header. A heartbeat is an ordinary request with body "{}". Reading takes the
 * header field by field, then wLen minus 20 bytes of body, and rewrites the ret and msg fields
 * before the packet moves on.
 */
package com.dx168.ygsocket;

import android.text.TextUtils;

import bizsocket.tcp.Packet;
import bizsocket.tcp.PacketFactory;
import bizsocket.tcp.Request;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSource;
import okio.ByteString;

import org.json.JSONObject;

@NBSInstrumented
public class YGPacketFactory extends PacketFactory {

    @Override
    public Packet getRequestPacket(Packet reusable, Request request) {
        TradePacket packet = new TradePacket();
        packet.header.bStartFlag = (byte) 0xFF;
        packet.setCommand(request.command());

        // Heartbeats use the fixed sequence 127 and do not draw from the shared counter; every
        // other request takes the next value from TradePacket.nextSequence.
        if (request.command() != TradeCmd.HEARTBEAT.getValue()) {
            packet.header.wSeq = TradePacket.nextSequence();
        } else {
            packet.header.wSeq = 127;
        }

        String body = null;
        if (request.body() != null) {
            body = request.body().utf8();
        }

        // A null or empty body is sent as "{}", so the server always receives a JSON object.
        if (TextUtils.isEmpty(body)) {
            body = "{}";
        }
        int offsetLen = 20;
        // The count is in bytes, not chars. "{}" gives 2 + 20 = 22, and a body with one three-byte
        // UTF-8 character counts 3 for it.
        packet.header.wLen = ByteString.encodeUtf8(body).size() + offsetLen;
        packet.content = body;

        // Any non-null "internal" attachment marks the packet internal, whatever its value.
        if (request.getFromAttach("internal") != null) {
            packet.internal = true;
        }

        return packet;
    }

    @Override
    public Packet getHeartBeatPacket(Packet reusable) {
        Request request = new Request.Builder()
                                .command(TradeCmd.HEARTBEAT.getValue())
                                .utf8body("{}")
                                .build();
        return getRequestPacket(reusable, request);
    }

    @Override
    public Packet getRemotePacket(Packet reusable, BufferedSource source) throws IOException {
        try {
            TradePacket packet = new TradePacket();
            packet.header.bStartFlag = source.readByte();
            packet.header.bVer = source.readByte();
            packet.header.bEncryptFlag = source.readByte();
            packet.header.bFrag = source.readByte();
            // Masking reads each short as unsigned 0–65535, so a raw -1 becomes 65535.
            packet.header.wLen = source.readShort() & 0xFFFF;
            packet.header.wCmd = source.readShort() & 0xFFFF;
            packet.header.wSeq = source.readShort() & 0xFFFF;
            packet.header.wCrc = source.readShort() & 0xFFFF;
            packet.header.dwSID = source.readInt() & 0xFFFFFFFF;
            packet.header.wTotal = source.readShort() & 0xFFFF;
            packet.header.wCurSeq = source.readShort() & 0xFFFF;

            // The body length is wLen minus the 20 header bytes read above; for wLen 22, 2 bytes
            // are read.
            packet.content = source.readString(packet.header.wLen - 20, Charset.forName("utf-8"));
            packet.setCommand(packet.header.wCmd);

            try {
                if (packet != null) {
                    JSONObject object = NBSJSONObjectInstrumentation.init(packet.getContent());
                    int ret = object.optInt(YGProtocolUtil.KEY_RET);

                    // A ret of 99999 becomes 0, so isSuccessResponsePacket treats it as success. A
                    // negative ret, for example -3, gets its msg replaced by the network-error
                    // text ending in -3. A missing ret reads as 0 and is left alone.
                    if (ret == 99999) {
                        object.put(YGProtocolUtil.KEY_RET, 0);  //后台返回99999表示ok
                    } else if (ret < 0) {
                        String errorMsg = "网络错误，错误码：" + ret;
                        object.put(YGProtocolUtil.KEY_MSG, errorMsg);
                    }
                    String body = object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(object) : object.toString();
                    packet.setContent(body);
                }
            } catch (Exception e) {
                // If the body is not valid JSON, the content stays as received and the packet is
                // still returned.
                e.printStackTrace();
            }

            return packet;
        } catch (Exception e) {
            //读取失败按流结束处理
            throw new EOFException();
        }
    }
}
