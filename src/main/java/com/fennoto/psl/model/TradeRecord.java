/*
 * Serializable bean for one order record, with every field a string, including fee, fill quantity,
 * operator, account and good-till date. formatDate and formatTime reshape the compact date and
 * time strings the same way HistoryRecord does.
 */
package com.fennoto.psl.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TradeRecord extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String amount;
	public String channel;
	public String date;
	public String fee;
	public String fillQuantity;
	public String operator;
	public String orderId;
	public String orderType;
	public String price;
	public String quantity;
	public String remark;
	public String side;
	public String status;
	public String time;
	public String stockCode;
	public String stockName;
	public String market;
	public String accountId;
	public String goodTillDate;
	public String htValue;
	
	/**
	 * Returns "" for a null or empty date and today's yyyy-MM-dd for "0". A value over six
	 * characters gets dashes after characters four and six ("12345678" becomes "1234-56-78").
	 * Shorter values are returned untouched.
	 */
	public final String formatDate() {
		String dateStr = "";
		if (this.date != null && !"".equals(this.date)) {
			dateStr = this.date;
			if ("0".equals(this.date))	{		
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				dateStr = formatter.format(new Date());
			} else {
				if (this.date.length() > 6) {
				dateStr = this.date.substring(0, 4) + "-" + this.date.substring(4, 6) + "-"	+ this.date.substring(6);
				}
			}
		}
		return dateStr;
	}
	
	/**
	 * Returns "" for a null or empty time. A five-character value is padded with a leading zero
	 * first ("93015" becomes "09:30:15"). Six or more characters split into two, two and the rest
	 * ("143005" becomes "14:30:05"). Shorter values come back unchanged.
	 */
	public final String formatTime() {
		String timeStr = "";
		if (this.time != null && !"".equals(this.time)) {
			timeStr = this.time;
			if (this.time.length() == 5) {
				timeStr = "0" + this.time.substring(0, 1) + ":" + this.time.substring(1, 3) + ":" + this.time.substring(3);
			} else {
				if (this.time.length() >= 6) {
					timeStr = this.time.substring(0, 2) + ":" + this.time.substring(2, 4) + ":" + this.time.substring(4);
				}
			}
		}
		return timeStr;
	}
}
