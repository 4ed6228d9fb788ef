// Stand-in for the Hyphenate chat SDK (no registry serves it): the body of a command message. Only
// the server sends commands and the stand-in delivers nothing, so no such body is ever built.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    private String action;

    public String action() {
        return action;
    }
}
