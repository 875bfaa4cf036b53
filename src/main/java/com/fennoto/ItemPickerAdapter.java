/*
 * Backs the ItemPickerPopup list with the popup's items, using the platform single-choice row
 * layout. A row is checked when its position equals popup.selectedIndex, which ItemClickListener
 * updates on a tap.
 */
package com.fennoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.fennoto.psl.model.AccountItem;

/** Rows of ItemPickerPopup: one account each, the selected one checked. */
final class ItemPickerAdapter extends BaseAdapter {
    final ItemPickerPopup popup;

    ItemPickerAdapter(ItemPickerPopup popup) {
        this.popup = popup;
    }

    public int getCount() {
        return popup.items.size();
    }

    public Object getItem(int position) {
        return popup.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: only a null convertView is inflated, otherwise its text and check
        // state are overwritten.
        if (convertView == null) {
            convertView = popup.inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        AccountItem item = popup.items.get(position);
        CheckedTextView text = (CheckedTextView) convertView;
        // With code A1 and name Main the row reads "A1 Main"; a null name shows only the code.
        text.setText(item.accountName != null ? item.accountCode + " " + item.accountName : item.accountCode);
        text.setChecked(position == popup.selectedIndex);
        return convertView;
    }
}
