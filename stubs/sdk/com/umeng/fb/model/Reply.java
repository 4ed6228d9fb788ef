// Stand-in for the umeng feedback SDK (no registry serves it): one message of a conversation.
package com.umeng.fb.model;

public class Reply {

    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String STATUS_NOT_SENT = "not_sent";
    public static final String STATUS_SENT = "sent";

    public String reply_id;
    public String content;
    /** "user_reply" or "dev_reply". */
    public String type;
    /** "not_sent", "sending" or "sent". */
    public String status;
    /** Epoch milliseconds. */
    public long created_at;
}
