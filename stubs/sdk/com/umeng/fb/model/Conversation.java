// Stand-in for the umeng feedback SDK (no registry serves it). A reply the user adds waits as
// "not_sent" until the next sync, which marks it sent and keeps it; no developer ever answers, so
// a sync receives nothing. Tests read what was sent from getReplyList().
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Conversation {

    private final List<Reply> replies = new CopyOnWriteArrayList<>();

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        Reply reply = new Reply();
        reply.reply_id = UUID.randomUUID().toString();
        reply.content = content;
        reply.type = Reply.TYPE_USER_REPLY;
        reply.status = Reply.STATUS_NOT_SENT;
        reply.created_at = System.currentTimeMillis();
        replies.add(reply);
    }

    /** Sends the waiting replies, then tells the listener what went out and that none came in. */
    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<>();
        for (Reply reply : replies) {
            if (Reply.STATUS_NOT_SENT.equals(reply.status)) {
                reply.status = Reply.STATUS_SENT;
                sent.add(reply);
            }
        }
        if (listener != null) {
            if (!sent.isEmpty()) {
                listener.onSendUserReply(sent);
            }
            listener.onReceiveDevReply(Collections.<Reply>emptyList());
        }
    }
}
