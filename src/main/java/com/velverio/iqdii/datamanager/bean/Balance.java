/*
 * One currency's cash balance as text, filled from one Row by XmlDataParser.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 一个币种的资金
 */
public class Balance {
    public String currency;
    public String cash;
}
