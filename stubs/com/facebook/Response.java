package com.facebook;

/** Stand-in for the Facebook SDK 3.x Response (sign-in SDK, not rebuilt): the reply to a request. */
public class Response {
}
