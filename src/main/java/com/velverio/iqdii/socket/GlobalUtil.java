package com.velverio.iqdii.socket;

/**
 * 全局设置
 */
public class GlobalUtil {
    /** 语言代码, 随查询和登录(LT)发出; 与 QueryDataMgr 自己查询用的 "1" 相同 */
    public static int language = 1;
}
