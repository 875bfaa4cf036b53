/*
 * Plain record of four public string fields on top of BaseRecord; Batch collects these in its
 * items list.
 */
package com.fennoto.http;

import com.fennoto.core.BaseRecord;

final class Account extends BaseRecord {
    private static final long serialVersionUID = 6934832784651493492L;
    public String key;
    public String remark;
    public String title;
    public String url;
}
