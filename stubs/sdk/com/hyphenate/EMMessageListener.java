// Stand-in for the Hyphenate chat SDK (no registry serves it): the receiver of incoming messages.
// The stand-in delivers nothing by itself, so no listener is ever called.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);
}
