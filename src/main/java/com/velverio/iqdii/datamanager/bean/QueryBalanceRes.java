/*
 * Balance reply. balanceList holds one Balance per Row, or is null if parsing fails.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.List;

/**
 * 资金应答: 每个币种一行
 */
public class QueryBalanceRes extends TradeRes {
    public List<Balance> balanceList;

    public List<Balance> getBalanceList() {
        return balanceList;
    }
}
