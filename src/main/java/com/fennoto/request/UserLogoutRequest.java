package com.fennoto.request;

import java.util.ArrayList;
import java.util.List;

/**
 * User Logout Request
 * 
 * 
 */
public final class UserLogoutRequest extends ApiRequest {

	private Parameter sessionToken = new Parameter("SessionToken");
	/**
	 * The preset survives only with the default constructor; the two-argument constructor replaces
	 * it, even with null.
	 */
	private Parameter ipAddress = new Parameter("IP_Address", "192.168.2.200");

	/**
	 * Default Constructor
	 */
	public UserLogoutRequest() {
	}

	/**
	 * Construct a User Logout Request object
	 * 
	 * @param sessionToken
	 *            session token
	 * @param ipAddress
	 *            ip address
	 */
	public UserLogoutRequest(String sessionToken, String ipAddress) {
		this.sessionToken.setValue(sessionToken);
		this.ipAddress.setValue(ipAddress);
	}

	@Override
	public final List<Parameter> getParameters() {
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(sessionToken);
		params.add(ipAddress);
		return params;
	}

	@Override
	public final String getMethodName() {
		return "UserLogout";
	}

	@Override
	public final String getResultName() {
		return "UserLogoutResult";
	}
}
