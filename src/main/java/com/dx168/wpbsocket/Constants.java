package com.dx168.wpbsocket;

/**
 * The WPB socket's constants, which WPBSocketClient implements to use unqualified; it uses none,
 * so none are declared.
 */
public interface Constants {
}
