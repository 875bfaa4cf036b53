/*
 * Closes the ItemPickerPopup's window when cancel is tapped; no index or item is stored and the
 * listener is not called.
 */
package com.fennoto;

import android.view.View;

/** ItemPickerPopup: the cancel button closes the picker. */
final class CancelClickListener implements View.OnClickListener {
    final ItemPickerPopup popup;

    CancelClickListener(ItemPickerPopup popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        popup.popup.dismiss();
    }
}
