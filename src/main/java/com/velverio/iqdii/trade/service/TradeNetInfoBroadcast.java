/*
 * Watches network connectivity on the main looper and broadcasts ACTION with a boolean "connected"
 * extra. A broadcast is sent on the first check and then only when the state flips. getInstance
 * returns one shared object, and startCheckTimer starts a single self-rescheduling check. A second
 * call to startCheckTimer does nothing.
 */
package com.velverio.iqdii.trade.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.velverio.iqdii.comm.BaseActivity;

/**
 * 通讯状态检查: 定时查看网络, 连通状态改变时发出广播 ACTION(extra "connected")
 */
public class TradeNetInfoBroadcast {
    public static final String ACTION = "com.velverio.iqdii.trade.NET_INFO";
    /** 检查间隔(毫秒) */
    private static final long CHECK_PERIOD = 30000;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static TradeNetInfoBroadcast instance;

    /**
     * Bound to the main looper, so check always runs on the main thread, whichever thread started
     * the timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    /**
     * null means nothing has been broadcast yet, so the first check always sends.
     */
    private Boolean connected;

    public static synchronized TradeNetInfoBroadcast getInstance() {
        if (instance == null) {
            instance = new TradeNetInfoBroadcast();
        }
        return instance;
    }

    /**
     * 启动定时检查(只启动一次)
     */
    public synchronized void startCheckTimer() {
        // Guards against a second call, which would start a second loop and double the checks.
        if (started) {
            return;
        }
        started = true;
        // The first check runs as soon as the main looper gets to it, not after one period.
        handler.post(new Runnable() {
            @Override
            public void run() {
                check();
                // Reschedules itself after each check, so it checks every 30 seconds for as long
                // as the process lives.
                handler.postDelayed(this, CHECK_PERIOD);
            }
        });
    }

    private void check() {
        Context context = BaseActivity.mBaseApplaction;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network counts as disconnected.
        boolean now = info != null && info.isConnected();
        // connected is unboxed for the compare. Example: it was true and now is false, so the
        // broadcast sends false. If it is true twice in a row, nothing is sent.
        if (connected == null || connected != now) {
            connected = now;
            context.sendBroadcast(new Intent(ACTION).putExtra("connected", now));
        }
    }
}
