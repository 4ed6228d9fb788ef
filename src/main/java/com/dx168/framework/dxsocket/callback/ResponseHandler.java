/*
 * Callbacks for one request or registration; success and failure name the command that their
 * content or error belongs to.
 */
package com.dx168.framework.dxsocket.callback;

import com.dx168.framework.dxsocket.Command;

/**
 * Receives what happens to a request or a notify registration: start, the content of a reply or
 * push, a failure, and the finish of a request.
 */
public interface ResponseHandler {

    void sendStartMessage();

    void sendSuccessMessage(Command command, String responseString);

    void sendFailureMessage(Command command, Throwable error);

    void sendFinishMessage();
}
