/*
 * type is the StringPair at the tapped position of the popup's list.
 */
package com.fennoto;

/** PriceTypePopup: the price type picked for form formIndex (0 buy, 1 sell, 2 modify). */
public interface OnPriceTypeSelectListener {
    void onPriceTypeSelected(int formIndex, StringPair type);
}
