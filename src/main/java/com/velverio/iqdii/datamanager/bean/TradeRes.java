/*
 * Shared code and msg fields, which XmlDataParser fills for every reply type because fill also
 * sees inherited public fields.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件应答的基类: code "0" 为成功, 否则 msg 是错误说明 (XmlDataParser 填入)
 */
public class TradeRes {
    public String code;
    public String msg;
}
