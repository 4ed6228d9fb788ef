/*
 * Hands out the DX168Service: get() builds one on the current environment's base URL on first use
 * and caches it. get(String) builds a new, uncached service on every call.
 */
package com.dx168.epmyg.rpc.http;

import com.dx168.epmyg.utils.Env;
import com.dx168.framework.dxrpc.BaseAPI;

public class DX168API extends BaseAPI {

    private static DX168Service instance;

    public static DX168Service get() {
        if(instance==null){
            instance=new DX168API().create(DX168Service.class);
        }
        return instance;
    }

    public static DX168Service get(String baseUrl) {
        return new BaseAPI(baseUrl).create(DX168Service.class);
    }

    private DX168API() {
        super(Env.current().baseUrl);
    }
}
