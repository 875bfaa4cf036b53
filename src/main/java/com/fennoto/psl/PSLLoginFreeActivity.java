/*
 * Reuses the parent's login screen unchanged, except that results go to LoginHandler and the
 * server list is loaded as soon as the screen is created.
 */
package com.fennoto.psl;

import android.os.Bundle;
import android.widget.TextView;

import com.velverio.iqdii.datamanager.bean.ServerInfo;

import java.util.List;

/**
 * 免密码登录失败后进入的交易登录 (TraderHelpUtil.tradeLoginFreeActivity): PSLLoginMainActivity 的界面,
 * 进入时即读服务器列表, 结果由 LoginHandler 处理。
 */
public class PSLLoginFreeActivity extends PSLLoginMainActivity {
    /** 登录进行中, 登录成功后为 false */
    public static boolean loginPending;
    List<ServerInfo> defaultServerList;
    TextView serverNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets LoginMainHandler; reload below then reports
        // through this replacement.
        handler = new LoginHandler(this);
        // Same list object as the parent's, so refreshServerList's clear and addAll show through
        // it.
        defaultServerList = serverList;
        serverNameText = serverNameView;
        reload();
    }
}
