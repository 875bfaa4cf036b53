/*
 * Shows a bottom-anchored list of account items in a half-screen popup over an activity. The
 * constructor stores the items and the starting index and reads the screen height. show() then
 * records the starting item, inflates the layout and opens a separate PopupWindow held in popup.
 * It also wires the list adapter and the click, dismiss and cancel handlers, each given this
 * instance.
 */
package com.fennoto;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.psl.model.AccountItem;

import java.util.List;

public final class ItemPickerPopup extends PopupWindow {
	
	Activity activity;
	private View anchorView;

	@SuppressWarnings("deprecation")
	public ItemPickerPopup(Activity activity, View anchorView,
			List<AccountItem> items, Resources resources, int selectedIndex) {
		this.activity = activity;
		this.anchorView = anchorView;
		inflater = LayoutInflater.from(activity);
		this.items = items;
		this.resources = resources;
		this.selectedIndex = selectedIndex;
		
		// The height is read only once here, so a later rotation or size change is not reflected
		// in the popup height.
		screenHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
	}
	
	/**
	 * This field and the ones below are package-private, so the same-package adapter and listeners
	 * that receive this instance can reach them.
	 */
	List<AccountItem> items;
	Resources resources;
	LayoutInflater inflater;
	int selectedIndex = 0;
	AccountItem selectedItem;
	ItemSelectListener listener;
	BaseAdapter adapter = new ItemPickerAdapter(this);
	private int screenHeight;
	PopupWindow popup;

	@SuppressWarnings("deprecation")
	public void show() {
		
		TraderHelpUtil.setWindowAlphaToDarke(activity);
		
		// selectedIndex must be a valid position in items; otherwise List.get throws before
		// anything is shown.
		selectedItem = items.get(selectedIndex);
		
		View pickerLayout = inflater.inflate(R.layout.trade_picker_view, null);
		Button cancelButton = (Button)pickerLayout.findViewById(R.id.cancelbtn);
		ListView listView = (ListView)pickerLayout.findViewById(R.id.listitem);
		
		// The picker is full width and half the screen tall. For example, a
		// 1920 px screen gives 960 px.
		popup = new PopupWindow(pickerLayout, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2);
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ItemClickListener(this));
		popup.setOnDismissListener(new DismissListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this) );
	}
	
	public void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}
}
