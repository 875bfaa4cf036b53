package com.velverio.iqdii.datamanager.bean;

/**
 * 修改密码应答
 */
public class ChangeLoginPasswordRes extends TradeRes {
}
