/*
 * Shows the chat layout; the activity also holds helpers that post and cancel one new-message
 * notification under the shared ID COMMON_NEW_EVENT.
 */
package com.velverio.iqdii.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velverio.iqdii.R;

public class ChatActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_im_chat);
	}
	
	/** 清除通知 */
	private void clearNotification() {
		// Cancels by the same ID that notify uses, so it removes only the notification that
		// showNotification posted.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(COMMON_NEW_EVENT);
	}

	/**
	 * 新消息通知ID
	 */
	static final private int COMMON_NEW_EVENT = 0;

	/**
	 * 显示新消息通知<BR>
	 */
	@SuppressWarnings("deprecation")
	private void showNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,
				"督导系统", System.currentTimeMillis());
		// The ongoing and no-clear flags stop the user from swiping it away, so it goes only
		// through cancel, as clearNotification does; the LED is blue with an on-time of 5000 ms.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;
		// recoverBuilder turns the legacy Notification into a builder so a title, text and a tap
		// intent that reopens ChatActivity can be added before it is rebuilt.
		notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("督导系统标题").setContentText("督导系统内容")
				.setContentIntent(PendingIntent.getActivity(this, 0,
						new Intent(this, ChatActivity.class), 0)).build();
		notificationManager.notify(COMMON_NEW_EVENT, notification);
	}
}
