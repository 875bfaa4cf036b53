package com.sina.weibo.sdk.b;

/** Stand-in for the Weibo SDK's obfuscated exception (sign-in SDK, not rebuilt). */
public class c extends Exception {
}
