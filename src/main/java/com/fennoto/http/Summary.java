/*
 * Public record of three strings, code, name and value, on top of BaseRecord.
 */
package com.fennoto.http;

import com.fennoto.core.BaseRecord;

public final class Summary extends BaseRecord {
    private static final long serialVersionUID = 1;
    public String code;
    public String name;
    public String value;
}
