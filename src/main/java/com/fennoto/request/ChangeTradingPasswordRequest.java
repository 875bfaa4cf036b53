/*
 * Holds a session token and the current and new trading passwords as three named Parameter
 * objects, and reports the method and result names for a trading-password change. getParameters
 * hands back these same objects in a fixed order, so a value set on a list element changes this
 * request.
 */
package com.fennoto.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Change Trading Password Request
 * 
 * 
 */
public final class ChangeTradingPasswordRequest extends ApiRequest {

	private Parameter sessionToken = new Parameter("SessionToken");
	private Parameter originalTradingPassword = new Parameter(
			"OrginalTradingPassword");
	private Parameter newTradingPassword = new Parameter("NewTradingPassword");

	/**
	 * Leaves all three values null until they are set.
	 */
	public ChangeTradingPasswordRequest() {
	}

	/**
	 * Construct a Change Trading Password Request object
	 * 
	 * @param sessionToken
	 *            session token
	 * @param originalTradingPassword
	 *            original trading password
	 * @param newTradingPassword
	 *            new trading password
	 */
	public ChangeTradingPasswordRequest(String sessionToken,
			String originalTradingPassword, String newTradingPassword) {
		this.sessionToken.setValue(sessionToken);
		this.originalTradingPassword.setValue(originalTradingPassword);
		this.newTradingPassword.setValue(newTradingPassword);
	}

	@Override
	public final List<Parameter> getParameters() {
		// A fresh list is built on each call, but its elements are the shared fields.
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(sessionToken);
		params.add(originalTradingPassword);
		params.add(newTradingPassword);
		return params;
	}

	@Override
	public final String getMethodName() {
		return "ChangeTradingPassword";
	}

	@Override
	public final String getResultName() {
		return "ChangeTradingPasswordResult";
	}
}
