package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK 3.x Session (sign-in SDK, not rebuilt): opening it signs in at once
 * as the stand-in user of the app's package, with a new access token.
 */
public class Session {

    /** Status changes of a session. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session active;

    final String userId;
    private final String accessToken = UUID.randomUUID().toString().replace("-", "");
    private SessionState state = SessionState.CREATED;

    Session(String userId) {
        this.userId = userId;
    }

    public static Session getActiveSession() {
        return active;
    }

    /** Makes a new session the active one, opens it and reports it to the callback. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        // allowLoginUI is ignored: the session opens at once and calls back before returning,
        // where the Facebook SDK first signs in through a login activity.
        active = new Session(String.valueOf(1000000000L + Math.abs(activity.getPackageName().hashCode())));
        active.state = SessionState.OPENED;
        callback.call(active, active.state, null);
        return active;
    }

    /** No sign-in activity is started, so no result belongs to the session. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
