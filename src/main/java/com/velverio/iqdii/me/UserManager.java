/*
 * Account operations for the user. Each call blocks until a new DataManager returns its Msg.
 */
package com.velverio.iqdii.me;

import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.me.bean.ReqVerificationCodeNew;
import com.velverio.iqdii.util.Msg;

/**
 * 用户账号的操作
 */
public class UserManager {

    /**
     * 验证码与账号操作(如设密码), 阻塞
     */
    public static Msg<Object> requestVerificationCodeNew(ReqVerificationCodeNew req, ReqParams params) {
        // Sends the whole request, with action choosing the operation. Fields that the action does
        // not use can be passed as null.
        return new DataManager(BaseActivity.mBaseApplaction).requestVerificationCodeNew(req, params);
    }
}
