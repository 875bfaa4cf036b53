/*
 * Dialog key listener that consumes back-key events, so back cannot close the dialog; other keys
 * return false and get default handling.
 */
package com.fennoto;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键处理类
 *
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                return true;
            }
            default:
                break;
        }
        return false;
    }
}
