/*
 * index is the row position, and item is items.get(index) from the popup.
 */
package com.fennoto;

import com.fennoto.psl.model.AccountItem;

/** ItemPickerPopup: the account picked at index. */
public interface ItemSelectListener {
    void onAccountSelected(int index, AccountItem item);
}
