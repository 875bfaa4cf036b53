/*
 * Shared helpers that assemble the common request parameters from the current login and the device
 * MAC address, parse flag strings, and show a centered toast; login state comes from
 * MarketUserManager.loginInfo, read at call time.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.CommonParams;
import com.velverio.iqdii.login.MarketUserManager;

/**
 * 工具类
 */
public class Utils {

    /**
     * 每个请求都带的公共参数: 当前登录的 uid、session 和本机 MAC 地址
     */
    public static CommonParams getCommonParams(Context context) {
        // The login fields are read on every call, so after a relogin the new params carry the new
        // uid and session.
        return new CommonParams(MarketUserManager.loginInfo.uid, MarketUserManager.loginInfo.session,
                BaseActivity.getMacAddress());
    }

    /**
     * "1" 或 "true" 为 true
     */
    public static boolean booleanFromString(String value) {
        // Null gives false; "TRUE" counts as true, but "1" is the only numeric true, so "2" and
        // "yes" give false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * 屏幕中间显示提示
     */
    public static void showTostCenter(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of
        // its default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
