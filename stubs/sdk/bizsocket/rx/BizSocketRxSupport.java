// Stand-in for the unserved bizsocket library (com.github.typ0520:bizsocket-rx1): implements a
// service interface whose methods, marked with @Request(cmd), return an Observable of the reply.
package bizsocket.rx;

import bizsocket.core.AbstractBizSocket;
import bizsocket.core.ResponseHandler;
import bizsocket.tcp.Packet;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import okio.ByteString;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class BizSocketRxSupport {
    private final AbstractBizSocket bizSocket;
    private final JSONRequestConverter requestConverter;
    private final JSONResponseConverter responseConverter;

    private BizSocketRxSupport(Builder builder) {
        bizSocket = builder.bizSocket;
        requestConverter = builder.requestConverter;
        responseConverter = builder.responseConverter;
    }

    /**
     * Each call returns an Observable that sends the request when subscribed, emits the converted
     * reply on the reader thread and completes; unsubscribing cancels a request still waiting.
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return request(method, args);
            }
        });
    }

    private Observable<Object> request(Method method, Object[] args) {
        final int command = method.getAnnotation(Request.class).cmd();
        final String body = requestConverter.convert(method, args == null ? new Object[0] : args);
        final Type dataType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                final ResponseHandler handler = new ResponseHandler() {
                    @Override
                    public void sendSuccessMessage(int command, ByteString requestBody, Packet responsePacket) {
                        if (!subscriber.isUnsubscribed()) {
                            Object reply;
                            try {
                                reply = responseConverter.convert(command, requestBody, dataType, responsePacket);
                            } catch (RuntimeException e) {
                                subscriber.onError(e);
                                return;
                            }
                            subscriber.onNext(reply);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void sendFailureMessage(int command, Throwable error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(error);
                        }
                    }
                };
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        bizSocket.cancel(handler);
                    }
                }));
                bizSocket.request(new bizsocket.tcp.Request.Builder()
                        .command(command)
                        .utf8body(body)
                        .build(), handler);
            }
        });
    }

    public static class Builder {
        private AbstractBizSocket bizSocket;
        private JSONRequestConverter requestConverter;
        private JSONResponseConverter responseConverter;

        public Builder bizSocket(AbstractBizSocket bizSocket) {
            this.bizSocket = bizSocket;
            return this;
        }

        public Builder requestConverter(JSONRequestConverter requestConverter) {
            this.requestConverter = requestConverter;
            return this;
        }

        public Builder responseConverter(JSONResponseConverter responseConverter) {
            this.responseConverter = responseConverter;
            return this;
        }

        public BizSocketRxSupport build() {
            return new BizSocketRxSupport(this);
        }
    }
}
