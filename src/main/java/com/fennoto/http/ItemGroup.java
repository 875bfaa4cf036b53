/*
 * Serializable group record under BaseEntry that keeps a mutable list of Item children, starting
 * empty.
 */
package com.fennoto.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class ItemGroup extends BaseEntry implements Serializable {
    private static final long serialVersionUID = 1;
    public List<Item> children = new ArrayList<>();
}
