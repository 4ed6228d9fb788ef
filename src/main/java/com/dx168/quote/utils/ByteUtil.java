package com.dx168.quote.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ByteUtil {


    /**
     * Sends the request, then reads one reply framed by a 4-byte header whose bytes 2-3 give the
     * body length; e.g. body 300 reads 304 bytes.
     */
    public static byte[] retrieveData(Socket socket, byte[] buffer) throws IOException {
        int length;
        int dataLen = 0;
        byte[] data = new byte[1024];
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        OutputStream out = socket.getOutputStream();

        out.write(buffer);
        out.flush();
        InputStream in = socket.getInputStream();

        while ((length = in.read(data, 0, outStream.size() == 0 ? 4 : Math.min(data.length, dataLen))) != -1) {
            if (outStream.size() == 0) {
                // Body length is in bytes 2-3 (little-endian); add the 4-byte header
                dataLen = (data[2] & 0x0ff) + (data[3] & 0x0ff) * 0x100 + 4;
            }
            outStream.write(data, 0, length);

            // Stops when the count hits exactly zero; reads are limited to the remaining frame bytes
            // so they never pass the frame end.
            dataLen = dataLen - length;
            if (dataLen == 0) {
                break;
            }
        }
        // On early close returns whatever arrived, possibly empty.
        return outStream.toByteArray();
    }

}
