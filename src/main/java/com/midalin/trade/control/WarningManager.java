/*
 * Checks the user's alert rules against cached quote prices and account figures, and raises a
 * message, a sound or a vibration for the rules that match. The constructor stores itself as the
 * shared instance, loads the rules through WarningDao and reads its label arrays from resources.
 * findNewestPrice copies current prices into two name-keyed maps, then calls checkWarnings.
 * checkWarnings refreshes the account figures, tests each enabled rule inside its daily time
 * window with compareDatas, saves the trigger time and sends one combined message. WarningDao
 * calls reloadWarnings after every write, so the rule list follows the table.
 */
package com.midalin.trade.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import com.midalin.core.control.SubscriptionManager;
import com.midalin.core.model.ProfitCalculator;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.QuoteCache;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.model.http.StockQuoteCache;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;
import com.midalin.trade.db.WarningDao;
import com.midalin.trade.db.WarningInfo;
import com.midalin.trade.utils.TradeFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class WarningManager {

	private static WarningManager instance;
	/**
	 * Rules for the current environment and trade account; null when queryWarnings finds no
	 * matching rows.
	 */
	private Vector<WarningInfo> warnings;
	private StockQuoteCache account;
	private List<StockQuote> hotCacheList;
	/**
	 * Newest price and previous close by quote name, filled by findNewestPrice; an entry keeps its
	 * last value when a later quote has an empty price.
	 */
	private Map<String, String> newestPriceMaps;
	private Map<String, String> prevClosePriceMaps;

	/**
	 * Rule id as a string mapped to 0 after its first match and 1 after later matches; timeMaps
	 * holds the time in millis of the latest match.
	 */
	private Map<String, Integer> alreadyMaps;
	private Map<String, Long> timeMaps;

	private Context context;
	/**
	 * Indexed by the rule's wType digit to title each message line.
	 */
	private String[] wraningTypes;
	private String[] position = { "" };
	/**
	 * Account figures kept as strings by getCurrentClientDatas; each is parsed only when a rule of
	 * that type is checked.
	 */
	private String usableFund;
	private double totalProceedsLossFund;
	private String currentRightFund;
	private String riskrate;
	/**
	 * Label arrays for rule types 1 to 4, indexed by the rule's wChose.
	 */
	private String[] chose1;
	private String[] chose2;
	private String[] chose3;
	private String[] chose4;

	private StringBuffer buffer;
	private Handler messageHandler;
	private static final AppCache cache = AppCache.getInstance();
	private WarningDao dao;

	/**
	 * Running number of the message lines in one pass, set back to 0 at the end of every pass.
	 */
	private int i = 0;
	private boolean booHasUP = false;
	private boolean hasMessage = false;
	private boolean hasSound = false;
	private boolean hasShake = false;
	public boolean initialized;
	private boolean stopCheck = true;

	/**
	 * Sets the shared instance first, so WarningDao can reach it through getInstance. The rules
	 * and the hot quote list are read once here, and position gets one formatted entry per hot
	 * quote.
	 */
	public WarningManager(Handler handler, Context context) {

		this.context = context;
		instance = this;
		initialized = true;

		dao = WarningDao.getInstance(context);
		warnings = dao.queryWarnings();
		account = cache.getClientInfo();
		hotCacheList = account.getHotQuotes();
		newestPriceMaps = new HashMap<String, String>();
		prevClosePriceMaps = new HashMap<String, String>();

		alreadyMaps = new HashMap<String, Integer>();
		timeMaps = new HashMap<String, Long>();

		messageHandler = handler;
		wraningTypes = context.getResources().getStringArray(R.array.v3_wraning_type);// 价格
																				// 风险值
																				// 权益
																				// 可用资金
																				// 总浮动盈亏
		int leng = hotCacheList.size();
		position = new String[leng];
		for (int i = 0; i < leng; i++) {
			position[i] = formatPosition(hotCacheList.get(i));
		}

		chose1 = context.getResources().getStringArray(R.array.v3_wraning_chose1);// 风险值
		chose2 = context.getResources().getStringArray(R.array.v3_wraning_chose2);// 权益
		chose3 = context.getResources().getStringArray(R.array.v3_wraning_chose3);// 可用资金
		chose4 = context.getResources().getStringArray(R.array.v3_wraning_chose4);// 总浮动盈亏
	}

	/**
	 * Returns the last manager constructed, or null before any; WarningDao checks for null before
	 * calling reloadWarnings.
	 */
	public static WarningManager getInstance() {
		return instance;
	}

	/**
	 * Joins previous close, code and the direction label for changeRate parsed as an integer; a
	 * null quote gives "". For example, previous close 12.5, code AB and changeRate 1 give "12.5
	 * AB " followed by the label for 1.
	 */
	private String formatPosition(StockQuote sq) {
		return sq == null ? "" : sq.getPrevClose() + " " + sq.getCode() + " " + TradeLabels.directionLabel(Integer.parseInt(sq.getChangeRate()));
	}

	/**
	 * type picks the value (0 price, 1 risk ratio, 2 equity, 3 usable funds, 4 total floating
	 * profit) and condition the test (0 greater, 1 equal, 2 less). For price, 3 to 5 run the same
	 * tests on the previous close. Any other code gives false. A missing price counts as 0.0, so
	 * condition 2 with limit 10 would hold; checkWarnings skips those rules first.
	 */
	private boolean compareDatas(String type, String chose, String condition, double conditionValue) {

		boolean booFlog = true;
		double newPrice = 0.0;
		double prvClose = 0.0;
		if ("0".equals(type)) {// 价格
			if (!TextUtils.isEmpty(newestPriceMaps.get(chose)))
				newPrice = Double.parseDouble(newestPriceMaps.get(chose));
			if (!TextUtils.isEmpty(prevClosePriceMaps.get(chose)))
				prvClose = Double.parseDouble(prevClosePriceMaps.get(chose));
			if ("0".equals(condition)) {
				booFlog = newPrice > conditionValue;
			} else if ("1".equals(condition)) {
				booFlog = newPrice == conditionValue;
			} else if ("2".equals(condition)) {
				booFlog = newPrice < conditionValue;
			} else if ("3".equals(condition)) {
				booFlog = prvClose > conditionValue;
			} else if ("4".equals(condition)) {
				booFlog = prvClose == conditionValue;
			} else if ("5".equals(condition)) {
				booFlog = prvClose < conditionValue;
			} else {
				booFlog = false;
			}
		} else if ("1".equals(type)) {// 风险值
			if ("0".equals(condition)) {
				// The '%' becomes a space and is trimmed, so "35.2%" compares as 35.2.
				booFlog = Double.valueOf(riskrate.replace('%', ' ').trim()) > conditionValue;
			} else if ("1".equals(condition)) {
				booFlog = Double.valueOf(riskrate.replace('%', ' ').trim()) == conditionValue;
			} else if ("2".equals(condition)) {
				booFlog = Double.valueOf(riskrate.replace('%', ' ').trim()) < conditionValue;
			} else {
				booFlog = false;
			}
		} else if ("2".equals(type)) {// 权益
			if ("0".equals(condition)) {
				booFlog = Double.valueOf(currentRightFund) > conditionValue;
			} else if ("1".equals(condition)) {
				booFlog = Double.valueOf(currentRightFund) == conditionValue;
			} else if ("2".equals(condition)) {
				booFlog = Double.valueOf(currentRightFund) < conditionValue;
			} else {
				booFlog = false;
			}

		} else if ("3".equals(type)) {// 可用资金
			if ("0".equals(condition)) {
				booFlog = Double.valueOf(usableFund) > conditionValue;
			} else if ("1".equals(condition)) {
				booFlog = Double.valueOf(usableFund) == conditionValue;
			} else if ("2".equals(condition)) {
				booFlog = Double.valueOf(usableFund) < conditionValue;
			} else {
				booFlog = false;
			}
		} else if ("4".equals(type)) {// 总浮动盈亏
			if ("0".equals(condition)) {
				booFlog = totalProceedsLossFund > conditionValue;
			} else if ("1".equals(condition)) {
				booFlog = totalProceedsLossFund == conditionValue;
			} else if ("2".equals(condition)) {
				booFlog = totalProceedsLossFund < conditionValue;
			} else {
				booFlog = false;
			}
		} else {
			booFlog = false;
		}

		return booFlog;
	}

	/**
	 * Refreshes cached newest and previous-close prices for every hot quote loaded by now, keyed by
	 * name, then runs checkWarnings. Empty prices never overwrite an earlier value.
	 */
	public void findNewestPrice() {
		QuoteCache qc = cache.getTradeCache();
		hotCacheList = account.getHotQuotes();
		for (StockQuote sq : hotCacheList) {
			String code = sq.getName();
			// The quote name is both the trade cache key and the map key that price rules use as
			// wChose.
			if (TextUtils.isEmpty(code) || qc.getQuote(code) == null) {
				continue;
			}
			String newestPrice = qc.getQuote(code).getNewestPrice();
			String prvClose = qc.getQuote(code).getPrevClosePrice();
			if (!TextUtils.isEmpty(newestPrice)) {
				newestPriceMaps.put(code, newestPrice);
			}
			if (!TextUtils.isEmpty(prvClose)) {
				prevClosePriceMaps.put(code, prvClose);
			}
		}

		// Runs after the maps are filled, so price rules see the prices just read.
		checkWarnings();
	}

	/**
	 * 获取帐户数据
	 */
	public void getCurrentClientDatas() {
		riskrate = ProfitCalculator.getRiskRatio();
		currentRightFund = ProfitCalculator.getTotalEquity();
		usableFund = ProfitCalculator.getUsableFunds();
		totalProceedsLossFund = ProfitCalculator.getTotalFloatProfit();
	}

	/**
	 * One pass over every rule. The flags are cleared first so that a pass reports only its own
	 * matches, and all matches share one message, one sound and one vibration.
	 */
	public void checkWarnings() {

		getCurrentClientDatas();
		booHasUP = false;
		hasMessage = false;
		hasSound = false;
		hasShake = false;
		if (warnings != null) {
			buffer = new StringBuffer();
			for (int k = 0; k < warnings.size(); k++) {
				WarningInfo wi = warnings.get(k);
				// This comes before the enabled check, so disabled price rules register their code
				// too.
				if ("0".equals(wi.getWType())) {// 市场价格预警，添加当前正在预警得商品；
					SubscriptionManager.getInstance().addRecentCode(wi.getWChose());
				}

				if (wi.getIsValid() != 0) {// 预警开启
					// limitData is the numeric threshold; the conditionValue string appears only
					// in the message text.
					Double conditionValue = Double.parseDouble(wi.getLimitData());
					String startTimeValue = wi.getStartTime();// 起始时间
					String endTimeValue = wi.getEndTime();// 结束时间
					// Parsing with "HH:mm" puts all three dates on the same day, so only the time
					// of day is compared; reformatting the current time drops its seconds.
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					Date startTime = null;
					Date endTime = null;
					Date nowTime = null;
					try {
						startTime = sdf.parse(startTimeValue);
						endTime = sdf.parse(endTimeValue);
						nowTime = new Date();
						nowTime = sdf.parse(sdf.format(nowTime));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// 当前时间是否在预警时段内（时段可跨越零点）
					boolean contains = false;
					// A window across midnight: start 22:00 and end 02:00 contain 23:30 (after
					// both) and 01:00 (before both), but not 12:00. When start equals end, the
					// whole day counts.
					if(startTime.after(endTime)){
						if(nowTime.equals(startTime)||nowTime.equals(endTime)||(nowTime.after(startTime)&&nowTime.after(endTime))||(nowTime.before(startTime)&&nowTime.before(endTime))){
							contains = true;
						}
					}else if(startTime.before(endTime)){
						// Normal window, both ends inclusive: 09:00 to 15:00 contains 09:00 and
						// 15:00.
						if((nowTime.equals(startTime)||nowTime.after(startTime))&&(nowTime.equals(endTime)||nowTime.before(endTime))){
							contains = true;
						}
					}else{
						contains = true;
					}
					
					if (contains) {

						if ("0".equals(wi.getWType())) {// 市场价格预警
							String newestPrice = newestPriceMaps.get(wi.getWChose());
							String prvClose = prevClosePriceMaps.get(wi.getWChose());
							// 如果当前商品最新价格为空，不进行判断；等有了最新价格再判断；
							if (TextUtils.isEmpty(newestPrice)) {
								continue;
							}
							// Only the conditions on the previous close (3 to 5) wait for it.
							if (TextUtils.isEmpty(prvClose) && Integer.parseInt(wi.getCondition()) >= 3) {
								continue;
							}
						}

						if (compareDatas(wi.getWType(), wi.getWChose(), wi.getCondition(), conditionValue)) {
							if (alreadyMaps.get(String.valueOf(wi.getId())) == null) {// 第一次触发
								alreadyMaps.put(String.valueOf(wi.getId()), 0);
								timeMaps.put(String.valueOf(wi.getId()), System.currentTimeMillis());
							} else {
								alreadyMaps.put(String.valueOf(wi.getId()), 1);
								timeMaps.put(String.valueOf(wi.getId()), System.currentTimeMillis());
							}

							// 记录最后一次预警时间，并更新数据库数据；
							wi.setCurrentTriggerTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
							// updateWarning ends with reloadWarnings, which replaces the warnings
							// field during this loop; the loop reads the field by index on each
							// pass.
							dao.updateWarning(wi);

							String noticeType = wi.getNoticeType();
							if (!TextUtils.isEmpty(noticeType)) {

								// noticeType holds three flag characters (message, sound,
								// vibration), each "1" when on, so it needs at least three
								// characters; "101" turns on message and vibration.
								if ("1".equals(noticeType.substring(0, 1))) {// 消息提示

									StringBuffer conditionBuffer = new StringBuffer();
									// Each line reads "n、type label", then a detail line and the
									// limit text; n counts up across the matched rules of this
									// pass.
									conditionBuffer.append(String.valueOf(++i)).append("、").append(wraningTypes[Integer.valueOf(wi.getWType())]);
									if ("0".equals(wi.getWType())) {// 市场价格预警
										// A price rule finds its quote by wChose as a code; other
										// types take a label from the chose array for their type.
										conditionBuffer.append("\n").append(formatPosition(account.getQuoteByCode(wi.getWChose()))).append(" ").append(wi.getConditionValue());
										booHasUP = true;
									} else if ("1".equals(wi.getWType())) {// 风险值 预警
										conditionBuffer.append("\n").append(chose1[Integer.valueOf(wi.getWChose())]).append(" ").append(wi.getConditionValue());
										booHasUP = true;
									} else if ("2".equals(wi.getWType())) {// 权益 预警
										conditionBuffer.append("\n").append(chose2[Integer.valueOf(wi.getWChose())]).append(" ").append(wi.getConditionValue());
										booHasUP = true;
									} else if ("3".equals(wi.getWType())) {// 可用资金 预警
										conditionBuffer.append("\n").append(chose3[Integer.valueOf(wi.getWChose())]).append(" ").append(wi.getConditionValue());
										booHasUP = true;
									} else if ("4".equals(wi.getWType())) {// 总浮动盈亏 预警
										conditionBuffer.append("\n").append(chose4[Integer.valueOf(wi.getWChose())]).append(" ").append(wi.getConditionValue());
										booHasUP = true;
									}
									conditionBuffer.append("\n");
									buffer.append(conditionBuffer.toString());
									hasMessage = true;

								}
								if ("1".equals(noticeType.substring(1, 2))) {// 声音提示
									hasSound = true;
									booHasUP = true;
								}
								if ("1".equals(noticeType.substring(2, 3))) {// 震动提示
									hasShake = true;
									booHasUP = true;
								}
							}
						}

					}
				}
			}

			if (booHasUP) {
				// i is reset on both branches, so the next pass numbers its lines from 1.
				i = 0;
				if (hasMessage) {
					Message message = new Message();
					message.what = 120;
					// The substring drops the trailing newline of the last line; the handler
					// receives the text under what = 120.
					message.obj = buffer.toString().substring(0, buffer.length() - 1);
					messageHandler.sendMessage(message);
				}
				if (hasSound) {
					TradeFormatUtils.playSound(context);
				}
				if (hasShake) {
					Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					// Vibrates for 1000 ms.
					vibrator.vibrate(1000);
				}
			} else {
				i = 0;
			}

		}

	}

	/**
	 * Called by WarningDao after each insert, update or delete.
	 */
	public void reloadWarnings() {
		warnings = dao.queryWarnings();
	}

}
