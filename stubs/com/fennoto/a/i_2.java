// 经纪商交易插件的替身 (stub): 插件支持的经纪商.
package com.fennoto.a;

public enum i_2 {
    Trader_TSCI, Trader_GTJ, Trader_GFS, Trader_CSS, Trader_TFS, Trader_PAS, Trader_GDS,
    Trader_CJS, Trader_HBF, Trader_CTS, Trader_ECG, Trader_IND, Trader_QLI, Trader_GKS
}
