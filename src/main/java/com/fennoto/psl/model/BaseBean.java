/*
 * Serializable root of the model beans, which gives each subclass a public code field.
 */
package com.fennoto.psl.model;

import java.io.Serializable;

public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
}
