/*
 * Plain holder of a trade server's name, IP and port, all as text.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易服务器
 */
public class ServerInfo {
    public String serverName;
    public String serverIp;
    public String serverPort;
}
