package com.fennoto.request;

import java.util.ArrayList;
import java.util.List;

/**
 * OrderAmend Request
 * 
 */
public final class OrderAmendRequest extends ApiRequest {

	private Parameter sessionToken = new Parameter("SessionToken");
	private Parameter accountNo = new Parameter("AccountNo");
	private Parameter tradingPassword = new Parameter("TradingPassword");
	private Parameter orderNo = new Parameter("OrderNo");
	/**
	 * Field and wire names differ here, so setParameter needs "PriceNew" and "QuantityNew", not
	 * the field names.
	 */
	private Parameter newPrice = new Parameter("PriceNew");
	private Parameter newQuantity = new Parameter("QuantityNew");
	private Parameter ipAddress = new Parameter("IP_Address");

	public OrderAmendRequest() {
	}

	/**
	 * Construct a Order Amend Request object
	 * 
	 * @param sessionToken
	 *            session token
	 * @param accountNo
	 *            account no
	 * @param tradingPassword
	 *            trading password
	 * @param orderNo
	 *            order no
	 * @param newPrice
	 *            new price
	 * @param newQuantity
	 *            new quantity
	 * @param ipAddress
	 *            ip address
	 */
	public OrderAmendRequest(String sessionToken, String accountNo,
			String tradingPassword, String orderNo, String newPrice,
			String newQuantity, String ipAddress) {
		// Values are stored exactly as given, including null; price and quantity remain text and
		// are not parsed here.
		this.sessionToken.setValue(sessionToken);
		this.accountNo.setValue(accountNo);
		this.tradingPassword.setValue(tradingPassword);
		this.orderNo.setValue(orderNo);
		this.newPrice.setValue(newPrice);
		this.newQuantity.setValue(newQuantity);
		this.ipAddress.setValue(ipAddress);
	}

	@Override
	public final List<Parameter> getParameters() {
		// Seven parameters, in the same order as the field declarations.
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(sessionToken);
		params.add(accountNo);
		params.add(tradingPassword);
		params.add(orderNo);
		params.add(newPrice);
		params.add(newQuantity);
		params.add(ipAddress);
		return params;
	}

	@Override
	public final String getMethodName() {
		return "OrderAmend";
	}

	@Override
	public final String getResultName() {
		return "OrderAmendResult";
	}
}
