package com.fennoto.psl;

import android.view.View;
import android.widget.AdapterView;

import com.fennoto.psl.model.HoldingItem;

//持仓列表点击事件
final class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final PSLMainActivity activity;

	AccountItemClickListener(PSLMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Position indexes stockQueryResult.entries. The view moves to page 1 in sale mode, and
	 * orderMode is set before onStockPicked runs.
	 */
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.pager.setCurrentItem(1);
		activity.saleRadio.setChecked(true);
		HoldingItem item = activity.stockQueryResult.entries.get(position);
		activity.buyFormPanel.setVisibility(View.GONE);
		activity.buyTabPanel.setVisibility(View.VISIBLE);
		activity.modifyPanel.setVisibility(View.GONE);
		activity.orderMode = activity.priceModeSale;
		activity.onStockPicked(item);
	}
}
