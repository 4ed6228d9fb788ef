/*
 * Turns the system version reply into a new BranchResponse. Each P_SYSTEM_VERSION under RESULTLIST
 * becomes a BranchInfo, each P_SYSTEM_ENVIRONMENT inside it an AccountGroup, and each
 * P_SYSTEM_ENVIRONMENT_LINK inside that an AccountInfo2 holding its link addresses. Only retcode
 * "1" counts as success here, unlike the notice parsers, which use "0". The reply is parsed
 * without decryptResponse, and a default environment's quotation market id is written into the
 * static AppConfig.appId.
 */
package com.midalin.core.utils.procotol;

import com.midalin.core.model.http.AccountGroup;
import com.midalin.core.model.http.AccountInfo2;
import com.midalin.core.model.http.BranchInfo;
import com.midalin.core.model.http.BranchResponse;
import com.midalin.core.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 解析SystemVersion的相关报文，初始化此类封装的分部分类
 */
public class SystemVersionResponseParser extends BaseResponseParser {

	public static BranchResponse parseSystemVersions(byte[] xmlBytes) {
		// A new object is made on each call, unlike the cached objects of the notice parsers. On
		// any exception it is returned with whatever was set by then.
		BranchResponse branchResponse=new BranchResponse();
		try {
			Element rootElement=parseRepElement(xmlBytes);
			String code=rootElement.getAttribute("retcode");
			String errorMessage=rootElement.getAttribute("message");
			branchResponse.setCode(Long.parseLong(code));
			branchResponse.setErrorMessage(errorMessage);
			if(code.equals("1")){
				List<BranchInfo> branchs=new ArrayList<BranchInfo>();
				// getElementsByTagName searches all descendants, so deeper-nested versions are
				// included too. RESULTLIST must exist, or item(0) is null and the exception drops
				// the whole list.
				int branchCount= ((Element)rootElement.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("P_SYSTEM_VERSION").getLength();

				NodeList systemVersionNodes =  ((Element)rootElement.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("P_SYSTEM_VERSION");
				for(int i=0;i<branchCount;i++){
					BranchInfo branch =new BranchInfo();

					Element systemVersionElement =(Element) systemVersionNodes.item(i);
					// DOM getAttribute returns an empty string for a missing attribute, so every
					// setter here gets a non-null value.
					String systemVersionId = systemVersionElement.getAttribute("versionid");
					String versionName =systemVersionElement.getAttribute("versionname");
					branch.setVersionId(systemVersionId);
					branch.setVersionName(versionName);

					NodeList systemEnvironmentNodes = systemVersionElement.getElementsByTagName("P_SYSTEM_ENVIRONMENT");
					List<AccountGroup> environments =new ArrayList<AccountGroup>();
					for(int j=0;j<systemEnvironmentNodes.getLength();j++){
						AccountGroup accountGroup =new AccountGroup();
						Element systemEnvironmentElement =(Element) systemEnvironmentNodes.item(j);
						String id=systemEnvironmentElement.getAttribute("id");
						accountGroup.setId(id);
						String name =systemEnvironmentElement.getAttribute("name");
						accountGroup.setName(name);
						String verify =systemEnvironmentElement.getAttribute("verify");
						accountGroup.setVerify(verify);
						String quotationMarketID =systemEnvironmentElement.getAttribute("quotationMarketID");
						accountGroup.setQuotationMarketId(quotationMarketID);
						String quotationDefault =systemEnvironmentElement.getAttribute("quotationDefault");
						// Only the exact value "1" marks the default; any other value, including a
						// missing one, gives false.
						accountGroup.setQuotationDefault(quotationDefault.equals("1"));
						
						// When several environments are default, the last one read in document
						// order decides AppConfig.appId.
						if(accountGroup.isQuotationDefault()){
							AppConfig.appId=accountGroup.getQuotationMarketId();
						}
						
						NodeList systemEnvironmentlinkNodes = systemEnvironmentElement.getElementsByTagName("P_SYSTEM_ENVIRONMENT_LINK");
						List<AccountInfo2> links =new ArrayList<AccountInfo2>();
						for(int k=0;k<systemEnvironmentlinkNodes.getLength();k++){
							AccountInfo2 link =new AccountInfo2();
							Element systemEnvironmentlinkElement =(Element) systemEnvironmentlinkNodes.item(k);
							String id1=systemEnvironmentlinkElement.getAttribute("id");
							link.setId(id1);
							String linkName =systemEnvironmentlinkElement.getAttribute("linkname");
							link.setLinkName(linkName);
							String isDefault =systemEnvironmentlinkElement.getAttribute("isdefault");
							// isdefault is kept as raw text, unlike quotationDefault, which is
							// turned into a boolean.
							link.setIsDefault(isDefault);
							String urlTrade =systemEnvironmentlinkElement.getAttribute("urltrade");
							link.setUrlTrade(urlTrade);
							String urlFund =systemEnvironmentlinkElement.getAttribute("urlfund");
							link.setUrlFund(urlFund);
							String urlNotice =systemEnvironmentlinkElement.getAttribute("urlnotice");
							link.setUrlNotice(urlNotice);
							String urlSettle =systemEnvironmentlinkElement.getAttribute("urlsettle");
							link.setUrlSettle(urlSettle);
							links.add(link);
						}
						accountGroup.setLinks(links);
						environments.add(accountGroup);
					}
					branch.setEnvironments(environments);
					branchs.add(branch);
				}
				// Branches are set only after the whole tree has been read, so a failure partway
				// leaves them unset.
				branchResponse.setBranches(branchs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return branchResponse;
	}

}
