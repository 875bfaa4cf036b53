/*
 * Every click, whatever its button id, calls submitOrder, which runs directly on the thread
 * delivering the click.
 */
package com.fennoto.psl;

import android.content.DialogInterface;

/**
 * Confirm button handler; it calls submitOrder on the activity.
 */
final class BuyPriceConfirmListener implements DialogInterface.OnClickListener {
    final PSLMainActivity activity;

    BuyPriceConfirmListener(PSLMainActivity host) {
        activity = host;
    }

    public final void onClick(DialogInterface dialog, int id) {
        activity.submitOrder();
    }
}
