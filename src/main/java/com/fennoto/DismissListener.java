/*
 * Called on every dismissal of the PopupWindow it is registered on; it resets the picker
 * activity's window alpha through TraderHelpUtil.setWindowAlphaToLight.
 */
package com.fennoto;

import android.widget.PopupWindow;

import com.velverio.iqdii.constant.TraderHelpUtil;

/** ItemPickerPopup: the window dimmed by show() is restored when the picker closes. */
final class DismissListener implements PopupWindow.OnDismissListener {
    final ItemPickerPopup popup;

    DismissListener(ItemPickerPopup popup) {
        this.popup = popup;
    }

    public void onDismiss() {
        TraderHelpUtil.setWindowAlphaToLight(popup.activity);
    }
}
