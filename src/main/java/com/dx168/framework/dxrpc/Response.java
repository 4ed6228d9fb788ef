/*
 * Reply holder that keeps the raw reply text, its converted data and five untyped extra slots. The
 * copying constructor carries the text, data and extras across, then lets a non-null data argument
 * replace the copied data. For example, new Response<Foo>(raw, foo) keeps raw's text and extras
 * but holds foo.
 */
package com.dx168.framework.dxrpc;

import java.io.Serializable;

public class Response<T> implements Serializable {

    private String responseString;

    private T data;

    public Object obj1;
    public Object obj2;
    public Object obj3;
    public Object obj4;
    public Object obj5;

    public Response(String responseString) {
        this.responseString = responseString;
    }

    /**
     * The one-argument copy also keeps the source's data, because a null data argument never
     * overrides it.
     */
    public Response(Response responseString) {
        this(responseString,null);
    }

    public Response(Response response, T data) {
        if (response != null) {
            this.responseString = response.getResponseString();
            try {
                this.data = (T) response.getData();
            } catch (ClassCastException e){

            }
            this.obj1 = response.obj1;
            this.obj2 = response.obj2;
            this.obj3 = response.obj3;
            this.obj4 = response.obj4;
            this.obj5 = response.obj5;
        }


        if (data != null) {
            this.data = data;
        }
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
