/*
 * Holds one row of the warning table as plain fields, filled by WarningDao.queryWarnings and read
 * by WarningManager.checkWarnings; rule codes and limits stay strings.
 */
package com.midalin.trade.db;

public class WarningInfo {

	private int id;
	private String type;
	private String wType; //预警类别: 0：价格 1:风险值 2：权益 3：可用资金  4：总浮动盈亏
	/**
	 * For price rules, the quote name used as the price map key; for other types, an index into
	 * that type's label array.
	 */
	private String wChose;
	/**
	 * Digit string read by compareDatas: 0 greater, 1 equal, 2 less; for price, 3 to 5 run the
	 * same tests on the previous close.
	 */
	private String condition;
	private String startTime; //起始时间
	private String endTime;   //结束时间
	/**
	 * Three flag characters for message, sound and vibration, each "1" when on.
	 */
	private String noticeType;
	private String currentTriggerTime; //当前预警时间
	/**
	 * checkWarnings treats any nonzero value as enabled; updateWindowFlags counts only 1.
	 */
	private int isValid;
	/**
	 * Parsed with Double.parseDouble as the threshold that compareDatas tests against.
	 */
	private String limitData;//设置条件值条件
	private String limitTime;//限制间隔时间
	private String conditionValue;//限制条件值

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}

	public void setWType(String w_type) {
		this.wType = w_type;
	}

	public String getWType() {
		return wType;
	}

	public void setWChose(String w_chose) {
		this.wChose = w_chose;
	}

	public String getWChose() {
		return wChose;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getCondition() {
		return condition;
	}

	public void setStartTime(String start_time) {
		this.startTime = start_time;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setEndTime(String end_time) {
		this.endTime = end_time;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public int getIsValid() {
		return isValid;
	}

	public String getNoticeType() {
		return noticeType;
	}

	public void setCurrentTriggerTime(String cTriggerTime) {
		this.currentTriggerTime = cTriggerTime;
	}

	public String getCurrentTriggerTime() {
		return currentTriggerTime;
	}

	public void setLimitData(String limitData) {
		this.limitData = limitData;
	}

	public String getLimitData() {
		return limitData;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}

	public String getConditionValue() {
		return conditionValue;
	}

}
