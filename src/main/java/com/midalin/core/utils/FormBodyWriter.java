/*
 * Streams a fixed byte array as a form-encoded request entity for HttpSender's HttpClient path,
 * then closes the stream.
 */
package com.midalin.core.utils;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ContentProducer;

class FormBodyWriter implements ContentProducer {
    final HttpSender owner;
    final byte[] body;

    FormBodyWriter(HttpSender owner, byte[] body) {
        this.owner = owner;
        this.body = body;
    }

    public void writeTo(OutputStream stream) throws IOException {
        stream.write(this.body);
        stream.flush();
        stream.close();
    }
}
