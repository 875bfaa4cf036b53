package com.fennoto.psl;

import com.fennoto.psl.model.DetailInfo;

// 显示委托对话框
final class OrderDialogRunnable implements Runnable {
	final OrderRequestThread owner;
	private final int orderQty;
	private final int orderKind;
	private final String stockCode;
	private final String stockName;
	private final String priceText;
	private final String volumeText;
	private final String accountNo;
	private final String pin;
	private final DetailInfo callback;

	/**
	 * Every value the dialog shows is captured here, at construction.
	 */
	OrderDialogRunnable(OrderRequestThread owner, int orderQty, int orderKind, String stockCode, String stockName,
			String priceText, String volumeText, String accountNo, String pin, DetailInfo callback) {
		this.owner = owner;
		this.orderQty = orderQty;
		this.orderKind = orderKind;
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.priceText = priceText;
		this.volumeText = volumeText;
		this.accountNo = accountNo;
		this.pin = pin;
		this.callback = callback;
	}

	/**
	 * A new confirmation dialog is built on each run and kept in tradeData. orderMode is
	 * read at run time, not when this runnable was built.
	 */
	public final void run() {
		this.owner.activity.tradeData = new OrderConfirmDialog(this.owner.activity, this.orderQty,
				this.orderKind, this.stockCode, this.stockName, this.priceText,
				this.volumeText, this.accountNo, this.pin,
				this.owner.activity.orderMode, this.callback);
		this.owner.activity.tradeData.show();
	}
}
