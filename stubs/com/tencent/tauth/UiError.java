package com.tencent.tauth;

/** Stand-in for the Tencent QQ SDK's UiError (sign-in SDK, not rebuilt): a failed login. */
public class UiError {
}
