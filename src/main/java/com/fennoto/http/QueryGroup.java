/*
 * Serializable group record under BaseEntry that keeps a mutable list of Detail rows, starting
 * empty.
 */
package com.fennoto.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class QueryGroup extends BaseEntry implements Serializable {
    private static final long serialVersionUID = 1;
    public List<Detail> groups = new ArrayList<>();

    QueryGroup() {
    }
}
