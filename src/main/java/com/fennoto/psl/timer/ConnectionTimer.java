/*
 * A single shared keep-alive timer. Each start call replaces any earlier timer, so at most one
 * ping schedule is running. Each tick reads BaseSession.instance again, so a session created after
 * start is still picked up.
 */
package com.fennoto.psl.timer;

import com.fennoto.psl.session.BaseSession;
import com.velverio.iqdii.constant.TraderHelpUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录后定时向交易服务器发心跳, 保持连接
 */
public final class ConnectionTimer {
    private static ConnectionTimer instance;
    private Timer timer;

    public static synchronized ConnectionTimer getInstance() {
        if (instance == null) {
            instance = new ConnectionTimer();
        }
        return instance;
    }

    /** 每 period 毫秒一次, 只在已登录时发; 再次调用时按新的周期重来 */
    public synchronized void start(long period) {
        if (timer != null) {
            timer.cancel();
        }
        // A daemon thread, so the timer alone never keeps the process alive.
        timer = new Timer("trade-ping", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                BaseSession session = BaseSession.instance;
                if (TraderHelpUtil.tradeLoginState == 0 && session != null) {
                    session.ping();
                }
            }
        }, period, period);
    }
}
