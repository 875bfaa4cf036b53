/*
 * Serializable holder of three public strings, key, label and value, with no behavior.
 */
package com.fennoto.http;

import java.io.Serializable;

final class NameTriple implements Serializable {
    private static final long serialVersionUID = 1;
    public String key;
    public String label;
    public String value;
}
