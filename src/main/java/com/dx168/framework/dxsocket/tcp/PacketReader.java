/*
 * Receives packets on a background task. start captures the connection's source and submits a loop
 * that repeatedly asks the connection's packet factory to parse a packet, hands each non-null
 * packet back to the connection and reports failures to it. The isReading flag is shared between
 * callers and that loop: stop clears it and cancels the task.
 */
package com.dx168.framework.dxsocket.tcp;

import android.util.Log;

import com.dx168.framework.utils.Logger;

import java.io.EOFException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okio.BufferedSource;

/*
* 接收消息
* */
class PacketReader {

    private static final String TAG = PacketReader.class.getSimpleName();

    private SocketConnection connection;
    private BufferedSource reader;

    /**
     * Cleared by stop; the loop checks it before dispatching a packet and before sleeping, so a
     * packet parsed after stop is dropped.
     */
    private boolean isReading = false;//标识线程活动状态

    private Thread readerThread;
    private Future future;

    /**
     * Runs the read loop; stop shuts it down.
     */
    ExecutorService executorService;

    public PacketReader(SocketConnection connection) {
        this.connection = connection;

        executorService = Executors.newCachedThreadPool();
    }

    public void start() {
        // The source is captured once here, and the loop keeps reading from this same instance.
        reader = connection.getReader();
        isReading = true;
        readerThread = new Thread() {
            @Override
            public void run() {
                read();
            }
        };
        readerThread.setName("Packet Reader)");
        readerThread.setDaemon(true);
        // The Future is kept so stop can cancel the running loop.
        future = executorService.submit(readerThread);
    }

    public void stop() {
        isReading = false;
        // cancel(true) interrupts the pool thread if the loop is running, which ends a pending
        // sleep early.
        if (future != null)
            future.cancel(true);
        executorService.shutdown();

        Logger.d("停止");
    }



    private void read() {
        Log.v(TAG, "read() execute");

        while (isReading) {
            Log.v(TAG, "read packet ");
            Packet packet = null;
            try {
                // A null result means no packet was produced and is skipped without dispatching.
                packet = connection.getPacketFactory().buildPacket(reader); // 解析出Packet
                Logger.d(TAG, "hashcode: " + hashCode());

                if (packet != null && isReading) {
                    Logger.d(TAG, "-------------------receive: cmd: " + packet.getCommand().getValue() + ", id: " + packet.getPacketId() + " ,desc: " + packet.getCommand().getDesc());
                    Logger.d(TAG, "-------------------receive: content: " + packet.getOriginalContent());
                    Logger.d(TAG, "handlerReceivedPacket hashcode: " + hashCode());
                    connection.handlerReceivedPacket(packet);
                }
            } catch (EOFException eofEx) {
                eofEx.printStackTrace();
                Logger.d(TAG,"not receive anything from server");
                connection.handleReadWriteError(eofEx);
            } catch (Exception e) {
                e.printStackTrace();
                connection.handleReadWriteError(e);
            }

            // Pause 500 ms between reads; an interrupt during the pause is ignored and the loop
            // just rechecks isReading.
            try {
                if (isReading){
                    Thread.sleep(500);
                }else {
                    Logger.d("packetReader 停止");
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
