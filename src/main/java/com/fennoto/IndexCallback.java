/*
 * position is the zero-based index into the popup's CashInfo list.
 */
package com.fennoto;

/** Callback of StockSearchPopup: the position picked in its list. */
public interface IndexCallback {
    void onItemSelected(int position);
}
