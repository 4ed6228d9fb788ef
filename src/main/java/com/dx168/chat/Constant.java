/*
 * Shared string constants: item keys for the robot, new-friend, group and chat-room entries, and
 * message attribute names for robot message type and voice or video calls.
 */
package com.dx168.chat;

public class Constant {

    public static final String CHAT_ROBOT = "item_robots";

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
