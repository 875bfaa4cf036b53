/*
 * Data holder for one currency's funds; every amount is a public String, so callers must parse it
 * before doing arithmetic.
 */
package com.fennoto.psl.model;

/**
 * 一种货币的资金信息; code 为结果码 ("1" 成功)。
 */
public final class CashInfo extends BaseBean {
    /**
     * Kept at 1L; serialized forms stay compatible only while this value is unchanged.
     */
    private static final long serialVersionUID = 1L;
    public String currency;
    public String bscAmount;
    public String availableBalance;
    public String cashAmount;
    public String totalAmount;
    public String accruedInterest;
    public String unsettledAmount;
    public String balance;
    public String exchangeRate;
    public String totalAssets;
    public String marketValue;
}
