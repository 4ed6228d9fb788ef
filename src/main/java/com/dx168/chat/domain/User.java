/*
 * A mutable holder for a chat user: the username is fixed at construction, while nick and avatar
 * stay null until they are set.
 */
package com.dx168.chat.domain;

/**
 * A chat user: the account name with the nick and avatar shown for it.
 */
public class User {

    private final String username;
    private String nick;
    private String avatar;

    public User(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
