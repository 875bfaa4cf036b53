/*
 * Broker record for FinalDb with an int id, and setters for the code and the simplified and
 * traditional Chinese names.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 券商(FinalDb 保存): 代号, 简体名, 繁体名
 */
public class ServiceBean {
    private int id;
    private String key;
    private String chs;
    private String cht;

    public void setKey(String key) {
        this.key = key;
    }

    public void setChs(String chs) {
        this.chs = chs;
    }

    public void setCht(String cht) {
        this.cht = cht;
    }
}
