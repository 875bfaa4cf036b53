package com.fennoto.request;

import java.io.Serializable;

/**
 * A named request parameter.
 * 
 */
public final class Parameter implements Serializable {

	private static final long serialVersionUID = 1L;
	private String value;
	private String name;

	/**
	 * Constructor
	 */
	public Parameter(String name) {
		// The value stays null until setValue is called.
		this.name = name;
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            parameter name
	 * @param value
	 *            parameter value
	 */
	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	/**
	 * Get parameter name
	 * 
	 * @return parameter name
	 */
	public final String getName() {
		return name;
	}

	@Override
	public final String toString() {
		// Returns the bare value, so this is null for a parameter that was never set.
		return value;
	}

}
