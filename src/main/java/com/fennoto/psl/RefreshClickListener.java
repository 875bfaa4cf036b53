/*
 * Click listener that reruns the activity's initPresenter each time any view it is attached to is
 * clicked.
 */
package com.fennoto.psl;

import android.view.View;

//刷新监听器
final class RefreshClickListener implements View.OnClickListener {
	final PSLMainActivity activity;

	RefreshClickListener(PSLMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.initPresenter();
	}
}
