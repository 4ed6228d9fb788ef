/*
 * Serializable holder for a quote server address, which Gson maps from the hq_ip and hq_port
 * fields, plus key, un and err; toString renders it as JSON.
 */
package com.dx168.quote.core;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

@NBSInstrumented
public class QuoteServer implements Serializable {

    @SerializedName("hq_ip")
    public String ip;

    @SerializedName("hq_port")
    public int port;

    public String key;

    public String un;

    public String err;

    @Override
    public String toString() {

        Gson gson=new Gson();
        return ( gson  instanceof Gson ? NBSGsonInstrumentation.toJson(gson, this): gson.toJson(this));
    }
}
