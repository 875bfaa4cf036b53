/*
 * Dialog button callback that does nothing, so pressing the button only closes the dialog through
 * its default handling.
 */
package com.fennoto.psl;

import android.content.DialogInterface;

/**
 * Cancel button handler with no action; the dialog closes on its own.
 */
final class SellPriceCancelListener implements DialogInterface.OnClickListener {
    final PSLMainActivity activity;

    SellPriceCancelListener(PSLMainActivity host) {
        activity = host;
    }

    public final void onClick(DialogInterface dialog, int id) {
    }
}
