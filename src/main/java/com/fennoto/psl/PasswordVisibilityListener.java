/*
 * Switches the login password field between visible and masked text as the checkbox changes.
 */
package com.fennoto.psl;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final PSLLoginMainActivity activity;

    PasswordVisibilityListener(PSLLoginMainActivity host) {
        activity = host;
    }

    @Override
	public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        if (isChecked) {
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // After the input type changes, the cursor is put back at the end of the current text, so
        // typing continues after the last character.
        activity.passwordEdit.setSelection(activity.passwordEdit.getText().length());
    }
}
