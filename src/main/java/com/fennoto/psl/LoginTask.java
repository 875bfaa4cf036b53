/*
 * Runs the login on a worker thread and reports each outcome to the login activity's handler as a
 * message number. It sends 2 when there is no session and 3 just before the login call. It then
 * sends 0 for code "1", 6 for a null code, or 1 with an errorCode bundle for any other code. Code
 * "-28" opens a password-change dialog instead. The result is stored in activity.loginResult,
 * which the dialog title and handleLoginResult read later.
 */
package com.fennoto.psl;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.FileReadAndWrite;

final class LoginTask implements Runnable {
    final PSLLoginMainActivity activity;

    LoginTask(PSLLoginMainActivity host) {
        activity = host;
    }

    @Override
    public final void run() {
        if (activity.session == null) {
            // Message 2 means no session exists, and no login is attempted.
            activity.handler.sendEmptyMessage(2);
        } else {
            // Message 3 goes out before the blocking login call, so the handler hears of it while
            // the login is still running.
            activity.handler.sendEmptyMessage(3);
            activity.loginResult = activity.session.login(activity.loginName, activity.password, "");
            if ("-28".equals(activity.loginResult.code)) {
                // Code "-28" shows a dialog whose button opens PwdActivity (on the UI thread).
                activity.runOnUiThread(() -> {
                    activity.dismissChangeAccountDialog();
                    new AlertDialog.Builder(activity).setTitle(activity.loginResult.code).setPositiveButton(R.string.change_password, new PwdActivityStarter(LoginTask.this)).show();
                });
            } else if ("1".equals(activity.loginResult.code)) {
                // On success, the current server name, address and server index are written again
                // under keys that end in currBrokerKey, so each broker keeps its own last-used
                // server.
                String str = FileReadAndWrite.readFiles(activity,"server_name");
                String ipPort = FileReadAndWrite.readFiles(activity,TraderHelpUtil.IP_PORT);;
                FileReadAndWrite.writeFiles(activity,str,"server_name"+TraderHelpUtil.currBrokerKey);
                FileReadAndWrite.writeFiles(activity,ipPort,TraderHelpUtil.IP_PORT+TraderHelpUtil.currBrokerKey);
                FileReadAndWrite.writeFiles(activity,String.valueOf(TraderHelpUtil.serverIndex),TraderHelpUtil.SERVICE_INDEX+TraderHelpUtil.currBrokerKey);
                // The typed login name is saved for the broker only when the save-name box is
                // checked. Otherwise any earlier saved name is left as it is.
                if (activity.saveNameCheckBox.isChecked()) {
                    FileReadAndWrite.writeFiles(activity,activity.loginNameEdit.getText().toString(),"save_loginname"+TraderHelpUtil.currBrokerKey);
                }

                // handleLoginResult is called for its effects; both of its return values lead to
                // message 0.
                if (activity.handleLoginResult(activity.loginResult)) {
                    activity.handler.sendEmptyMessage(0);
                } else {
                    activity.handler.sendEmptyMessage(0);
                }
            } else {
                // A null code sends message 6; a non-null code is passed in a message 1 under
                // "errorCode".
                String msg = activity.loginResult.code;
                if (msg == null) {
                    activity.handler.sendEmptyMessage(6);
                } else {
                    Message m = Message.obtain();
                    m.what = 1;
                    Bundle b = new Bundle();
                    b.putString("errorCode", msg+"");
                    m.setData(b);
                    activity.handler.sendMessage(m);
                }
            }
        }
    }
}
