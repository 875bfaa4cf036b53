/*
 * Loads server info for the login activity through TraderHelpUtil on a worker thread, then sends
 * message 4 to its handler. An exception skips the message.
 */
package com.fennoto.psl;

import com.velverio.iqdii.constant.TraderHelpUtil;

final class LoginServerInfoTask implements Runnable {
    final PSLLoginMainActivity activity;

    LoginServerInfoTask(PSLLoginMainActivity host) {
        activity = host;
    }

    @Override
    public final void run() {
        TraderHelpUtil.getServerInfo(activity.res, activity);
        activity.handler.sendEmptyMessage(4);
    }
}
