package com.tencent.tauth;

import org.json.JSONObject;

/** Stand-in for the Tencent QQ SDK's IUiListener (sign-in SDK, not rebuilt): the result of a login. */
public interface IUiListener {
    /**
     * Takes a JSONObject in this stub, where the QQ SDK's IUiListener takes an Object.
     */
    void onComplete(JSONObject values);

    void onError(UiError error);

    void onCancel();
}
