/*
 * Serializable bean that pairs an account code with its name, alongside the code field every bean
 * inherits.
 */
package com.fennoto.psl.model;

public final class AccountItem extends BaseBean {
	public String accountCode;
	public String accountName;
}
