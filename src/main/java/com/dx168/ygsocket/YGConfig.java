package com.dx168.ygsocket;

import bizsocket.core.Configuration;

import com.dx168.epmyg.utils.Env;

import java.net.URI;

public class YGConfig extends Configuration {
    private boolean isZp = true;
    private final boolean debug;

    public YGConfig(boolean debug) {
        // The base constructor gets an empty host and port 0, and this class overrides getHost and
        // getPort instead.
        super(40, "", 0, 15);
        this.debug = debug;
        this.setLogEnable(debug);
    }

    @Override
    public String getHost() {
        // Both branches return the same hosts; only the port differs.
        if (isZp) {
            // zp
            return local(debug ? "stg.trade-relay.example" : "trade-relay.example");
        } else {
            //yg
            return local(debug ? "stg.trade-relay.example" : "trade-relay.example");
        }
    }

    /**
     * The host as the server setting gives it (Env.local): 127.0.0.1 when it is set, the host
     * itself otherwise; the port stays this class's own.
     */
    private static String local(String host) {
        return URI.create(Env.local("tcp://" + host)).getHost();
    }

    @Override
    public int getPort() {
        if (isZp) {
            // zp
            return 9401;
        } else {
            //yg
            return 9501;
        }
    }

    public boolean isZp(){
        return isZp;
    }

    public void setZp(boolean isZp){
        this.isZp = isZp;
    }
}
