package com.midalin.core.utils.procotol;

/**
 * Base of the request builders outside the trade session's own packer (module access, funds);
 * they share BaseRequestBuilder's header, session and encryption helpers.
 */
public class BaseProtocol extends BaseRequestBuilder {
}
