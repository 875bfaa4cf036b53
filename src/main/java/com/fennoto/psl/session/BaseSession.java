/*
 * Abstract trade session with one shared instance. create builds a TradeClient only while instance
 * is null; otherwise it returns the existing session, even if a different serverId is passed.
 * Subclasses carry the serverId given at construction and implement login, orders, queries, ping
 * and logout.
 */
package com.fennoto.psl.session;

import com.fennoto.psl.model.AccountList;
import com.fennoto.psl.model.ClientAccount;
import com.fennoto.psl.model.DetailInfo;
import com.fennoto.psl.model.HistoryRecordList;
import com.fennoto.psl.model.TradeRecordList;
import com.fennoto.psl.timer.TradeClient;
import com.velverio.iqdii.datamanager.QueryDataMgr;

/**
 * 交易会话: 全局一个 (instance), 由 create/getInstance 按服务器序号建立 TradeClient。
 */
public abstract class BaseSession {
    /**
     * Public and mutable: create writes it under the class lock, while ConnectionTimer reads it
     * from its timer thread without that lock.
     */
    public static BaseSession instance;
    /**
     * Fixed at construction; a later create call with another id does not change it.
     */
    protected final int serverId;
    /** 登录回复里的资金账号 (账户选择用) */
    public AccountList accountInfo = new AccountList();

    public BaseSession(int serverId) {
        this.serverId = serverId;
    }

    /** 已有会话时返回它, 否则为该服务器建立 */
    public static synchronized BaseSession create(int serverId) {
        // The check and the assignment both run under the class lock, so concurrent first calls
        // build only one TradeClient.
        if (instance == null) {
            instance = new TradeClient(serverId);
        }
        return instance;
    }

    public static BaseSession getInstance(int serverId) {
        // Same as create, so calling it may build a session.
        return create(serverId);
    }

    /**
     * The returned ClientAccount signals success with code "1", which is what
     * PSLLoginMainActivity.handleLoginResult checks.
     */
    public abstract ClientAccount login(String userName, String password, String option);

    public abstract String changePassword(String oldpwd, String newpwd);

    /** 下单/改单/撤单, 成功返回 "1" */
    public abstract String submitOrder(String orderId, String actionType, String side, String stockCode, String price, String orderType, String quantity);

    /** 预览委托的费用 */
    public abstract DetailInfo previewOrder(String orderId, String actionType, String side, String stockCode, String price, String orderType, String quantity);

    /** 资金和持仓: {CashInfo, RecordListHolder} */
    public abstract Object[] query(QueryDataMgr mgr);

    /** 当日委托 */
    public abstract TradeRecordList queryOrders();

    public abstract TradeRecordList queryOrdersBetween(String startDate, String endDate);

    /** 当日成交 */
    public abstract HistoryRecordList queryTrades();

    public abstract HistoryRecordList queryTradesBetween(String startDate, String endDate);

    /**
     * These two overloads differ only by list type; overload resolution picks one from the
     * argument's static type.
     */
    public abstract TradeRecordList fillStockNames(TradeRecordList list, QueryDataMgr mgr);

    public abstract HistoryRecordList fillStockNames(HistoryRecordList list, QueryDataMgr mgr);

    /**
     * ConnectionTimer calls this on its own thread each period, and only while tradeLoginState is
     * 0.
     */
    public abstract void ping();

    public abstract void reset();

    public abstract void logout();
}
