/*
 * Holds the quotation library's process-wide settings in static fields: the company whose servers
 * it uses and a debug flag. setDOMAIN chooses the key that getQuotationLoginUrl looks up in the
 * host table, so each read sees the latest choice.
 */
package com.belromex.library.provider;

import com.dx168.epmyg.utils.Env;
import com.nortevio.data.e.Server;

import java.util.EnumMap;
import java.util.Map;

/**
 * Which company's servers the quotation library talks to (DOMAIN), and whether it logs its
 * requests. The login host goes through Env.local, so the server setting points it at this
 * machine.
 */
public class Domain {

    /**
     * The quotation login host of each company's servers.
     */
    private static final Map<Server, String> QUOTATION_LOGIN_URLS = new EnumMap<>(Server.class);

    static {
        QUOTATION_LOGIN_URLS.put(Server.DX, "http://quote-login.example:5063");
    }

    private static boolean isDebug;

    /**
     * Defaults to DX, the one company with a host entry, so the login URL resolves even before any
     * setDOMAIN call.
     */
    private static Server DOMAIN = Server.DX;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDOMAIN(Server server) {
        DOMAIN = server;
    }

    /**
     * The login host of the current company's quotation servers (QuotationLoginApi's endpoint).
     */
    public static String getQuotationLoginUrl() {
        return Env.local(QUOTATION_LOGIN_URLS.get(DOMAIN));
    }
}
