/*
 * Keeps the ten text views and one market icon of a holding row, found once per inflated row and
 * stored as its tag.
 */
package com.fennoto.psl;

import android.widget.ImageView;
import android.widget.TextView;

final class StockViewHolder {
	TextView nameView;
	TextView codeView;
	ImageView marketIcon;
	TextView changeView;
	TextView changePctView;
	TextView volumeView;
	TextView turnoverView;
	TextView highView;
	TextView lowView;
	TextView openView;
	TextView prevCloseView;
	final StockListAdapter adapter;

	StockViewHolder(StockListAdapter adapter) {
		this.adapter = adapter;
	}
}
