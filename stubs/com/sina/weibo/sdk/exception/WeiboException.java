package com.sina.weibo.sdk.exception;

/** Stand-in for the Weibo SDK's WeiboException (sign-in SDK, not rebuilt). */
public class WeiboException extends Exception {
}
