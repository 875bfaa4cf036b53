/*
 * Dialog button listener for the login activity that takes no action when clicked; it only holds a
 * reference to its host.
 */
package com.fennoto.psl;

import android.content.DialogInterface;

final class EmptyLoginDialogListener implements
        DialogInterface.OnClickListener {
    final PSLLoginMainActivity activity;

    EmptyLoginDialogListener(PSLLoginMainActivity host) {
        activity = host;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
    }
}
