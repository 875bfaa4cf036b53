/*
 * Describes a holdings query carrying a session token, an account number and a stock code as named
 * Parameter objects, returned by getParameters in that order.
 */
package com.fennoto.request;

import java.util.ArrayList;
import java.util.List;

/**
 * GetUserHoldingStock Request
 * 
 * 
 */
public final class GetUserHoldingStockRequest extends ApiRequest {

	private Parameter sessionToken = new Parameter("SessionToken");
	private Parameter accountNo = new Parameter("AccountNo");
	/**
	 * The name is kept exactly as written, with a lowercase first letter, unlike the other
	 * parameters in this class.
	 */
	private Parameter stockCode = new Parameter("stockCode");

	/**
	 * Leaves all three values null.
	 */
	public GetUserHoldingStockRequest() {
	}

	/**
	 * Construct a Get User Holding Stock Request object
	 * 
	 * @param sessionToken
	 *            session token
	 * @param accountNo
	 *            Account No.
	 * @param stockCode
	 *            Stock code.
	 */
	public GetUserHoldingStockRequest(String sessionToken, String accountNo,
			String stockCode) {
		this.sessionToken.setValue(sessionToken);
		this.accountNo.setValue(accountNo);
		this.stockCode.setValue(stockCode);
	}

	@Override
	public final List<Parameter> getParameters() {
		// Builds a new list per call; the add order fixes the order in which the parameters are
		// reported.
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(sessionToken);
		params.add(accountNo);
		params.add(stockCode);
		return params;
	}

	@Override
	public final String getMethodName() {
		return "GetUserHoldingStock";
	}

	@Override
	public final String getResultName() {
		return "GetUserHoldingStockResult";
	}
}
