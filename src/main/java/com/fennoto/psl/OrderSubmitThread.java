/*
 * Sends one order request through loginInfo.submitOrder, picking modify, cancel or new order by
 * the activity's orderMode, stores the reply in activity.stockCode and then sends message 3 to
 * dataHandler. Modify and cancel act on selectedOrder's id; new orders pass an empty order id.
 */
package com.fennoto.psl;

//提交订单
final class OrderSubmitThread extends Thread {
	final PSLMainActivity activity;

	OrderSubmitThread(PSLMainActivity activity) {
		super();
		this.activity = activity;
	}

	public final void run() {
		try {

			String priceType = "";
			String side = "";
			// Cleared first, so a failed submit leaves stockCode empty instead of the previous
			// result.
			this.activity.stockCode = "";

			//获取股票代码
			String code = this.activity.modifyCodeEdit.getText().toString()
					.replaceAll(" ", "");
			// Code, volume and price start from the modify panel; a buy or sale order replaces all
			// three below. Spaces are stripped from each code, so "600 000" becomes "600000".
			String volume = this.activity.modifyVolumeInput.getInput();
			String price = this.activity.modifyPriceInput.getInput();
			// 处理数据
			if (this.activity.priceModeUpdate.equals(this.activity.orderMode)) {
				//修改委托单
				String pin = this.activity.modifyOrderType;
				side = this.activity.selectedOrder.side;

				// The second argument picks the action: "2" here, "3" for cancel and "1" for a new
				// order.
				this.activity.stockCode = this.activity.loginInfo.submitOrder(
						this.activity.selectedOrder.orderId, "2", side, code,
						price, pin, volume);
			} else if (this.activity.priceModeCancel
					.equals(this.activity.orderMode)) {
				//撤销委托单
				String pin = this.activity.modifyOrderType;
				this.activity.stockCode = this.activity.loginInfo.submitOrder(
						this.activity.selectedOrder.orderId, "3", "", code, price,
						pin, volume);
			} else {
				//新委托单
				if (this.activity.priceModeBuy.equals(this.activity.orderMode)) {
					//买入
					code = this.activity.buyCodeEdit.getText().toString()
							.replaceAll(" ", "");
					volume = this.activity.buyTwoPriceInput.getInput();
					price = this.activity.buyOnePriceInput.getInput();
					priceType = this.activity.buyPriceType;//市场委托类型
					// Buy sends side "1" and sale sends side "2", each with its own panel's price
					// type.
					side = "1";
				}
				else if (this.activity.priceModeSale.equals(this.activity.orderMode)) {
					//卖出
					code = this.activity.saleCodeEdit.getText().toString()
							.replaceAll(" ", "");
					volume = this.activity.saleTwoPriceInput.getInput();
					price = this.activity.saleOnePriceInput.getInput();
					priceType = this.activity.salePriceType;//市场委托类型
					side = "2";
				}

				this.activity.stockCode = this.activity.loginInfo.submitOrder("", "1",
						side, code, price, priceType, volume);
			}
			
			//消息传递
			this.activity.dataHandler.sendEmptyMessage(3);
		} catch (Exception e) {
			// A failed submit still sends message 3, with stockCode left empty, so the handler
			// shows that no reply came.
			e.printStackTrace();
			this.activity.dataHandler.sendEmptyMessage(3);
		}

	}
}
