/*
 * Keeps an order row's three text views, found once and stored as the row tag.
 */
package com.fennoto.psl;

import android.widget.TextView;

final class OrderViewHolder {
	TextView nameView;
	TextView statusView;
	TextView quantityView;
	final OrderListAdapter adapter;

	OrderViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
