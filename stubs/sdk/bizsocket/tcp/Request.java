// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): what a request
// sends: its command and body, with a tag to cancel it by.
package bizsocket.tcp;

import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

public class Request {
    private final Object tag;
    private final int command;
    private final ByteString body;
    private final boolean recycleOnSend;
    /**
     * Values attached to the request for its packet factory; the builder attaches none.
     */
    private final Map<String, Object> attach = new HashMap<>();

    private Request(Builder builder) {
        tag = builder.tag;
        command = builder.command;
        body = builder.body;
        recycleOnSend = builder.recycleOnSend;
    }

    public Object tag() {
        return tag;
    }

    public int command() {
        return command;
    }

    /**
     * The body, or null when none was given.
     */
    public ByteString body() {
        return body;
    }

    public boolean recycleOnSend() {
        return recycleOnSend;
    }

    public Object getFromAttach(String key) {
        return attach.get(key);
    }

    public static class Builder {
        private Object tag;
        private int command;
        private ByteString body;
        private boolean recycleOnSend;

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder command(int command) {
            this.command = command;
            return this;
        }

        public Builder utf8body(String body) {
            this.body = body == null ? null : ByteString.encodeUtf8(body);
            return this;
        }

        /**
         * Whether the request's packet goes back to the factory's pool once sent; for packets
         * sent straight through the connection, with no reply awaited.
         */
        public Builder recycleOnSend(boolean recycleOnSend) {
            this.recycleOnSend = recycleOnSend;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
