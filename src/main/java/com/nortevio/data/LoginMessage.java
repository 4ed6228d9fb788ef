/*
 * Login payload whose ip and port map to the JSON keys hq_ip and hq_port; toString renders the
 * object as JSON with Gson through NBSGsonInstrumentation.
 */
package com.nortevio.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class LoginMessage {
    public String un;
    public String key;
    @SerializedName("hq_ip")
    public String ip;
    @SerializedName("hq_port")
    public int port;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
    }
}
