/*
 * Click listener for the modifiable-order list, where position indexes modifyOrders, the same list
 * OrderListAdapter draws from.
 */
package com.fennoto.psl;

import android.view.View;
import android.widget.AdapterView;

import com.fennoto.psl.model.TradeRecord;

//可改单委托点击监听器
final class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final PSLMainActivity activity;

	OrderItemClickListener(PSLMainActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedOrder = activity.modifyOrders.get(position);
		// The selection is stored before showOrderInfo and the stock info load run, and
		// modifyOrderVolume is taken from its channel field.
		activity.modifyOrderVolume = activity.selectedOrder.channel;
		PSLMainActivity.showOrderInfo(activity, activity.selectedOrder);
		PSLMainActivity.callLoadStockInfo(activity, activity.selectedOrder.stockCode);
	}
}
