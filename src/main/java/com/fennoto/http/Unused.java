/*
 * Declares an empty public final class with no fields or methods.
 */
package com.fennoto.http;

public final class Unused {
}
