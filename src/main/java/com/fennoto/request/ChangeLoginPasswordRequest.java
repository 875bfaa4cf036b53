package com.fennoto.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Change Login Password Request
 * 
 */
public final class ChangeLoginPasswordRequest extends ApiRequest {

	/**
	 * Names are matched exactly by setParameter, so this spelling, not the field name, is what
	 * callers must pass.
	 */
	private Parameter sessionToken = new Parameter("SessionToken");
	private Parameter originalPassword = new Parameter("OrginalLoginPassword");
	private Parameter newPassword = new Parameter("NewLoginPassword");

	/**
	 * Leaves every value null until it is filled through setParameter with the names above.
	 */
	public ChangeLoginPasswordRequest() {
	}

	/**
	 * Construct a Change Login Password Request object
	 * 
	 * @param sessionToken
	 *            session token
	 * @param originalPassword
	 *            original login password
	 * @param newPassword
	 *            new login password
	 */
	public ChangeLoginPasswordRequest(String sessionToken,
			String originalPassword, String newPassword) {
		this.sessionToken.setValue(sessionToken);
		this.originalPassword.setValue(originalPassword);
		this.newPassword.setValue(newPassword);
	}

	@Override
	public final List<Parameter> getParameters() {
		// A new list on each call, but it holds the live fields, which is what lets setParameter
		// change their values.
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(sessionToken);
		params.add(originalPassword);
		params.add(newPassword);
		return params;
	}

	@Override
	public final String getMethodName() {
		return "ChangeLoginPassword";
	}

	@Override
	public final String getResultName() {
		return "ChangeLoginPasswordResult";
	}
}
