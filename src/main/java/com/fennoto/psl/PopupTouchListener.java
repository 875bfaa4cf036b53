/*
 * Closes the activity's popup window when a touch on the view is lifted. Returning true for every
 * action consumes the whole gesture, so the view never handles these touches itself.
 */
package com.fennoto.psl;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {
	final PSLLoginMainActivity activity;
	
	PopupTouchListener(PSLLoginMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {		
			case MotionEvent.ACTION_UP :
				this.activity.popupWindow.dismiss();
				break;
			default :
				break;
			
		}
		
		return true;
	}
}
