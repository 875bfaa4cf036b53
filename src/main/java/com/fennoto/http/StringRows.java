/*
 * Record that keeps rows as string arrays; the rows list is null until something assigns it.
 */
package com.fennoto.http;

import com.fennoto.core.BaseRecord;

import java.io.Serializable;
import java.util.List;

final class StringRows extends BaseRecord implements Serializable {
    private static final long serialVersionUID = 1;
    public List<String[]> rows;

    StringRows() {
    }
}
