/*
 * Handles a tap on the server selector. It first hides the keyboard. With no servers loaded, it
 * shows a loading dialog and fetches the list on a new thread. Otherwise it marks the server in
 * use and opens the list dialog.
 */
package com.fennoto.psl;

import android.view.View;

import com.velverio.iqdii.constant.TraderHelpUtil;

final class ServerSelectClickListener implements View.OnClickListener {
    final PSLLoginMainActivity activity;

    ServerSelectClickListener(PSLLoginMainActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        TraderHelpUtil.closeKeyBoard(activity);
        if (TraderHelpUtil.tradeServerList == null || TraderHelpUtil.tradeServerList.size() == 0) {
            // Dismissing first and then showing gives a fresh loading dialog even when one was
            // already up.
            activity.dismissLoadingDialog();
            activity.showLoadingDialog();
            new Thread(new ServerLoadTask(ServerSelectClickListener.this)).start();
        } else {
            // selectedServer is reset from serverIndex on each open, so the radio marks the server
            // currently in use.
            activity.selectedServer = TraderHelpUtil.serverIndex;
            if (activity.serverAdapter != null) {
                activity.serverAdapter.notifyDataSetChanged();
            }
            activity.showServerListDialog();
        }
    }
}
