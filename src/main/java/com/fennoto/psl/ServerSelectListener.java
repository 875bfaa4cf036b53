/*
 * Confirms the server picked in the list. It copies the activity's selectedServer into the shared
 * TraderHelpUtil.serverIndex, shows that server's name and saves its name, address and index
 * through FileReadAndWrite. It then replaces the activity's session with one for the new index and
 * closes the popup and the loading dialog. It relies on ServerItemClickListener having set
 * selectedServer first.
 */
package com.fennoto.psl;

import android.view.View;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.fennoto.psl.session.BaseSession;

final class ServerSelectListener implements View.OnClickListener {
	final PSLLoginMainActivity activity;
	
	ServerSelectListener(PSLLoginMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		TraderHelpUtil.serverIndex = this.activity.selectedServer;
		ServerInfo info = TraderHelpUtil.tradeServerList.get(TraderHelpUtil.serverIndex);
		// When the list holds null at this index, nothing is shown or saved, but the session below
		// is still rebuilt.
		if (info != null) {
			this.activity.serverNameView.setText(info.serverName + " ");
			FileReadAndWrite.writeFiles(this.activity, info.serverName, "server_name");
			// The address is saved as ip:port, e.g. serverIp "host" and serverPort "9000" give
			// "host:9000".
			String address = info.serverIp + ":" + info.serverPort;
			FileReadAndWrite.writeFiles(this.activity, address, TraderHelpUtil.IP_PORT);
			FileReadAndWrite.writeFiles(this.activity, String.valueOf(TraderHelpUtil.serverIndex), TraderHelpUtil.SERVICE_INDEX);
		}

		if (BaseSession.instance != null) {
			BaseSession.instance = null;
		}

		this.activity.session = BaseSession.getInstance(TraderHelpUtil.serverIndex);
		this.activity.popupWindow.dismiss();
		this.activity.dismissLoadingDialog();
	}
}
