/*
 * Applies the results posted by login and server-list work to the login activity and to static
 * state in TraderHelpUtil, BaseApplaction and BaseSession. The codes are: 0 login succeeded, 1
 * login failed with an errorCode in the bundle, 2 no connection, 3 show the logging-in dialog, 4
 * server list refreshed, 5 restore the saved server and rebuild the session, 6 generic failure.
 * Every case touches views, dialogs or toasts.
 */
package com.fennoto.psl;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.velverio.iqdii.util.ToastUtils;
import com.fennoto.psl.session.BaseSession;
import com.fennoto.psl.timer.ConnectionTimer;

import java.util.ArrayList;

/**
 * Runs on the login screen's handler thread; msg.what selects which login or server-list outcome
 * to apply to the activity.
 */
final class LoginMainHandler extends Handler {
	final PSLLoginMainActivity activity;
	
	LoginMainHandler(PSLLoginMainActivity activity) {
		// The no-argument Handler constructor binds to the Looper of the constructing thread,
		// which must be the UI thread for the work below.
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				{
					// Success: set the trade login flags, start the connection timer, open
					// PSLMainActivity, then close the login dialog.
					BaseApplaction.brokerTradeLogin = true;
					TraderHelpUtil.isLogout = false;
					TraderHelpUtil.tradeLoginState = 0;
					TraderHelpUtil.isTradePressed = true;
					PSLLoginMainActivity.loginInProgress = false;
					// 30000 ms, or 30 seconds, is passed to ConnectionTimer.start.
					ConnectionTimer.getInstance().start(30000l);
					// The flags are all set before startActivity, so they are in place by the time
					// the new screen is created.
					Intent intent = new Intent();
					intent.setClass(this.activity, PSLMainActivity.class);
					this.activity.startActivity(intent);
					this.activity.dismissChangeAccountDialog();
				}
				break;	
			case 1:
				{
					// The sender must put an errorCode string, because contains() below is called
					// on it without a null check.
					String errorCode = msg.getData().getString("errorCode");
					// Logon and random-value failures are shown as the localized password error
					// instead of the raw text.
					if (!errorCode.contains("User logon error") && !errorCode.contains("Bad Rnd value")) {
						// numeric codes go to the error dialog, other text is shown as is
						try {
							// An empty code skips the parse and still goes to errAlert; only
							// non-numeric text reaches showMessage.
							if (!"".equals(errorCode))
								Integer.parseInt(errorCode);
							
							// For example, "1005" parses and goes to errAlert, while "timeout"
							// throws NumberFormatException and is shown by showMessage in the
							// catch.
							ErrDialog.errAlert(this.activity, errorCode, false);
						}
						catch (Exception e) {
							e.printStackTrace();
							ErrDialog.showMessage(this.activity, errorCode, 0);
						}
					} else {
						String message = this.activity.res.getString(R.string.alart_password_error);
						ErrDialog.showMessage(this.activity, message, 0);
					}
					
					// Runs on every failure path, after the error dialog has been shown.
					this.activity.dismissChangeAccountDialog();
				}
				break;	
			case 2:
				Toast.makeText(this.activity, R.string.not_connect_server_error, Toast.LENGTH_SHORT).show();
				// A connection failure drops the shared session.
				if (BaseSession.instance != null) {
					BaseSession.instance = null;
				}
				break;		
			case 3:
				// This is the same dialog that cases 0, 1 and 6 dismiss.
				this.activity.showChangeAccountDialog("正在登录....");		
				break;
			case 4:
				// The loading dialog closes before the result is checked, so it goes away on
				// success and failure alike.
				this.activity.dismissLoadingDialog();
				// A non-empty refreshed list is kept; a null or empty one is replaced by a copy of
				// the activity's serverList.
				if (TraderHelpUtil.tradeServerList != null && TraderHelpUtil.tradeServerList.size() > 0) {
					Toast.makeText(this.activity, "更新成功", Toast.LENGTH_SHORT).show();
				}
				else {
					TraderHelpUtil.tradeServerList = new ArrayList<ServerInfo>();
					// A new list is built, so later changes to tradeServerList leave
					// activity.serverList itself unchanged.
					TraderHelpUtil.tradeServerList.addAll(this.activity.serverList);
					Toast.makeText(this.activity, "更新失败", Toast.LENGTH_SHORT).show();
				}
				break;		
			case 5:
				this.activity.dismissLoadingDialog();
				// The saved server for the current broker is read from files whose names end with
				// currBrokerKey.
				String savedIpPort = FileReadAndWrite.readFiles(this.activity, TraderHelpUtil.IP_PORT + TraderHelpUtil.currBrokerKey);
				String savedServerName = FileReadAndWrite.readFiles(this.activity, "server_name" + TraderHelpUtil.currBrokerKey);
				String savedIndex = FileReadAndWrite.readFiles(this.activity, TraderHelpUtil.SERVICE_INDEX + TraderHelpUtil.currBrokerKey);
				// All three saved values must be non-empty before they are copied to the
				// unsuffixed files; Integer.valueOf needs savedIndex to be numeric.
				if (savedServerName != null && !savedServerName.equals("") && savedIpPort != null && !savedIpPort.equals("") && savedIndex != null && !savedIndex.equals("")) {
					// The saved values are copied to the plain file names, for example from
					// IP_PORT plus the broker key to IP_PORT, and the shown server name is updated
					// to match.
					FileReadAndWrite.writeFiles(this.activity, savedServerName, "server_name");
					FileReadAndWrite.writeFiles(this.activity, savedIpPort, TraderHelpUtil.IP_PORT);
					this.activity.serverNameView.setText(savedServerName + " ");
					TraderHelpUtil.serverIndex = Integer.valueOf(savedIndex);
				} else if (TraderHelpUtil.tradeServerList.size() > 0) {
					String serverAddress = TraderHelpUtil.tradeServerList.get(0).serverIp + ":"
							+ TraderHelpUtil.tradeServerList.get(0).serverPort;
					String serverName = TraderHelpUtil.tradeServerList.get(0).serverName;
					FileReadAndWrite.writeFiles(this.activity, serverName, "server_name");			
					FileReadAndWrite.writeFiles(this.activity, serverAddress, TraderHelpUtil.IP_PORT);
					this.activity.serverNameView.setText(serverName + " ");
					// The index saved is the current TraderHelpUtil.serverIndex as a decimal
					// string.
					FileReadAndWrite.writeFiles(this.activity, String.valueOf(TraderHelpUtil.serverIndex), TraderHelpUtil.SERVICE_INDEX);
				}

				// The shared session is cleared before getInstance, so the session is created
				// again for the current serverIndex.
				if (BaseSession.instance != null) {
					BaseSession.instance = null;
				}

				this.activity.session = BaseSession.getInstance(TraderHelpUtil.serverIndex);
				break;
			case 6:
				// Closes both dialogs so neither stays open after the failure.
				this.activity.dismissLoadingDialog();
				this.activity.dismissChangeAccountDialog();
				ToastUtils.show(this.activity, "登录失败");
				break;
			// Other codes are ignored.
			default:
				break;
		}
	}
}
