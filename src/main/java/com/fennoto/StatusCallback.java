/*
 * Called on the UI thread after onRefresh when the result is null or empty.
 */
package com.fennoto;

/** QuotePopup: the quote could not be fetched. */
public interface StatusCallback {
    void onStatusChanged();
}
