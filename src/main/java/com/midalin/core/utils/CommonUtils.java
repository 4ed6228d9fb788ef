/*
 * Static helpers used across the app for formatting dates, numbers and percentages, checking
 * numeric text, trimming and rounding decimal strings, reading streams and turning DOM elements
 * into text. No method keeps state, so they can be called in any order. The number checks build on
 * one another: isNumber combines isInteger and isDecimalNumber, which both go through the private
 * regex matcher. isNumeric delegates to isDecimal, and isDecimalPlacesAtMost relies on
 * countDecimalPlaces. Among the text-to-number formatters, formatNumber and formatMoney give back
 * input they cannot parse, while formatTwoDecimals, roundToScale and formatPercent throw on it.
 */
package com.midalin.core.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * 公用方法.
 */
public class CommonUtils {

	/**
	 * Maps a trend flag to a display color: 1 gives red, -1 gives green, and any other value, 0
	 * included, keeps white. ctx is not read.
	 */
	public static int getTrendColor(Context ctx,int trend){
		int color=Color.WHITE;
		if(trend==1){
			color=Color.RED;
		}
		else if(trend==-1){
			color=Color.GREEN;
		}
		return color;
	}

	/**
	 * 格式化时间
	 * @return "01/30"
     */
	public static String formatMonthDay(int month,int day){
		// Each part below 10 gets a leading zero, so (1, 5) gives "01/05" and (12, 30) gives
		// "12/30". Values of 10 or more are appended as they are.
		StringBuffer sb = new StringBuffer();
		sb.append("");
		if(month<10){
			sb.append("0");
		}
		sb.append(month);
		sb.append("/");
		if(day<10){
			sb.append("0");
		}
		sb.append(day);
		return sb.toString();
	}

	/**
	 * 格式化时间
	 * @param s 表示毫秒数字
	 * @return
     */
	public static String formatDateTime(long s) {
		// A new SimpleDateFormat is built on every call, so no formatter instance is shared
		// between calls. The default time zone and locale apply.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return dateFormat.format(new Date(s));
	}

	/**
	 * 将字符串类型的数字的后缀的0全部裁剪
	 * @param strvalue
	 * @return String
	 */
	public static String trimTrailingZeros(String strvalue) {
		// Drops one trailing '0' or '.' per recursive call while the text still contains a dot.
		// For example, "12.500" becomes "12.50" and then "12.5", where it stops. "3.00" goes to
		// "3.0", then "3.", then "3", and stops because no dot is left. Text without a dot, such
		// as "100", comes back unchanged, so integer zeros are kept.
		try {
			if (strvalue != null && !"".equals(strvalue)
					&& strvalue.indexOf(".") != -1) {
				if (strvalue.lastIndexOf("0") == strvalue.length() - 1
						|| strvalue.lastIndexOf(".") == strvalue.length() - 1) {
					strvalue = strvalue.substring(0, strvalue.length() - 1);
					strvalue = trimTrailingZeros(strvalue);
				}
			}
		} catch (Exception e) {
		}
		return strvalue;
	}
	public static String formatDate(Date date,String format){
		String result="";
		// An empty or null pattern gives an empty string, and a null date means the current time.
		// An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException
		// to the caller.
		if(format==null||"".equals(format))
		{
			return result;
		}
		if(date==null){
			date=new Date();
		}
		SimpleDateFormat dateFormat=new SimpleDateFormat(format);
		result=dateFormat.format(date);
		return result;
	}
	
	/**
	 * 将Element对象转换为String对象
	 * @param element
	 * @return String
	 */
	public static String elementToString(Element element){
		// Writes the element and its whole subtree through an identity Transformer into a
		// StringWriter. On any failure the trace is printed and an empty string is returned.
		String resultStr = "";
		try {
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer t = tf.newTransformer();
			StringWriter sw = new StringWriter();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); // 不输出xml头
			t.transform(new DOMSource(element), new StreamResult(sw));
			resultStr = sw.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	/**
	 * Puts the cursor after the last character of the field's text. An empty field is left as it
	 * is, so setSelection is never called with 0 here.
	 */
	public static void moveCursorToEnd(EditText edt){
		String edtStr = edt.getText().toString();
		if (edtStr != null && !"".equals(edtStr)){
			int position = edtStr.toCharArray().length;
			edt.setSelection(position);
		}
	}

	/**
	 * 判断该应用进程的重要性是否为后台级别(IMPORTANCE_BACKGROUND)
	 * @param context
	 * @return
	 */
	public static boolean isAppInForeground(Context context) {
		// Finds this app's process by matching each running process name to the package name.
		// Returns true only when that process's importance equals IMPORTANCE_BACKGROUND, and false
		// when the process is not listed.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				return (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
			}
		}

		return false;
	}

	/**
	 * 所输入的字符串的小数的位数是否 小于等于 输入的数字
	 * @param str 所输入的要判断的字符串
	 * @param digits 最多位数
     * @return
     */
	public static boolean isDecimalPlacesAtMost(String str, String digits){
		// Both values are parsed as ints, so digits must be integer text or NumberFormatException
		// is thrown. For example, "3.14" has 2 places, giving true for digits "2" and false for
		// "1".
		if (Integer.valueOf(countDecimalPlaces(str)) <= Integer.valueOf(digits)){
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 是否后于某 时间
	 * @param c1    ...年月日
	 * @param c2      ...年月日
	 * @return  c1  在  c2  之后的日期 返回 true
     */
	public static boolean isAfterDate(Calendar c1, Calendar c2) {
		// Compares year, then month, then day of month, and ignores the time of day. Equal dates
		// return false, so the check is strictly after: same year and month with day 5 against day
		// 4 gives true, and day 4 against day 4 gives false. The starting value is always
		// overwritten by one branch.
		boolean isAfter = true;
		if (c1.get(Calendar.YEAR)-c2.get(Calendar.YEAR)>0) {
			isAfter = true;
		}else if (c1.get(Calendar.YEAR)-c2.get(Calendar.YEAR)<0) {
			isAfter = false;
		}
		else if (c1.get(Calendar.MONTH)- c2.get(Calendar.MONTH)>0) {
			isAfter = true;
		}else if (c1.get(Calendar.MONTH)- c2.get(Calendar.MONTH)<0) {
			isAfter = false;
		}
		else if (c1.get(Calendar.DAY_OF_MONTH)- c2.get(Calendar.DAY_OF_MONTH)>0) {
			isAfter = true;
		}else {
			isAfter = false;
		}
		return isAfter;
	}

	public static byte[] readAllBytes(InputStream inputStream) {
		ByteArrayOutputStream outputStream = null;
		try {
			outputStream = new ByteArrayOutputStream();
			// Copies the stream in 1024-byte chunks until read returns -1, then closes the input.
			// On IOException the trace is printed and null is returned, so callers must handle
			// null. The input is closed only on the success path.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return outputStream.toByteArray();
	}


	/**
	 * 格式化时间
	 * @param s 表示毫秒数字
	 * @return
	 */
	public static String formatDay(long s) {
		// Same as formatDateTime but without the time part, using a fresh formatter and the
		// default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		return dateFormat.format(new Date(s));
	}

	/**
	 * 计算出字符串的小数点后数字的位数
	 * @param str 输入的要查看的字符串
     * @return 小数点后位数
     */
	public static String countDecimalPlaces(String str){
		// Prefixing "" turns a null argument into the text "null", which has no dot and so yields
		// "0". Every character after the first dot is counted, so "1.250" gives "3" and "12" gives
		// "0". The count is returned as text because isDecimalPlacesAtMost parses it again.
		str = "" + str;
		int index = str.indexOf(".");
		int result = 0;
		if (index != -1 ){
			result = str.length() - str.indexOf(".") - 1;
		}
		return  String.valueOf(result);
	}

	/**
	 * 按照小数位数要求对数进行四舍五入
	 * @param value 要处理的数
     * @param scaleSource 提供小数位数的数
     * @return
     */
	public static String roundToScale(String value, String scaleSource){
		// The target scale comes from how scaleSource is written, not from its value. "0.10" has
		// scale 2, so value "3.14159" gives "3.14". Value "2.5" with source "1" rounds half up to
		// "3". Both strings must be valid BigDecimal text, or NumberFormatException is thrown.
		BigDecimal number = new BigDecimal(value);
		BigDecimal scaleNumber = new BigDecimal(scaleSource);
		return number.setScale(scaleNumber.scale(), BigDecimal.ROUND_HALF_UP).toString();
	}


	/**
	 * <p>
	 * 功能描述：<br/>
	 * 判断字符串是否为合法的非负数（整数或小数）
	 * <p>
	 *
	 * @param number
	 *            String 要判断的字符串
	 * @return boolean，合法返回true，否则返回false
	 *         <p>
	 *         使用示例 CommonUtils.isDecimal("1.2")
	 *         <p>
	 */
	public static boolean isDecimal(String number) {
		boolean isDecimal = false;
		// Accepts only digits with at most one dot. It rejects a leading or trailing dot, any
		// sign, and leading zeros such as "01" or "00.5", while "0" and "0.5" pass. Blank text
		// returns false.
		if (number.startsWith(".") || number.endsWith(".")){
			return isDecimal;
		}
		if (number != null && !number.trim().equals("")) {
			number = number.trim();
			if (number.equals("0")) {
				return true;
			}
			boolean f1 = true;
			// f1 stays true until the first dot is seen. A second dot or any other character
			// returns false at once, so "1.2.3" fails at the second dot.
			for (int i = 0; i < number.length(); i++) {
				if (Character.isDigit(number.charAt(i))) {
				} else if (number.charAt(i) == '.' && f1) {
					f1 = false;
				} else {
					return isDecimal;
				}
			}
			// 当前是否是小数
			boolean currentDecimal = false;
			// The single-dot case was already rejected above. The remaining branches reject a
			// leading zero unless the dot follows it directly at index 1.
			if (number.length() == 1 && !f1) {
				currentDecimal = false;
			} else if (number.startsWith("0") && !number.contains(".")) {
				currentDecimal = false;
			} else if (number.startsWith("0") && number.contains(".")
					&& number.indexOf(".") != 1) {
				currentDecimal = false;
			} else {
				currentDecimal = true;
			}
			if (currentDecimal) {
				isDecimal = true;
			} else {
				isDecimal = false;
			}
		}
		return isDecimal;
	}

	/**
	 * <p>
	 * 功能描述：<br/>
	 * 判断字符串是否符合匹配的大类匹配。<br/>使用时，传入的exp的格式一定要遵循正则表达式的格式
	 * <p>
	 *
	 * @param exp
	 *            String 类型,符合正则表达式格式
	 * @param input
	 *            String 类型,输入的字符串
	 * @return boolean，符合返回true，否则返回false
	 */
	private static boolean matchesPattern(String exp, String input) {
		boolean match = false;
		// Null or blank input returns false before any pattern is compiled. Otherwise
		// Matcher.matches requires the whole input to match, not just a part, and the pattern is
		// compiled again on each call.
		if (input == null || input.trim().equals("")) {
			return match;
		}
		Pattern p = Pattern.compile(exp);
		Matcher m = p.matcher(input);
		match = m.matches();
		return match;
	}

	/**
	 * <p>
	 * 功能描述：<br/>
	 * 判断字符串是否为正整数
	 * <p>
	 *
	 * @param input
	 *            String 输入的字符串
	 * @return boolean，是符合请求返回true，否则返回false
	 *         <p>
	 *         使用方法CommonUtils.isPositiveInteger("1")
	 *         <p>
	 */
	public static boolean isPositiveInteger(String input) {
		// Allows an optional single '+', then a non-zero digit and any further digits. "+7" and
		// "120" match; "0" and "012" do not.
		return matchesPattern("^\\+{0,1}[1-9]\\d*", input);
	}

	/**
	 * <p>
	 * 功能描述：<br/>
	 * 判断字符串是负整数
	 * <p>
	 *
	 * @param input
	 *            String 类型
	 * @return boolean,符合为true,反之false
	 *         <p>
	 *         使用方法:CommonUtils.isNegativeInteger("-1")
	 *         <p>
	 */
	public static boolean isNegativeInteger(String input) {
		// Requires a '-' followed by a non-zero leading digit, so "-5" matches and "-0" does not.
		return matchesPattern("^-[1-9]\\d*", input);
	}

	/**
	 * <p>
	 * 功能描述：<br/>
	 * 判断字符串是否是整数<br>
	 * <p>
	 *
	 * @param input
	 *            String 类型
	 * @return boolean,是整数返回true,反之false
	 *         <p>
	 *         使用方法:CommonUtils.isInteger("1")
	 *         <p>
	 */
	public static boolean isInteger(String input) {
		// Zero is matched on its own with an optional sign, so "0", "+0" and "-0" count as
		// integers alongside the positive and negative forms.
		return matchesPattern("[+-]{0,1}0", input) || isPositiveInteger(input)
				|| isNegativeInteger(input);
	}

	/**
	 * <p>
	 * 功能描述：<br/>
	 * 判断字符串是否是浮点数<br>
	 * <p>
	 *
	 * @param input
	 *            String 类型
	 * @return boolean,是浮点数返回true,反之false
	 *         <p>
	 *         使用方法:CommonUtils.isDecimalNumber("-1.4556")
	 *         <p>
	 */
	public static boolean isDecimalNumber(String input) {
		// A dot must have digits on at least one side, so "1.", ".5" and "-1.4556" match while "1"
		// and "." do not. Whole numbers are left to isInteger.
		String reg = "[-+]{0,1}\\d+\\.\\d*|[-+]{0,1}\\d*\\.\\d+";
		return matchesPattern(reg, input);
	}

	/**
	 * <p>
	 * 功能描述：<br/>
	 * 判断字符串是否是数字型数据（包括整数和浮点数）<br>
	 * <p>
	 *
	 * @param input
	 *            String输入属性
	 * @return boolean,是数字型返回true,反之false
	 *         <p>
	 *         使用方法CommonUtils.isNumber("-1.4556")
	 *         <p>
	 */
	public static boolean isNumber(String input) {
		// True when either check passes. For example, "12" passes isInteger and "-.5" passes
		// isDecimalNumber, while "1e3" fails both.
		if (!isInteger(input) && !isDecimalNumber(input)) {
			return false;
		}
		return true;
	}

	/**
	 * Formats a number given as text with a DecimalFormat pattern, e.g. "1234.5" with "0.00" gives
	 * "1234.50". Text that is no number (empty, "--") is returned as it is.
	 */
	public static String formatNumber(String value, String pattern) {
		try {
			// Surrounding spaces are trimmed before parsing. A null value throws inside the try
			// and so comes back as null.
			return new DecimalFormat(pattern).format(new BigDecimal(value.trim()));
		} catch (Exception e) {
			return value;
		}
	}

	public static String formatTwoDecimals(String input) {
		// Rounds half up to exactly two places, so "1.005" gives "1.01" and "3" gives "3.00".
		// Unlike formatNumber, invalid text throws NumberFormatException.
		BigDecimal bigdemical = new BigDecimal(input);
		bigdemical = bigdemical.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bigdemical.toString();
	}


	/**解析xml转移字符的处理,"&amp;"->"&"....
     * 解析被转移的字符标识&amp;nbsp;---:
     * "&amp; -> & , &lt; ->  < , &gt; -> > ,  &apos; -> ', &quot; -> \", &nbsp -> " ", &copy; -> @, &reg; -> ?;
     */
	public static String unescapeHtml(String source) {
		// Replacements run in the order written, so "&amp;lt;" first becomes "&lt;" and then "<".
		// None of the patterns contains regex metacharacters, so each replaceAll acts as a plain
		// replacement. A null source throws NullPointerException.
		return source.replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">")
				.replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&nbsp;", " ")
				.replaceAll("&copy;", "@").replaceAll("&reg;", "?");
	}


	/**
	 * 格式化为百分比，保留两位小数
	 * @param chg_rate
     * @return
     */
	public static String formatPercent(String chg_rate) {
		String result = "";
		if(TextUtils.isEmpty(chg_rate)){
		}else{
			// Null or empty input gives an empty string. Otherwise the text is parsed as a float,
			// and the percent format multiplies it by 100 with exactly two decimals, so "0.1234"
			// gives "12.34%" in locales using that style. Non-numeric text throws
			// NumberFormatException.
			float rate = Float.valueOf(chg_rate);
			NumberFormat nf = NumberFormat.getPercentInstance();
			nf.setMaximumFractionDigits(2);//设置保留多少位小数
			nf.setMinimumFractionDigits(2);// 设置保留多少位小数
			result = nf.format(rate);
		}
		return result;
	}

	/**
	 * Whether the text is a plain decimal number, the same check as isDecimal.
	 */
	public static boolean isNumeric(String number) {
		return isDecimal(number);
	}

	/**
	 * An amount with two decimals, e.g. "8.5" as "8.50"; text that is no number is shown as it is.
	 */
	public static String formatMoney(String value) {
		return formatNumber(value, "0.00");
	}
}
