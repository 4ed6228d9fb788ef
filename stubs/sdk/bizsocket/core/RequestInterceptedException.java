// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): the failure a
// request's handler gets when an interceptor kept the request from being sent.
package bizsocket.core;

public class RequestInterceptedException extends Exception {

    public RequestInterceptedException(String message) {
        super(message);
    }
}
