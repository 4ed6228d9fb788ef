/*
 * Returns the text of the first element with the given tag anywhere below ele, not only among
 * direct children. It returns an empty string when no such element exists or it has no child node.
 */
package com.midalin.core.utils;

import org.w3c.dom.Element;

/**
 * XML报文节点解析类.
 */
public class XmlElementUtils {

	/**
	 * 解析xml文档节点.
	 * @param ele
	 * @param name
	 * @return String
	 */
	public static String getChildText(Element ele, String name) {
		if (ele.getElementsByTagName(name) == null
				|| ele.getElementsByTagName(name).getLength() == 0)
		{
			return "";
		}
		if (((Element) ele.getElementsByTagName(name).item(0)).getFirstChild() == null)
		{
			return "";
		}
		String value = ((Element) ele.getElementsByTagName(name).item(0)).getFirstChild().getNodeValue();
		return value;
	}
}
