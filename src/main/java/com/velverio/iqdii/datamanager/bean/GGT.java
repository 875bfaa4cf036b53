/*
 * Market-data service package that Gson parses from the price server. pt is the package type and
 * pkgs lists the packages it contains. The fields have only getters, so Gson fills them by
 * reflection.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 行情服务包: 类型 pt ("0", "1", "2") 与所含的包
 */
public class GGT {
    private String pt;
    private ArrayList<MarketPackage> pkgs;

    public String getPt() {
        return pt;
    }

    public ArrayList<MarketPackage> getPkgs() {
        return pkgs;
    }

    /** 一个行情包: 编号, 名称 */
    public static class MarketPackage implements Serializable {
        private static final long serialVersionUID = 1L;

        public String id;
        public String name;
    }
}
