/*
 * Notify registrations compare commands with equals to skip duplicates.
 */
package com.dx168.framework.dxsocket;

/**
 * A socket command: the number it travels as and a readable description for the log.
 */
public interface Command {

    int getValue();

    String getDesc();
}
