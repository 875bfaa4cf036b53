/*
 * Called on the UI thread each time a quote query returns, even an empty one.
 */
package com.fennoto;

/** QuotePopup: the quote has been refreshed. */
public interface RefreshCallback {
    void onRefresh();
}
