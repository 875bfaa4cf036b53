/*
 * Data holder for one held stock position. Quantities, prices and profit are public Strings that
 * callers parse. priceDecimals is the only numeric field and defaults to 3 when nothing sets it.
 */
package com.fennoto.psl.model;

/**
 * 持仓股票; market 为市场代码 (HKG/CNY)。
 */
public final class HoldingItem extends BaseBean {
    private static final long serialVersionUID = 1L;
    public String stockCode;
    public String stockName;
    public String market;
    public String price;
    public String marketValue;
    public String quantity;
    public String heldQty;
    public String depositQty;
    public String orderQty;
    public String buyQty;
    public String sellQty;
    /** 现价的小数位, 同交易屏幕的 decimalDigits */
    public int priceDecimals = 3;
    public String profitLoss;
    public String frozenQuantity;
    public String pendingQuantity;
}
