package com.midalin.core.model.http;

/**
 * Carries the response body, both the raw and the decrypted bytes, and the session data. Only
 * success and the retry and cached flags have defaults, all false.
 */
public class ResponseData extends BaseResponse {

	private String code;
	private String status;
	private String url;
	private String message;
	private String remark;
	private String body;

	private boolean success = false;
	private boolean cached = false;
	private boolean needRetry = false;

	private String signature;
	private String serverTime;
	private String token;

	/**
	 * encrypted and cached have no getter, and the byte arrays are stored and returned by
	 * reference.
	 */
	private boolean encrypted;
	private byte[] rawBytes;
	private byte[] decryptedBytes;
	private String sessionKey;

	public String getUrl() {
		return url;
	}

	/**
	 * The environment logged in to, the same as getUrl.
	 */
	public String getEnvId() {
		return url;
	}

	/**
	 * The trade account logged in, the same as getToken.
	 */
	public String getTradeAccount() {
		return token;
	}

	/**
	 * The environment logged in to, as the saved-accounts list compares it with a row's code: the
	 * same as getUrl, and "" while nobody is logged in.
	 */
	public String getBrokerId() {
		return url == null ? "" : url;
	}

	/**
	 * The trade account logged in, as the saved-accounts list compares it with a row's remark: the
	 * same as getToken, and "" while nobody is logged in.
	 */
	public String getAccountNumber() {
		return token == null ? "" : token;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setRawBytes(byte[] rawBytes) {
		this.rawBytes = rawBytes;
	}

	public String getToken() {
		return token;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public void setDecryptedBytes(byte[] decryptedBytes) {
		this.decryptedBytes = decryptedBytes;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setNeedRetry(boolean needRetry) {
		this.needRetry = needRetry;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The user id the logon stored, the one the requests send as USER_ID: the same as getMessage.
	 */
	public String getUserId() {
		return message;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getRemark() {
		return remark;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public byte[] getRawBytes() {
		return rawBytes;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getStatus() {
		return status;
	}

	public byte[] getDecryptedBytes() {
		return decryptedBytes;
	}

	public boolean isNeedRetry() {
		return needRetry;
	}

	public String getSignature() {
		return signature;
	}

}
