/*
 * Worker started by ServerSelectClickListener when no servers are loaded. It fetches server info
 * for the listener's activity, then sends message 5; an exception ends the thread without sending.
 */
package com.fennoto.psl;

import com.velverio.iqdii.constant.TraderHelpUtil;

final class ServerLoadTask implements Runnable {
    final ServerSelectClickListener listener;

    ServerLoadTask(ServerSelectClickListener host) {
        listener = host;
    }

    @Override
    public final void run() {
        TraderHelpUtil.getServerInfo(listener.activity.res, listener.activity);
        listener.activity.handler.sendEmptyMessage(5);
    }
}
