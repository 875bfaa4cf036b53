/*
 * Dialog that shows the disclaimer string as a plain TextView in the given theme.
 */
package com.velverio.iqdii.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.velverio.iqdii.R;

/**
 * 免责声明对话框, 点对话框外关闭
 */
public class DisclaimerDialog extends Dialog {

    public DisclaimerDialog(Context context, int theme) {
        super(context, theme);
        TextView text = new TextView(context);
        text.setText(R.string.disclaimer);
        setContentView(text);
        // A tap outside the dialog cancels it, so the dialog needs no close button.
        setCanceledOnTouchOutside(true);
    }
}
