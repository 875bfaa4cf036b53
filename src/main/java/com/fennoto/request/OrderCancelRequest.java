package com.fennoto.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Cancel Order Request
 * 
 */
public final class OrderCancelRequest extends ApiRequest {

	private Parameter sessionToken = new Parameter("SessionToken");
	private Parameter accountNo = new Parameter("AccountNo");
	private Parameter tradingPassword = new Parameter("TradingPassword");
	private Parameter orderNo = new Parameter("OrderNo");
	/**
	 * setParameter needs "IP_Address" with its underscore and capitals.
	 */
	private Parameter ipAddress = new Parameter("IP_Address");

	public OrderCancelRequest() {
	}

	/**
	 * Construct a Cancel Order Request object
	 * 
	 * @param sessionToken
	 *            session token
	 * @param accountNo
	 *            account no
	 * @param tradingPassword
	 *            trading password
	 * @param orderNo
	 *            order no
	 * @param ipAddress
	 *            ip address
	 */
	public OrderCancelRequest(String sessionToken, String accountNo,
			String tradingPassword, String orderNo, String ipAddress) {
		// Each argument is stored as passed, null included, with no checks on account or order
		// numbers.
		this.sessionToken.setValue(sessionToken);
		this.accountNo.setValue(accountNo);
		this.tradingPassword.setValue(tradingPassword);
		this.orderNo.setValue(orderNo);
		this.ipAddress.setValue(ipAddress);
	}

	@Override
	public final List<Parameter> getParameters() {
		// A fresh list on each call, but the elements are the request's live fields.
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(sessionToken);
		params.add(accountNo);
		params.add(tradingPassword);
		params.add(orderNo);
		params.add(ipAddress);
		return params;
	}

	@Override
	public final String getMethodName() {
		return "OrderCancel";
	}

	@Override
	public final String getResultName() {
		return "OrderCancelResult";
	}
}
