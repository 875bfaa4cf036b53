/*
 * onCreate wires the views and restores the saved login name. The login button checks the input,
 * then runs LoginTask on a new thread. Server choice goes through a popup that is built once; its
 * refresh button calls refreshServerList, and reload fetches the list behind a loading dialog.
 * Background tasks report through handler, which subclasses replace after super.onCreate, so the
 * concrete class decides which handler gets the results.
 */
package com.fennoto.psl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennoto.psl.model.ClientAccount;
import com.fennoto.psl.session.BaseSession;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.trade.TradeBaseActivity;
import com.velverio.iqdii.util.FileReadAndWrite;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易登录: 选择服务器, 账号密码登录 (LoginTask, 结果由 handler 处理), 记住账号, 显示密码, 免责声明。
 */
public class PSLLoginMainActivity extends TradeBaseActivity {
    /** 登录进行中, 登录成功后为 false */
    public static boolean loginInProgress;
    Handler handler;
    /** 登录用的交易会话 (BaseSession.instance) */
    BaseSession session;
    ClientAccount loginResult;
    String loginName;
    String password;
    EditText loginNameEdit;
    EditText passwordEdit;
    CheckBox saveNameCheckBox;
    TextView serverNameView;
    LayoutInflater inflater;
    PopupWindow popupWindow;
    ServerListAdapter serverAdapter;
    /** 服务器选择框中选中的序号 */
    int selectedServer;
    /** 服务器列表更新失败时恢复的列表 */
    final List<ServerInfo> serverList = new ArrayList<ServerInfo>();
    private ProgressDialog changeAccountDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.psl_login_main);
        // Subclasses overwrite this after super.onCreate returns, so anything using handler must
        // run after that point.
        handler = new LoginMainHandler(this);
        inflater = getLayoutInflater();
        loginNameEdit = (EditText) findViewById(R.id.login_name_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        saveNameCheckBox = (CheckBox) findViewById(R.id.save_name_check);
        serverNameView = (TextView) findViewById(R.id.server_name_view);
        serverNameView.setOnClickListener(new ServerSelectClickListener(this));
        ((CheckBox) findViewById(R.id.show_password_check)).setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        findViewById(R.id.disclaimer_text).setOnClickListener(new DisclaimerClickListener(this));
        findViewById(R.id.login_button).setOnClickListener(this);
        // The saved name is keyed by the current broker key, so each broker keeps its own saved
        // name.
        loginNameEdit.setText(FileReadAndWrite.readFiles(this, "save_loginname" + TraderHelpUtil.currBrokerKey));
        // Checked only when a saved name was restored; with nothing restored the box starts
        // unchecked.
        saveNameCheckBox.setChecked(loginNameEdit.length() > 0);
    }

    /** 登录按钮 */
    @Override
    public void onClick(View v) {
        // The name is trimmed but the password is not, so spaces around a password are sent as
        // typed.
        loginName = loginNameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();
        // If either field is empty, only the alert is shown and no login thread is started.
        if (loginName.length() == 0 || password.length() == 0) {
            new AlertDialog.Builder(this).setMessage(R.string.login_input_empty)
                    .setPositiveButton(R.string.confirm, new EmptyLoginDialogListener(this)).show();
            return;
        }
        // Static, so every instance sees the same flag; it is set before the thread starts.
        loginInProgress = true;
        new Thread(new LoginTask(this)).start();
    }

    /** 读服务器列表, 再用保存的 (或第一个) 服务器 (handler 消息 5) */
    void reload() {
        // The dialog goes up before the fetch thread starts, so it covers the whole fetch.
        showLoadingDialog();
        new Thread(new ServerInfoRetryTask(this)).start();
    }

    /** 重新读服务器列表 (handler 消息 4), 读不到时恢复现有的列表 */
    static void refreshServerList(PSLLoginMainActivity activity) {
        // Snapshot the current global list before fetching, so there is a list to fall back on if
        // the fetch fails.
        activity.serverList.clear();
        activity.serverList.addAll(TraderHelpUtil.tradeServerList);
        new Thread(new LoginServerInfoTask(activity)).start();
    }

    /** 服务器选择框 */
    void showServerListDialog() {
        // The popup, adapter and listeners are built on the first call only; later calls just show
        // the same popup again.
        if (popupWindow == null) {
            View view = inflater.inflate(R.layout.psl_server_popup, null);
            ListView list = (ListView) view.findViewById(R.id.server_list);
            serverAdapter = new ServerListAdapter(this);
            list.setAdapter(serverAdapter);
            list.setOnItemClickListener(new ServerItemClickListener(this));
            view.findViewById(R.id.server_refresh_button).setOnClickListener(new ServerRefreshClickListener(this));
            view.findViewById(R.id.server_ok_button).setOnClickListener(new ServerSelectListener(this));
            view.setOnTouchListener(new PopupTouchListener(this));
            // Full-screen and focusable (last argument true), so it takes touches and key events
            // while it is shown.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }
        popupWindow.showAtLocation(serverNameView, Gravity.CENTER, 0, 0);
    }

    /** 登录成功 (code "1") 时为 true */
    boolean handleLoginResult(ClientAccount account) {
        // A null code gives false rather than an exception, but a null account throws
        // NullPointerException. Example: code "0" gives false.
        return "1".equals(account.code);
    }

    void showChangeAccountDialog(String message) {
        // Created on first use and reused; each call only replaces the message.
        if (changeAccountDialog == null) {
            changeAccountDialog = new ProgressDialog(this);
        }
        changeAccountDialog.setMessage(message);
        changeAccountDialog.show();
    }

    void dismissChangeAccountDialog() {
        // Safe to call when no dialog exists yet or it is already hidden: it does nothing then.
        if (changeAccountDialog != null && changeAccountDialog.isShowing()) {
            changeAccountDialog.dismiss();
        }
    }
}
