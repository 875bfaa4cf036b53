/*
 * Turns numbered login and server-setup results into UI steps on the login activity. Codes 0 and 1
 * end a login attempt, 0 opening PSLMainActivity and 1 showing an error, and both close the
 * change-account dialog that code 3 opens. Codes 4 and 5 handle the server list and the server
 * choice, 5 also rebuilding the activity's session. Codes 2 and 6 report failures by toast, 2 also
 * dropping the shared session, and 7 reloads the activity.
 */
package com.fennoto.psl;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.velverio.iqdii.util.ToastUtils;
import com.fennoto.psl.session.BaseSession;

import java.util.ArrayList;

//登录取证
final class LoginHandler extends Handler {
	private Object pendingError;
	final PSLLoginFreeActivity activity;

	LoginHandler(PSLLoginFreeActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			//取证成功
			BaseApplaction.brokerTradeLogin = true;
			TraderHelpUtil.isLogout = false;
			TraderHelpUtil.tradeLoginState = 0;
			TraderHelpUtil.isTradePressed = true;
			PSLLoginFreeActivity.loginPending=false;
			Intent intent = new Intent();
			intent.setClass(this.activity, PSLMainActivity.class);
			this.activity.startActivity(intent);
			this.activity.dismissChangeAccountDialog();
			break;
		case 1:
			//取证失败
			String errorCode = msg.getData().getString("errorCode");

			// Text containing either logon phrase is replaced by the user_password_veryfica2
			// string before it is shown.
			if (errorCode.contains("User logon error") || errorCode.contains("Bad Rnd value")) {
				errorCode = this.activity.res.getString(R.string.user_password_veryfica2);
				ErrDialog.showMessage(this.activity, errorCode, 0);
			} else {
				try {

					// An empty code skips parsing and goes to errAlert; a numeric code such as
					// "1003" parses and also goes to errAlert; text such as "timeout" throws and
					// is shown as it is through showMessage.
					if (!"".equals(errorCode)) {
						Integer.parseInt(errorCode);
					}

					ErrDialog.errAlert(this.activity, errorCode, false);
				} catch (Exception e) {
					e.printStackTrace();
					ErrDialog.showMessage(this.activity, errorCode, 0);
				}
			}

			this.activity.dismissChangeAccountDialog();
			break;
		case 2:
			Toast.makeText(this.activity, R.string.rec_err_trade, Toast.LENGTH_SHORT).show();
			if (BaseSession.instance != null) {
				BaseSession.instance = null;
			}

			break;
		case 3:
			this.activity.showChangeAccountDialog("正在登录....");
			break;
		case 4:
			this.activity.dismissLoadingDialog();
			// A null or empty server list is replaced by a copy of the activity's
			// defaultServerList and reported as a failed update; a non-empty list is kept.
			if (TraderHelpUtil.tradeServerList != null
					&& TraderHelpUtil.tradeServerList.size() > 0) {
				Toast.makeText(this.activity, "更新成功", Toast.LENGTH_SHORT).show();

			} else {
				TraderHelpUtil.tradeServerList = new ArrayList();
				TraderHelpUtil.tradeServerList.addAll(this.activity.defaultServerList);
				Toast.makeText(this.activity, "更新失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 5:
			this.activity.dismissLoadingDialog();
			// All three values are read from files keyed by the current broker key, so each broker
			// keeps its own saved server.
			String ipPort = FileReadAndWrite.readFiles(this.activity,
					TraderHelpUtil.IP_PORT + TraderHelpUtil.currBrokerKey);
			String serverName = FileReadAndWrite.readFiles(this.activity,
					"server_name" + TraderHelpUtil.currBrokerKey);
			String serverIndex = FileReadAndWrite.readFiles(this.activity,
					TraderHelpUtil.SERVICE_INDEX + TraderHelpUtil.currBrokerKey);

			// All three must be non-empty to reuse the saved server; its name and host:port are
			// then copied to the unkeyed files and its index becomes serverIndex.
			if (serverName != null && !serverName.equals("") && ipPort != null
					&& !ipPort.equals("") && serverIndex != null && !serverIndex.equals("")) {
				FileReadAndWrite.writeFiles(this.activity, serverName,
						"server_name");
				FileReadAndWrite.writeFiles(this.activity, ipPort,
						TraderHelpUtil.IP_PORT);
				this.activity.serverNameText.setText(serverName + " ");
				TraderHelpUtil.serverIndex = Integer.valueOf(serverIndex);
			} else if (TraderHelpUtil.tradeServerList.size() > 0) {
				// Otherwise the first listed server is used, host and port joined as "host:port";
				// the index written is the current serverIndex, not 0.
				ipPort = TraderHelpUtil.tradeServerList.get(0).serverIp + ":"
						+ TraderHelpUtil.tradeServerList.get(0).serverPort;
				String firstServerName = TraderHelpUtil.tradeServerList.get(0).serverName;
				FileReadAndWrite.writeFiles(this.activity, firstServerName,
						"server_name");
				FileReadAndWrite.writeFiles(this.activity, ipPort,
						TraderHelpUtil.IP_PORT);
				this.activity.serverNameText.setText(firstServerName + " ");
				StringBuilder indexBuilder = new StringBuilder(String.valueOf(TraderHelpUtil.serverIndex));
				indexBuilder.append("");
				FileReadAndWrite.writeFiles(this.activity, indexBuilder.toString(),
						TraderHelpUtil.SERVICE_INDEX);
			}

			if (BaseSession.instance != null) {
				BaseSession.instance = null;
			}

			this.activity.session = BaseSession.getInstance(TraderHelpUtil.serverIndex);
			break;
		case 6:
			this.activity.dismissLoadingDialog();
			this.activity.dismissChangeAccountDialog();
			ToastUtils.show(this.activity, "登录失败");
			break;
		case 7:
			// pendingError is shown only when it is non-null and not empty; reload runs in both
			// cases.
			if (this.pendingError != null && !this.pendingError.equals(""))
				ToastUtils.show(this.activity.getApplicationContext(),
						"" + this.pendingError);

			this.activity.reload();
		}

	}
}
