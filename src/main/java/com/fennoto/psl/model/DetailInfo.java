/*
 * Bean for one detail entry. All fields are strings: a second code, name, price, quantity, status
 * and type, plus the commission, stamp duty, levy, trade fee and other fee amounts and their
 * total.
 */
package com.fennoto.psl.model;

public final class DetailInfo extends BaseBean {
	public String code2;
	public String name;
	public String price;
	public String quantity;
	public String status;
	public String type;
	public String commission;
	public String stampDuty;
	public String levy;
	public String otherFee;
	public String tradeFee;
	public String totalFee;
}
