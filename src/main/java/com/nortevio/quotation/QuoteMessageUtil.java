/*
 * Wraps a native library that builds outgoing message buffers (heartbeat, subscribe, unsubscribe,
 * requests, code-table queries) and tests and parses incoming byte buffers into Java objects. The
 * library is loaded when the class initialises, and the single instance runs initMapping in its
 * constructor before any native method can be called through it.
 */
package com.nortevio.quotation;

public class QuoteMessageUtil {

	static {
        System.loadLibrary("QuotationProtocol");
    }

	/**
	 * The holder class loads only on the first getInstance call, so creation is lazy and made
	 * thread-safe by the JVM's class-initialisation rules.
	 */
	private static class QuoteMessageUtilHolder {
        private static final QuoteMessageUtil INSTANCE = new QuoteMessageUtil();
    }

    public static QuoteMessageUtil getInstance() {
        return QuoteMessageUtilHolder.INSTANCE;
    }
	private QuoteMessageUtil() {
		initMapping();
	}

    private native void initMapping();
    public native Category parseCodeTableMessage(byte[] data, int length);
    public native byte[] getHeartbeatBuffer();
    public native boolean isCategoryNotice(byte[] data, int length);
    public native CategoryNotice parseCategoryNotice(byte[] data, int length);
    public native boolean isHeartbeat(byte[] data, int length);
    public native boolean isQiankun(byte[] data, int length);
    public native Qiankun parseQiankun(byte[] data, int length);
    public native byte[] getSubscription(String sid);
    public native byte[] getUnsubscription(String sid);
    public native byte[] getRequestBuffer(String market, String field1, String field2);
    public native byte[] getCodeTable(String market, int idx);
    private native Snapshot parseSnapshot(SHGSnapshot snapshot, Snapshot integer, byte[] data, int length);

    public Snapshot parseSnapshot(byte[] data, int length) {
    	// Each call hands the native parser a new SHGSnapshot and Snapshot rather than reusing
    	// earlier ones.
    	return parseSnapshot(new SHGSnapshot(), new Snapshot(), data, length);
    }
}
