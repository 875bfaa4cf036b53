package com.fennoto.request;

import java.io.Serializable;
import java.util.List;

/**
 * The abstract class of service request.
 * 
 * 
 */
public abstract class AbstractServiceRequest extends BaseMessage implements
		Serializable {
	private static final long serialVersionUID = 1L;

	public AbstractServiceRequest() {
	}

	/**
	 * Get the service method name of the service request
	 * 
	 * @return method name
	 */
	public abstract String getMethodName();

	/**
	 * Get the service request parameters
	 * 
	 * @return the list of parameters
	 */
	protected abstract List<Parameter> getParameters();

	/**
	 * Set the parameter value with given name.
	 * 
	 * @param name
	 *            parameter name
	 * @param value
	 *            parameter value
	 */
	public final void setParameter(String name, String value) {
		// A null name, or a name no parameter carries, is ignored without any error.
		if (name != null) {
			// The update lasts only because subclasses return their own Parameter objects here,
			// not copies.
			List<Parameter> parameters = getParameters();
			if (parameters != null) {
				// Loop for finding the key
				for (int i = 0; i < parameters.size(); i++) {
					Parameter parameter = parameters.get(i);
					// Exact, case-sensitive match; only the first parameter with that name is
					// updated.
					if (name.equals(parameter.getName())) {
						parameter.setValue(value);
						break;
					}
				}
			}
		}
	}
}
