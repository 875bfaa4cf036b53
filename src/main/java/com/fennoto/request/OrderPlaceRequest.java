package com.fennoto.request;

import java.util.ArrayList;
import java.util.List;

/**
 * OrderPlace Request
 * 
 * 
 */
public final class OrderPlaceRequest extends ApiRequest {

	private Parameter sessionToken = new Parameter("SessionToken");
	private Parameter accountNo = new Parameter("AccountNo");
	private Parameter tradingPassword = new Parameter("TradingPassword");
	/**
	 * "orderSide", "orderType" and "iMemo" start lower case while most other names do not, so
	 * setParameter needs the exact spelling.
	 */
	private Parameter orderSide = new Parameter("orderSide");
	private Parameter stockCode = new Parameter("StockCode");
	private Parameter price = new Parameter("Price");
	private Parameter quantity = new Parameter("Quantity");
	private Parameter orderType = new Parameter("orderType");
	private Parameter memo = new Parameter("iMemo");
	private Parameter ipAddress = new Parameter("IP_Address");

	public OrderPlaceRequest() {
	}

	/**
	 * Construct a Place Order Request object
	 * 
	 * @param sessionToken
	 *            session token
	 * @param accountNo
	 *            account no
	 * @param tradingPassword
	 *            trading password
	 * @param orderSide
	 *            order side
	 * @param stockCode
	 *            stock code
	 * @param price
	 *            price
	 * @param quantity
	 *            quantity
	 * @param orderType
	 *            order type
	 * @param memo
	 *            custom memo
	 * @param ipAddress
	 *            IP address
	 */
	public OrderPlaceRequest(String sessionToken, String accountNo,
			String tradingPassword, String orderSide, String stockCode,
			String price, String quantity, String orderType, String memo,
			String ipAddress) {
		// Each argument is stored as passed; price and quantity stay text and are neither parsed
		// nor validated here.
		this.sessionToken.setValue(sessionToken);
		this.accountNo.setValue(accountNo);
		this.tradingPassword.setValue(tradingPassword);
		this.orderSide.setValue(orderSide);
		this.stockCode.setValue(stockCode);
		this.price.setValue(price);
		this.quantity.setValue(quantity);
		this.orderType.setValue(orderType);
		this.memo.setValue(memo);
		this.ipAddress.setValue(ipAddress);
	}

	@Override
	public final List<Parameter> getParameters() {
		// Ten parameters, in declaration order; every call returns a new list around the same
		// field objects.
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(sessionToken);
		params.add(accountNo);
		params.add(tradingPassword);
		params.add(orderSide);
		params.add(stockCode);
		params.add(price);
		params.add(quantity);
		params.add(orderType);
		params.add(memo);
		params.add(ipAddress);
		return params;
	}

	@Override
	public final String getMethodName() {
		return "OrderPlace";
	}

	@Override
	public final String getResultName() {
		return "OrderPlaceResult";
	}
}
