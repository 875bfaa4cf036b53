/*
 * Describes an order-list call with four named parameters: session token, account number, a
 * self-only flag and a filter. getParameters returns them in that order as the same objects this
 * request holds.
 */
package com.fennoto.request;

import java.util.ArrayList;
import java.util.List;

/**
 * User GetOrderList Request 
 * 
 * 
 */
public final class GetOrderListRequest extends ApiRequest {

	private Parameter sessionToken = new Parameter("SessionToken");
	private Parameter accountNo = new Parameter("AccountNo");
	private Parameter showSelfAccountOnly = new Parameter("ShowSelfAccountOnly");
	private Parameter filter = new Parameter("filter");

	/**
	 * All four values stay null, so the flag is unset rather than "true".
	 */
	public GetOrderListRequest() {
	}

	/**
	 * Construct a GetOrderList Request object
	 * 
	 * @param sessionToken
	 *            the session token id
	 */
	public GetOrderListRequest(String sessionToken, String accountNo,
			String filter) {
		this.sessionToken.setValue(sessionToken);
		this.accountNo.setValue(accountNo);
		// Always the text "true" here, unlike the account-list request, which sends "false"; this
		// constructor gives no way to choose it.
		this.showSelfAccountOnly.setValue(new StringBuilder(String.valueOf(true)).toString());
		this.filter.setValue(filter);
	}

	@Override
	public final List<Parameter> getParameters() {
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(sessionToken);
		params.add(accountNo);
		params.add(showSelfAccountOnly);
		params.add(filter);
		return params;
	}

	@Override
	public final String getMethodName() {
		return "GetOrderList";
	}

	@Override
	public final String getResultName() {
		return "GetOrderListResult";
	}
}
