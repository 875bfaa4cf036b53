/*
 * Reloads server info on a worker thread and sends message 5 to the login handler on success. Any
 * exception is swallowed, so the handler gets no message at all.
 */
package com.fennoto.psl;

import com.velverio.iqdii.constant.TraderHelpUtil;

final class ServerInfoRetryTask implements Runnable {
    final PSLLoginMainActivity activity;

    ServerInfoRetryTask(PSLLoginMainActivity host) {
        activity = host;
    }

    @Override
    public final void run() {
        try {
            TraderHelpUtil.getServerInfo(activity.res, activity);
            activity.handler.sendEmptyMessage(5);
        } catch (Exception e1) {
        }
    }
}
