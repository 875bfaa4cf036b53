package com.facebook;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK 3.x Request (sign-in SDK, not rebuilt): the "me" request answers
 * with the session's stand-in user, or none when the session is not open.
 */
public class Request {

    /** Reply to a "me" request. */
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /** Runs the requests, each answering its callback. */
    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            final Session session = request.session;
            // Calls back here, before returning and without a network call, where the Facebook SDK
            // sends the batch in the background.
            request.callback.onCompleted(!session.isOpened() ? null : new GraphUser() {
                @Override
                public String getId() {
                    return session.userId;
                }
            }, new Response());
        }
    }
}
