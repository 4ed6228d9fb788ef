/*
 * Frames trade protocol messages as a fixed 20-byte big-endian header followed by a UTF-8 JSON
 * body. build reads a header and then exactly wLen minus 20 body bytes from a stream, optionally
 * refilling a packet passed in for reuse; toBytes writes the same layout back out. setContent and
 * setCommand keep the header's length and command fields in step with the body and tradeCmd.
 * nextSequence hands out protocol sequence numbers from a class-wide counter. Heartbeat and
 * internal packets are kept out of the base class's send and dispatch callbacks.
 */
package com.dx168.ygsocket;

import bizsocket.tcp.Packet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public class TradePacket extends Packet {
    public static final byte START_FLAG = (byte) 0xFF;
    public static final byte HEARTBEAT_SEQ = (byte) 0x7F;
    /**
     * A two-character JSON body; passed through setContent it gives wLen 22.
     */
    public static final String EMPTY_CONTENT = "{}";
    /**
     * Set from the header command by build and by setCommand; until one of them runs it is null,
     * and getDescription falls back to the base class.
     */
    public TradeCmd tradeCmd;

    /**
     * Class-wide counter shared by every packet; only updates made through nextSequence are
     * serialized by its class lock.
     */
    public static short currentSequence = 1;

    /**
     * Final and created with the packet, so a reused packet keeps the same Header object and build
     * overwrites its fields.
     */
    public final Header header = new Header();

    /**
     * 内部请求
     */
    public boolean internal;

    /**
     * Assign the body through setContent rather than directly, since only setContent recomputes
     * header.wLen, and toBytes writes whatever wLen holds.
     */
    public String content;

    /**
     * 全局协议序号（2字节），每次递增
     */
    synchronized static short nextSequence() {
        // Hands out 1..0x7FFE. After 0x7FFE is returned, the next call returns 1. 0 and 0x7F
        // (HEARTBEAT_SEQ) are not avoided.
        final short sequence = currentSequence;
        currentSequence++;
        if (sequence == 0x7FFE) {
            currentSequence = 1;
            return sequence;
        }
        return sequence;
    }

    /**
     * A reuse packet that is null or not a TradePacket is ignored, and a new packet is made
     * instead. The body length comes from the header, so wLen 52 leaves 32 bytes to decode as
     * UTF-8. The stream must already sit at the start of a header, because the fields are read in
     * a fixed order with no check on bStartFlag.
     */
    public static TradePacket build(Packet reusePacket,BufferedSource readerBuffer)throws IOException {
        TradePacket packet = null;
        if (reusePacket != null && reusePacket instanceof TradePacket) {
            packet = (TradePacket) reusePacket;
        } else {
            packet = new TradePacket();
        }

        Header.build(packet.header,readerBuffer);
        packet.content = readerBuffer.readString(packet.header.wLen - Header.SIZE, Charset.forName("utf-8"));
        packet.tradeCmd = TradeCmd.valueOf(packet.header.wCmd);
        return packet;
    }

    @Override
    public String getContent() {
        return content;
    }

    /**
     * The ID is the sequence number as a decimal string, so wSeq 513 gives "513".
     */
    @Override
    public String getPacketID() {
        return String.valueOf(header.wSeq);
    }

    @Override
    public void setPacketID(String packetID) {
        // A non-numeric ID is dropped and wSeq keeps its old value. A number wider than 16 bits is
        // stored as is, but writeHeader keeps only its low 16 bits, so "70000" goes out as 4464.
        try {
            header.wSeq = Integer.valueOf(packetID);
        } catch (Throwable e) {
            //donothing
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (header != null) {
            // The length counts UTF-8 bytes, not chars: "{}" gives 22, and each Chinese character
            // adds 3.
            header.wLen = Header.SIZE + ByteString.encodeUtf8(content).size();
        }
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedSink originalSink = Okio.buffer(Okio.sink(out));
        try {
            writeHeader(originalSink);

            // A null body writes the header alone, whatever wLen says.
            if (content != null) {
                ByteString byteString = ByteString.encodeUtf8(content);
                originalSink.write(byteString);
            }
            originalSink.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = out.toByteArray();
        return data;
    }

    /**
     * Writes exactly Header.SIZE bytes, big-endian as okio does by default: four single bytes,
     * four shorts, one int and two shorts, in the same order Header.build reads them. Each field
     * is narrowed to its wire width, keeping only its low bits.
     */
    private void writeHeader(BufferedSink originalSink) throws IOException {
        originalSink.writeByte(header.bStartFlag);
        originalSink.writeByte(header.bVer);
        originalSink.writeByte(header.bEncryptFlag);
        originalSink.writeByte(header.bFrag);
        originalSink.writeShort((short) header.wLen);
        originalSink.writeShort((short) header.wCmd);
        originalSink.writeShort((short) header.wSeq);
        originalSink.writeShort((short) header.wCrc);
        originalSink.writeInt((int) header.dwSID);
        originalSink.writeShort((short) header.wTotal);
        originalSink.writeShort((short) header.wCurSeq);
    }

    @Override
    public void setCommand(int command) {
        // Keeps tradeCmd, header.wCmd and the base command in step; setting only one of them would
        // let getDescription and the written header disagree.
        tradeCmd = TradeCmd.valueOf(command);
        header.wCmd = command;
        super.setCommand(command);
    }

    @Override
    public String getDescription() {
        return tradeCmd != null ? tradeCmd.getDesc() : super.getDescription();
    }

    @Override
    public void onPrepareReuse() {
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public void onSendSuccessful() {
        // Heartbeats and internal packets skip the base class's post-send handling.
        if (getCommand() != TradeCmd.HEARTBEAT.getValue() && !internal) {
            super.onSendSuccessful();
        }
    }

    @Override
    public void onDispatch() {
        // Both the heartbeat request and the heartbeat push are kept out of the base class's
        // dispatch.
        if (getCommand() != TradeCmd.HEARTBEAT.getValue() &&
                getCommand() != TradeCmd.NOTIS_HEARTBEAT.getValue()) {
            super.onDispatch();
        }
    }

    @Override
    public String toString() {
        return "TradePacket " + getDescription() + " {" +
                "header=" + header +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * Mirrors the 20-byte wire header: int fields hold the unsigned 16-bit values, and a long
     * holds the 32-bit one.
     */
    public static class Header {
        public static final int SIZE = 20;
        /**
         * 包头开始标识
         */
        public byte bStartFlag;
        /**
         * 版本标识
         */
        public byte bVer;
        /**
         * 加密标识
         */
        public byte bEncryptFlag;
        /**
         * 分包标识
         */
        public byte bFrag;
        /**
         * 通信数据总长度（包括 20 字节的包头 + 包体实际长度）
         */
        public int wLen;
        /**
         * 命令字
         */
        public int wCmd;
        /**
         * 协议序号。
         */
        public int wSeq;
        public int wCrc;
        public long dwSID;
        /**
         * 分包的总包数
         */
        public int wTotal;
        /**
         * 当前包的序号
         */
        public int wCurSeq;

        public static Header build(Header h,BufferedSource readerBuffer) throws IOException {

            h.bStartFlag = readerBuffer.readByte();
            h.bVer = readerBuffer.readByte();
            h.bEncryptFlag = readerBuffer.readByte();
            h.bFrag = readerBuffer.readByte();
            // readShort is signed, so the mask restores the unsigned value: bytes 0x88 0xBA read
            // as -30534 and become 35002.
            h.wLen = 0x0000FFFF & readerBuffer.readShort();
            h.wCmd = 0x0000FFFF & readerBuffer.readShort();
            h.wSeq = 0x0000FFFF & readerBuffer.readShort();
            h.wCrc = 0x0000FFFF & readerBuffer.readShort();
            h.dwSID = 0xFFFFFFFF & readerBuffer.readInt();
            h.wTotal = 0x0000FFFF & readerBuffer.readShort();
            h.wCurSeq = 0x0000FFFF & readerBuffer.readShort();

            return h;
        }

        @Override
        public String toString() {
            return "Header{" +
                    "bStartFlag=" + bStartFlag +
                    ", bVer=" + bVer +
                    ", bEncryptFlag=" + bEncryptFlag +
                    ", bFrag=" + bFrag +
                    ", wLen=" + wLen +
                    ", wCmd=" + wCmd +
                    ", wSeq=" + wSeq +
                    ", wCrc=" + wCrc +
                    ", dwSID=" + dwSID +
                    ", wTotal=" + wTotal +
                    ", wCurSeq=" + wCurSeq +
                    '}';
        }
    }
}
