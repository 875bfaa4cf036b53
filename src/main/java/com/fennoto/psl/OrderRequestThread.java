/*
 * Runs the order fee preview off the UI thread. The constructor only captures the order fields and
 * display values. run makes the blocking previewOrder call on the activity's loginInfo, then posts
 * OrderDialogRunnable to the UI thread with the returned DetailInfo. The thread must be started,
 * not run directly, or the network call would block the UI.
 */
package com.fennoto.psl;

import com.fennoto.TradeState;
import com.fennoto.psl.model.DetailInfo;

/**
 * Asks the session for the order preview (fees), then shows the confirm dialog on the UI thread
 * through OrderDialogRunnable.
 */
final class OrderRequestThread extends Thread {
    final PSLMainActivity activity;
    private final String orderId, action, side, code, price, priceType, quantity, stockName, amountText;
    private final int width, height;

    OrderRequestThread(PSLMainActivity activity, String orderId, String action, String side, String code,
            String price, String priceType, String quantity, int width, int height, String stockName,
            String amountText) {
        this.activity = activity;
        this.orderId = orderId;
        this.action = action;
        this.side = side;
        this.code = code;
        this.price = price;
        this.priceType = priceType;
        this.quantity = quantity;
        this.width = width;
        this.height = height;
        this.stockName = stockName;
        this.amountText = amountText;
    }

    @Override
    public void run() {
        DetailInfo detail = activity.loginInfo.previewOrder(orderId, action, side, code, price, priceType, quantity);
        // TradeState.sessionId is read here, after the preview returns, not when the thread was
        // built.
        activity.runOnUiThread(new OrderDialogRunnable(this, width, height, stockName, TradeState.sessionId, price,
                priceType, code, quantity, detail));
    }
}
