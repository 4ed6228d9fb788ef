/*
 * Lets a chat list add custom row kinds: how many there are, which kind a message gets, and the
 * row to build for it.
 */
package com.dx168.chat2.ui.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    
    public int getCustomChatRowTypeCount();
    
    public int getCustomChatRowType(EMMessage message);
    
    public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
