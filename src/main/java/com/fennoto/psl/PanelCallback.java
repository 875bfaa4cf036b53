/*
 * Receives a price string for one of the two trade panels. Index 0 fills the buy price and buy
 * amount, index 1 the sell price and sell amount; any other index is ignored. calcAmount runs
 * after the price text has been set.
 */
package com.fennoto.psl;

import com.fennoto.StringCallback;

final class PanelCallback implements StringCallback {
    private final int panelIndex;
    final PSLMainActivity activity;

    PanelCallback(PSLMainActivity host, int position) {
        activity = host;
        panelIndex = position;
    }

    @Override
	public final void onResult(String result) {
        if (panelIndex == 0) {
            activity.buyOnePriceInput.setText(result);
            activity.buyAmountText.setText("" + activity.calcAmount());
        } else if (panelIndex == 1) {
            activity.saleOnePriceInput.setText(result);
            activity.saleAmountText.setText("" + activity.calcAmount());
        }
    }
}
