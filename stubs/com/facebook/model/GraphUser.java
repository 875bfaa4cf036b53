package com.facebook.model;

/** Stand-in for the Facebook SDK 3.x GraphUser (sign-in SDK, not rebuilt): the signed-in user. */
public interface GraphUser {
    /**
     * Only getId here; the Facebook SDK's GraphUser also has getName and more.
     */
    String getId();
}
