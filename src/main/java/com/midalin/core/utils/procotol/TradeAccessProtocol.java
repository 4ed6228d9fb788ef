/*
 * Builds unencrypted XML request bodies for the trade-module access call and the environment link
 * call. Each places in its header a security value made by AES-encrypting an identification string
 * to hex. Unlike the money builders, these add no user session block and skip encryptRequest,
 * returning the UTF-8 text directly; any failure returns an empty array.
 */
package com.midalin.core.utils.procotol;

import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.encryption.AesUtils;

public class TradeAccessProtocol extends BaseProtocol {
	/**
	 * 交易模块访问权限
	 */
	public static byte[] buildTradeAccess(String customId, String versionId, String type, String environmentId,
			String memberId) {
		try {
			StringBuilder sb = new StringBuilder();

			/**
			 * 构建协议安全说明：security
			 */
			String identification = "midalin_" + AesUtils.generateTimeToken() + "_" + AppConfig.marketCode.substring(1);
			String security = AesUtils.encryptToHex(identification);
			sb.append(buildRequestHeaderWithSecurity("get_trade_module_access", security));

			String versionContent = "<VERSIONID>" + escapeXml(versionId) + "</VERSIONID>";
			sb.append(versionContent);

			String envContent = "<ENVIRONMENTID>" + escapeXml(environmentId) + "</ENVIRONMENTID>";
			sb.append(envContent);

			String typeContent = "<TYPE>" + escapeXml(type) + "</TYPE>";
			sb.append(typeContent);

			String customContent = "<CUSTOMERNO>" + escapeXml(customId) + "</CUSTOMERNO>";
			sb.append(customContent);

			String memberContent = "<MEMBERNO>" + escapeXml(memberId) + "</MEMBERNO>";
			sb.append(memberContent);

			sb.append(buildClosingTags());

			return sb.toString().getBytes("UTF-8");
		} catch (Exception e) {

		}

		return new byte[0];
	}

	// 获取环境链接的请求包体，协议头中带有security字段
	public static byte[] buildEnvironmentalLinkRequest() {
		try {
			/**
			 * 构建协议安全说明：security
			 */
			String identification = AesUtils.generateTimeToken();
			String security = AesUtils.encryptToHex(identification);

			StringBuilder sb = new StringBuilder();
			// The plain token is passed together with its encrypted form, so the header builder
			// receives both.
			sb.append(buildRequestHeaderWithSecurityNos("get_environmental_link", identification, security));
			sb.append(buildClosingTags());
			return sb.toString().getBytes("UTF-8");
		} catch (Exception e) {

		}
		return new byte[0];

	}

	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
