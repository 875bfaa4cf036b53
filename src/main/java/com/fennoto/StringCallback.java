/*
 * result is the displayed text of the tapped bid or ask button.
 */
package com.fennoto;

/** QuotePopup: the price picked in the quote. */
public interface StringCallback {
    void onResult(String result);
}
