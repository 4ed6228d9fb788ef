// Stand-in for the Hyphenate chat SDK (no registry serves it): the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
