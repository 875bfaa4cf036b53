/*
 * Caches the name text and radio button of one server row, so ServerListAdapter can rebind a
 * recycled row without finding its views again.
 */
package com.fennoto.psl;

import android.widget.RadioButton;
import android.widget.TextView;

final class ServerViewHolder {
    public TextView nameText;
    public RadioButton selectRadio;

    final PSLLoginMainActivity activity;

    ServerViewHolder(PSLLoginMainActivity host) {
        activity = host;
    }
}
