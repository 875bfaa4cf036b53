/*
 * Handles a tap on a picker row: stores the position and its AccountItem on the popup, closes the
 * window, then notifies the listener.
 */
package com.fennoto;

import android.view.View;
import android.widget.AdapterView;

/** ItemPickerPopup: a row picked is reported to the listener and the picker closes. */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final ItemPickerPopup popup;

    ItemClickListener(ItemPickerPopup popup) {
        this.popup = popup;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.selectedIndex = position;
        popup.selectedItem = popup.items.get(position);
        popup.popup.dismiss();
        // The listener receives the same index and item that were just stored on the popup.
        popup.listener.onAccountSelected(position, popup.selectedItem);
    }
}
