// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-core): the socket's
// interceptors, asked in the order they were added.
package bizsocket.core;

import bizsocket.tcp.Packet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptorChain {
    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * True as soon as one interceptor takes the request; the later ones are not asked.
     */
    public boolean invokePostRequestHandle(RequestContext context) throws Exception {
        for (Interceptor interceptor : interceptors) {
            if (interceptor.postRequestHandle(context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as one interceptor takes the packet; the later ones are not asked.
     */
    public boolean invokePostResponseHandle(int command, Packet packet) throws Exception {
        for (Interceptor interceptor : interceptors) {
            if (interceptor.postResponseHandle(command, packet)) {
                return true;
            }
        }
        return false;
    }
}
