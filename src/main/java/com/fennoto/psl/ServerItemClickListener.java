/*
 * Marks the tapped row of the server list as the activity's selectedServer and refreshes the
 * adapter so the rows redraw. Tapping the row that is already selected changes nothing.
 */
package com.fennoto.psl;

import android.view.View;
import android.widget.AdapterView;

final class ServerItemClickListener implements AdapterView.OnItemClickListener {
	final PSLLoginMainActivity activity;
	
	ServerItemClickListener(PSLLoginMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (position != this.activity.selectedServer) {
			this.activity.selectedServer = position;
			this.activity.serverAdapter.notifyDataSetChanged();
		}
	}
}
