/*
 * Index callback that looks up the selected position in the shared TradeState.entities list and
 * passes that entity to PSLMainActivity.showCashInfo.
 */
package com.fennoto.psl;

import com.fennoto.IndexCallback;
import com.fennoto.TradeState;

//股票列表回调
final class StockListIndexCallback implements IndexCallback {
	final PSLMainActivity activity;

	StockListIndexCallback(PSLMainActivity activity) {
		this.activity = activity;
	}

	// 展示股票列表回调
	@Override
	public final void onItemSelected(int position) {
		PSLMainActivity.showCashInfo(activity,
				TradeState.entities.get(position));
	}
}
