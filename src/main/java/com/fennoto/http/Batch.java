/*
 * Serializable public container that pairs a title with a mutable list of Account records, and the
 * list starts empty.
 */
package com.fennoto.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Batch implements Serializable {
    private static final long serialVersionUID = 1;
    public List<Account> items = new ArrayList<>();
    public String title;

    public Batch() {
    }
}
