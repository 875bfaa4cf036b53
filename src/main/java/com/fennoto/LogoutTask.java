/*
 * Runnable that calls logout on the session that BaseSession.getInstance returns for 0;
 * LogoutClickListener runs it on its own thread.
 */
package com.fennoto;

import com.fennoto.psl.session.BaseSession;

final class LogoutTask implements Runnable {
    final LogoutClickListener parent;

    LogoutTask(LogoutClickListener logoutClickListener) {
        this.parent = logoutClickListener;
    }

    @Override
    public void run() {
        BaseSession.getInstance(0).logout();
    }

}
