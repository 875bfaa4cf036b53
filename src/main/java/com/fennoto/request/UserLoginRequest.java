/*
 * Carries the login fields userID, password, IP address, system type and system version as named
 * Parameter objects, returned by getParameters in that order. getUserId and getPassword read two
 * of those values back.
 */
package com.fennoto.request;

import java.util.ArrayList;
import java.util.List;

/**
 * User Login Request
 * 
 * 
 */
public final class UserLoginRequest extends ApiRequest {

	private Parameter userId = new Parameter("userID");
	private Parameter password = new Parameter("password");
	private Parameter ipAddress = new Parameter("IP_Address");
	/**
	 * Preset to "TSCI_ANDROID" and not touched by either constructor, so a login built here keeps
	 * that type unless the Parameter itself is changed.
	 */
	private Parameter userSystemType = new Parameter("UserSystemType",
			"TSCI_ANDROID");
	private Parameter userSystemVersion = new Parameter("UserSystemVersion");

	/**
	 * Default Constructor
	 */
	public UserLoginRequest() {
	}

	/**
	 * Construct a User Login Request object
	 * 
	 * @param userId
	 *            user id
	 * @param password
	 *            password
	 * @param ipAddress
	 *            ip address
	 * @param userSystemVersion
	 *            user system version
	 */
	public UserLoginRequest(String userId, String password, String ipAddress,
			String userSystemVersion) {
		// The four arguments are stored as given; null is not rejected.
		this.userId.setValue(userId);
		this.password.setValue(password);
		this.ipAddress.setValue(ipAddress);
		this.userSystemVersion.setValue(userSystemVersion);
	}

	@Override
	public final List<Parameter> getParameters() {
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(userId);
		params.add(password);
		params.add(ipAddress);
		params.add(userSystemType);
		params.add(userSystemVersion);
		return params;
	}

	@Override
	public final String getMethodName() {
		return "UserLogin";
	}

	@Override
	public final String getResultName() {
		return "UserLoginResult";
	}

	/**
	 * Returns null when the default constructor was used and no value was set.
	 */
	public final String getUserId() {
		return this.userId.getValue();
	}

	public final String getPassword() {
		return this.password.getValue();
	}
}
