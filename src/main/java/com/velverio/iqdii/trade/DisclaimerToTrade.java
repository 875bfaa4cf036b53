package com.velverio.iqdii.trade;

/**
 * 交易免责声明(占位, 只为编译)
 */
public class DisclaimerToTrade extends com.velverio.iqdii.comm.BaseActivity {}
