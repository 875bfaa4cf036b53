package com.facebook;

/** Stand-in for the Facebook SDK 3.x SessionState (sign-in SDK, not rebuilt). */
public enum SessionState {
    /**
     * Only two states here; the Facebook SDK also has OPENING and CLOSED, among others.
     */
    CREATED, OPENED
}
