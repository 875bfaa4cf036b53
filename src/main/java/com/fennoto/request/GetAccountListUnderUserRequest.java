/*
 * Describes a call that lists accounts under a user, carrying a session token and a self-only flag
 * as named Parameter objects that getParameters returns in that order.
 */
package com.fennoto.request;

import java.util.ArrayList;
import java.util.List;

/**
 * User GetAccountListUnderUser Request
 * 
 * 
 */
public final class GetAccountListUnderUserRequest extends ApiRequest {

	private Parameter sessionToken = new Parameter("SessionToken");
	private Parameter showSelfAccountOnly = new Parameter(
			"ShowSelfAccountOnly");

	/**
	 * Both values stay null here, including the flag.
	 */
	public GetAccountListUnderUserRequest() {
	}

	/**
	 * Construct a GetAccountListUnderUser Request object
	 * 
	 * @param sessionToken
	 *            the session token id
	 */
	public GetAccountListUnderUserRequest(String sessionToken) {
		this.sessionToken.setValue(sessionToken);
		// Sets the flag to the text "false"; the builder only wraps String.valueOf and adds
		// nothing.
		this.showSelfAccountOnly.setValue(new StringBuilder(String.valueOf(false)).toString());
	}

	@Override
	public final List<Parameter> getParameters() {
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(sessionToken);
		params.add(showSelfAccountOnly);
		return params;
	}

	@Override
	public final String getMethodName() {
		return "GetAccountListUnderUser";
	}

	@Override
	public final String getResultName() {
		return "GetAccountListUnderUserResult";
	}
}
