/*
 * Handles Facebook session status changes. Once the session is open, it stores the access token
 * and sends an asynchronous request for the user's profile. When that request completes, it
 * reports "fb", the user id and the token to the AuthResult, or reports fail if either value is
 * still empty.
 */
package com.velverio.iqdii.login;

import android.content.Context;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

/**
 * FaceBook 授权登录监听
 */
public class AuthListenerFb implements Session.StatusCallback {
    private Context context;
    private AuthResult.AuthType mAuthType;
    AuthResult mAuthResult;

    public AuthListenerFb(Context _context, AuthResult.AuthType authType, AuthResult result) {
        context = _context;
        mAuthType = authType;
        mAuthResult = result;
    }

    /**
     * Both start empty so the check below treats an unset value as failure. They are fields, so a
     * user_ID set by an earlier callback is kept.
     */
    String token = "";
    String user_ID = "";

    @Override
    public void call(final Session session, SessionState state, Exception exception) {
        // A login that failed or was cancelled comes with an exception and reports fail; other
        // states (still opening) are ignored.
        if (session.isOpened()) {
            token = session.getAccessToken();
            Request.executeBatchAsync(Request.newMeRequest(session, new Request.GraphUserCallback() {
                        @Override
                        public void onCompleted(GraphUser user, Response response) {
                            // A response for a session that is no longer active leaves user_ID
                            // unchanged.
                            if (session == Session.getActiveSession()) {
                                if (user != null) {
                                    user_ID = user.getId();
                                }
                            }

                            if (!"".equals(token) && !"".equals(user_ID)) {
                                mAuthResult.success("fb", user_ID, token);
                            } else {
                                mAuthResult.fail("获取FaceBook信息失败");
                            }
                        }
                    }
            ));

        } else if (exception != null) {
            mAuthResult.fail("获取FaceBook信息失败");
        }
    }
}
