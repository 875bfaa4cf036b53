/*
 * Process-wide static trading state: name lookup maps, page index, session credentials and account
 * fields. Other classes read and write these fields directly, and logout clears the credential
 * fields.
 */
package com.fennoto;

import com.fennoto.psl.model.CashInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TradeState {
    public static HashMap<String, String> symbolNames = new HashMap<String, String>();
    public static HashMap<String, String> codeNames = new HashMap<String, String>();
    public static int pageIndex = 0;
    public static String userId = null;
    public static boolean loggedIn = true;
    public static String sessionId = null;
    public static String token = null;
    public static String serverAddress = null;
    public static int accountType;
    public static String accountNo;
    public static List<CashInfo> entities = new ArrayList<CashInfo>();

    public static String normalizeStockCode(String stockCode, String currency) {
        if (stockCode == null) {
            // A null code is returned as is, before currency is read.
            return stockCode;
        }
        if (currency.equals("HKG")) {
            stockCode = stockCode.replace("HK.", "");
            // HKG codes lose every "HK." and are left-padded with zeros to five characters, so
            // "HK.700" becomes "00700"; codes already five or more characters long keep their
            // length.
            int leadingZero = 5 - stockCode.length();

            for (int i = 0; i < leadingZero; i++) {
                stockCode = "0" + stockCode;
            }
        } else if (currency.equals("CNY")) {
            stockCode = stockCode.replace("CNY.", "");
        }
        return stockCode;
    }
}
