/*
 * Called on the thread that runs show(), just before the background query starts.
 */
package com.fennoto;

/** QuotePopup: a quote reload has started. */
public interface ReloadCallback {
    void onReload();
}
