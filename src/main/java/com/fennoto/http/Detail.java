/*
 * Serializable record of one row of string fields, where getTotal turns the two amount strings
 * into one summed long; QueryGroup keeps a list of these rows.
 */
package com.fennoto.http;

import java.io.Serializable;

final class Detail implements Serializable {
    private static final long serialVersionUID = 1;
    public String account;
    public String amountA;
    public String amountB;
    public String code;
    public String date;
    public String market;
    public String memo;
    public String seq;
    public String side;
    public String status;
    public String time;

    public Detail() {
    }

    /** Sum of both amounts; empty or missing amounts count as zero, unparsable ones give 0. */
    public final long getTotal() {
        long total = 0;
        try {
            // amountB is parsed first, so a bad amountB returns 0 before amountA is looked at; a
            // null or empty value is replaced by "0" before parsing.
            long amountBValue = Long.parseLong((this.amountB == null || "".equals(this.amountB)) ? "0" : this.amountB);
            if (!(this.amountA == null || "".equals(this.amountA))) {
                total = Long.parseLong(this.amountA);
            }
            // Example: amountA "5" and amountB "" give 5 + 0 = 5; a sum beyond Long.MAX_VALUE
            // wraps around silently.
            return total + amountBValue;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
