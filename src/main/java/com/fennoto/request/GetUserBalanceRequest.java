/*
 * Describes a balance query for one account in one currency, keeping session token, account number
 * and currency code as named Parameter objects that getParameters returns in that order.
 */
package com.fennoto.request;

import java.util.ArrayList;
import java.util.List;

/**
 * GetUserBalance Request 
 * 
 * 
 */
public final class GetUserBalanceRequest extends ApiRequest {

	private Parameter sessionToken = new Parameter("SessionToken");
	private Parameter accountNo = new Parameter("AccountNo");
	private Parameter currencyCode = new Parameter("CurrencyCode");

	/**
	 * Leaves all three values null.
	 */
	public GetUserBalanceRequest() {
	}

	/**
	 * Construct a GetUserBalanceRequest Request object
	 * 
	 * @param sessionToken
	 *            the session token id
	 */
	public GetUserBalanceRequest(String sessionToken, String accountNo, String currencyCode) {
		// Each argument is stored as given, null included; nothing is checked here.
		this.sessionToken.setValue(sessionToken);
		this.accountNo.setValue(accountNo);
		this.currencyCode.setValue(currencyCode);
	}

	@Override
	public final List<Parameter> getParameters() {
		// The list is new per call; its elements are the fields themselves.
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(sessionToken);
		params.add(accountNo);
		params.add(currencyCode);
		return params;
	}

	@Override
	public final String getMethodName() {
		return "GetUserBalance";
	}

	@Override
	public final String getResultName() {
		return "GetUserBalanceResult";
	}
}
