/*
 * Applies one plus or minus step to the owning PriceQuantityView's text field for each message
 * whose data carries a button id. In mode 0 it moves the price by the increment that
 * TraderHelpUtil.getPriceUpDiff returns for the current price, formatting with 3 as the digit
 * argument. In mode 1 it snaps the quantity down to a multiple of lotSize and moves it by one lot.
 * Minus results below zero become 0, and the cursor is placed at the end of the new text.
 */
package com.fennoto;

import android.os.Handler;
import android.os.Message;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.socket.NumberUtil;

import java.math.BigDecimal;

final class StepHandler extends Handler {
    final PriceQuantityView owner;

    StepHandler(PriceQuantityView priceQuantityView) {
        super();
        this.owner = priceQuantityView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Ids other than the two buttons fall through the switch and change nothing.
        int id = msg.getData().getInt("id");
        switch (id) {
            case R.id.btn_plus: {

                String str = null;
                if (owner.mode == 0) {
                    // The increment depends on the current price. Both it and basePrice parse the
                    // same space-stripped text, with 0 passed as the second argument of
                    // NumberUtil.getDouble.
                    double priceUpDiff = TraderHelpUtil
                            .getPriceUpDiff(NumberUtil.getDouble(
                                    owner.input.getText().toString()
                                            .replaceAll(" ", "")
                                    , 0));

                    double basePrice = NumberUtil.getDouble(owner.input
                            .getText().toString().replaceAll(" ", ""), 0);

                    // Building from Double.toString avoids binary rounding noise: 0.1 plus 0.2
                    // gives 0.3 here, while plain double addition gives 0.30000000000000004.
                    BigDecimal a = new BigDecimal(Double.toString(basePrice));
                    BigDecimal b = new BigDecimal(Double.toString(priceUpDiff));
                    BigDecimal c = a.add(b);
                    c.setScale(3, BigDecimal.ROUND_HALF_UP);
                    double result = c.doubleValue();

                    str = TraderHelpUtil.decimalFormat(result, 3);
                } else {
                    if (owner.lotSize != 0) {
                        double quantity = NumberUtil.getDouble(owner.input
                                .getText().toString().replaceAll(" ", ""), 0);
                        double step = owner.lotSize;
                        int multiple = (int) step;
                        // Quantity 0 skips the rounding, so plus gives exactly one lot.
                        if (multiple != 0 && quantity != 0) {
                            // Integer division rounds down to a whole lot before stepping. With
                            // lotSize 100, text 250 becomes 200, so plus gives 300 and minus gives
                            // 100.
                            quantity = ((int) quantity) / multiple * step;
                        }

                        BigDecimal a = new BigDecimal(Double.toString(quantity));
                        BigDecimal b = new BigDecimal(Double.toString(step));
                        BigDecimal c = a.add(b);
                        c.setScale(3, BigDecimal.ROUND_HALF_UP);
                        double result = c.doubleValue();

                        str = TraderHelpUtil.decimalFormat(result, 0);
                    }
                }

                owner.input.setText(str);
                if (str!=null&&owner.input!=null) {
                    // Moves the cursor after the last character so further typing appends.
                    owner.input.setSelection(str.length());
                }
                break;
            }
            case R.id.btn_minus: {

                String str = null;

                if (owner.mode == 0) {
                    double priceUpDiff = TraderHelpUtil
                            .getPriceUpDiff(NumberUtil.getDouble(
                                    owner.input.getText().toString()
                                            .replaceAll(" ", "")
                                    , 0));

                    double basePrice = NumberUtil.getDouble(owner.input
                            .getText().toString().replaceAll(" ", ""), 0);

                    BigDecimal a = new BigDecimal(Double.toString(basePrice));
                    BigDecimal b = new BigDecimal(Double.toString(priceUpDiff));
                    BigDecimal c = a.subtract(b);
                    c.setScale(3, BigDecimal.ROUND_HALF_UP);
                    double result = c.doubleValue();
                    // Clamps to zero, so stepping down from a price smaller than the increment
                    // yields 0.
                    result = (result < 0) ? 0 : result;
                    str = TraderHelpUtil.decimalFormat(result, 3);

                } else {
                    if (owner.lotSize != 0) {

                        double quantity = NumberUtil.getDouble(owner.input
                                .getText().toString().replaceAll(" ", ""), 0);
                        double step = owner.lotSize;
                        int multiple = (int) step;
                        if (multiple != 0 && quantity != 0) {
                            quantity = ((int) quantity) / multiple * step;
                        }

                        BigDecimal a = new BigDecimal(Double.toString(quantity));
                        BigDecimal b = new BigDecimal(Double.toString(step));
                        BigDecimal c = a.subtract(b);
                        c.setScale(3, BigDecimal.ROUND_HALF_UP);
                        double result = c.doubleValue();
                        // Quantity is clamped too: with lotSize 100, text 50 rounds to 0, and
                        // minus gives 0 instead of -100.
                        result = (result < 0) ? 0 : result;
                        str = TraderHelpUtil.decimalFormat(result, 0);
                    }
                }
                owner.input.setText(str);
                if (str!=null&&owner.input!=null) {
                    owner.input.setSelection(str.length());
                }
                break;
            }
        }
    }
}
