/*
 * List adapter that draws holding rows from activity.stockQueryResult.entries, reading that list
 * on every call, so its positions match those the holdings click listener uses. Each row is
 * inflated once, its eleven views kept in a StockViewHolder tag and refilled on reuse. After
 * filling, the row's horizontally scrolling part is moved to the header's scroll offset so every
 * row's columns line up with the header.
 */
package com.fennoto.psl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.socket.NumberUtil;
import com.fennoto.StatusTextHelper;
import com.fennoto.TradeState;
import com.fennoto.psl.model.HoldingItem;

//持仓列表
final class StockListAdapter extends BaseAdapter {
	final PSLMainActivity activity;

	public StockListAdapter(PSLMainActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Returns null when there is no result, the list is empty or the entry is null; otherwise
	 * position must lie within the list.
	 */
	private HoldingItem getStockAt(int position) {
		return (activity.stockQueryResult == null || activity.stockQueryResult.entries.size() <= 0
				|| activity.stockQueryResult.entries.get(position) == null) ? null
				: activity.stockQueryResult.entries.get(position);
	}

	/**
	 * A null result gives zero rows.
	 */
	public final int getCount() {
		return activity.stockQueryResult != null ? activity.stockQueryResult.entries
				.size() : 0;
	}

	public final Object getItem(int position) {
		return this.getStockAt(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		StockViewHolder holder;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.stock_list_item, (ViewGroup) null);
			holder = new StockViewHolder(this);
			holder.nameView = convertView.findViewById(R.id.qlist_col_1);
			holder.codeView = convertView.findViewById(R.id.qlist_col1_1);
			holder.marketIcon = convertView.findViewById(R.id.qlist_col1_2);
			holder.changeView = convertView.findViewById(R.id.qlist_col_2);
			holder.changePctView = convertView.findViewById(R.id.qlist_col_3);
			holder.volumeView = convertView.findViewById(R.id.qlist_col_4);
			holder.turnoverView = convertView.findViewById(R.id.qlist_col_5);
			holder.highView = convertView.findViewById(R.id.qlist_col_6);
			holder.lowView = convertView.findViewById(R.id.qlist_col_7);
			holder.openView = convertView.findViewById(R.id.qlist_col_8);
			holder.prevCloseView = convertView.findViewById(R.id.qlist_col_9);
			convertView.setTag(holder);
		} else {
			holder = (StockViewHolder) convertView.getTag();
		}

		HoldingItem item = this.getStockAt(position);
		if (item != null) {
			// A null or empty name falls back to the raw stock code.
			holder.nameView
					.setText(item.stockName != null && !"".equals(item.stockName) ? item.stockName
							: item.stockCode);
			// The code text is normalized with the market, and the market icon is set from the
			// same market value.
			holder.codeView.setText(TradeState.normalizeStockCode(
					item.stockCode, item.market));
			PSLMainActivity.mGcUtil.handleMaketCodeGKS(holder.marketIcon,
					item.market);
			// The holder field names do not match the content. In order, the columns show market
			// name, held, available, price, market value, profit or loss, frozen and pending.
			holder.changeView
					.setText(StatusTextHelper.getMarketName(activity.res, item.market, item.market));
			holder.changePctView.setText(NumberUtil.volumeFormat(
					item.heldQty, GlobalUtil.language, true));
			holder.volumeView.setText(NumberUtil.volumeFormat(
					item.quantity, GlobalUtil.language, true));

			// A price that is null, empty or not numeric shows as 0 with priceDecimals digits.
			double price = 0.0;
			try {
				price = Double.parseDouble(item.price);
			} catch (Exception e) {
			}

			holder.turnoverView.setText(NumberUtil.decimalFormat(price, item.priceDecimals));

			holder.highView.setText(NumberUtil.volumeFormat(
					item.marketValue, GlobalUtil.language, true));
			holder.lowView.setText(NumberUtil.volumeFormat(
					item.profitLoss, GlobalUtil.language, true));
			holder.openView.setText(NumberUtil.volumeFormat(
					item.frozenQuantity, GlobalUtil.language, true));
			holder.prevCloseView.setText(NumberUtil.volumeFormat(
					item.pendingQuantity, GlobalUtil.language, true));
		}

		// This runs even when the item is null, so a recycled row never keeps another row's scroll
		// offset.
		ViewGroup row = (ViewGroup) convertView;
		// Child 1 of the inflated row is taken as the horizontally scrolling part.
		View scrollPart = row.getChildAt(1);
		int headScrollX = activity.quoteListView.getHeadScrollX();
		// Only rows out of step are moved: with the header at 240 and a reused row at 0, the row
		// is scrolled to (240, 0).
		if (scrollPart.getScrollX() != headScrollX) {
			scrollPart.scrollTo(activity.quoteListView.getHeadScrollX(), 0);
		}

		return convertView;
	}
}
