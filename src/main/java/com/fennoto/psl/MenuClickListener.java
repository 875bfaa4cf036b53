/*
 * Click listener that calls the activity's loadPositions on any click, ignoring which view was
 * clicked.
 */
package com.fennoto.psl;

import android.view.View;

//菜单点击监听器
final class MenuClickListener implements View.OnClickListener {
	final PSLMainActivity activity;

	MenuClickListener(PSLMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.loadPositions();
	}
}
