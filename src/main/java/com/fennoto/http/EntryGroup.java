/*
 * Serializable group record under BaseEntry that keeps a mutable list of Entry objects, starting
 * empty.
 */
package com.fennoto.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class EntryGroup extends BaseEntry implements Serializable {
    private static final long serialVersionUID = 1;
    public List<Entry> entries = new ArrayList<>();

    EntryGroup() {
    }
}
