/*
 * Queries detail for one stock into activity.stockList, then always sends message 1 to
 * resultHandler. The code sent is the market flag from the activity's exchangeCode followed by the
 * stock code.
 */
package com.fennoto.psl;

// 查询股票详情
final class StockDetailThread extends Thread {
	final PSLMainActivity activity;
	private final String stockCode;

	StockDetailThread(PSLMainActivity activity, String stockCode) {
		super();
		this.activity = activity;
		this.stockCode = stockCode;
	}

	public final void run() {
		super.run();

		try {
			// 拼接查询股票代码
			PSLMainActivity owner = this.activity;
			StringBuilder builder = new StringBuilder(String.valueOf(
					PSLMainActivity.toMarketFlag(this.activity.exchangeCode)));
			builder.append(this.stockCode);
			String fullCode = builder.toString();
			this.activity.stockList = PSLMainActivity.mQueryDataMgr
					.queryStockDetail(fullCode, "1");
		} catch (Exception e) {
			// A failed query leaves stockList as it was.
			e.printStackTrace();
		} finally {
			this.activity.resultHandler.sendEmptyMessage(1);
		}
	}
}
