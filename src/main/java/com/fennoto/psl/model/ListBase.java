/*
 * Abstract serializable base of the list beans that adds nothing to BaseBean's code field.
 */
package com.fennoto.psl.model;

public abstract class ListBase extends BaseBean {
	private static final long serialVersionUID = 1L;
}
