/*
 * Bean of client account fields, all of them strings. toString writes each field after its label
 * and separates the fields with semicolons. For example, msid "1" and cucd "2" give output that
 * begins "msid:1;cucd2", and a null field prints as "null".
 */
package com.fennoto.psl.model;

public final class ClientAccount extends BaseBean {
	public String msid;
	public String cucd;
	public String name;
	public String trpo;
	public String nssc;
	public String altf;
	public String jsid;
	public String trac;
	public String marketAccount;
	public String marketAccountType;

	@Override
	public final String toString() {
		return "msid:" + this.msid + ";cucd" + this.cucd + ";name" + this.name + ";trpo" + this.trpo + ";nssc" + this.nssc
				+ ";altf" + this.altf + ";jsid" + this.jsid + ";trac" + this.trac + ";marketAccount" + this.marketAccount
				+ ";marketAccounttype" + this.marketAccountType;
	}
}
