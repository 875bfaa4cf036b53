/*
 * Draws one row per server for the login activity's server picker. Every call reads
 * TraderHelpUtil.tradeServerList directly, so changes to that list show after the next
 * notifyDataSetChanged.
 */
package com.fennoto.psl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * Lists the trade servers held statically in TraderHelpUtil and marks the row at the activity's
 * selectedServer.
 */
final class ServerListAdapter extends BaseAdapter {
    final PSLLoginMainActivity activity;

    ServerListAdapter(PSLLoginMainActivity host) {
        activity = host;
    }

    @Override
	public final int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return TraderHelpUtil.tradeServerList == null ? 0 : TraderHelpUtil.tradeServerList.size();
    }

    @Override
	public final Object getItem(int position) {
        // No null or range check is made; positions are expected to stay below getCount.
        return TraderHelpUtil.tradeServerList.get(position);
    }

    @Override
	public final long getItemId(int position) {
        return position;
    }

    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        ServerViewHolder holder;
        // Rows are recycled. A new row is inflated and its two views are cached in a
        // ServerViewHolder stored as the view tag; a reused row takes that holder back from the
        // tag.
        if (convertView == null) {
            holder = new ServerViewHolder(activity);
            convertView = activity.inflater.inflate(R.layout.server_list_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.server_name);
            holder.selectRadio = (RadioButton) convertView.findViewById(R.id.select_radio);
            convertView.setTag(holder);
        } else {
            holder = (ServerViewHolder) convertView.getTag();
        }

        // Theme 1 uses the text_primary colour and any other theme uses server_name_text. The
        // colour is set on every bind, so a recycled row always matches the current theme.
        if (1 == PSLLoginMainActivity.mSharePreferenceUtil.getCurrentTheme()) {
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.text_primary));
        } else {
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.server_name_text));
        }
        // Only the row whose position equals selectedServer is checked. A selectedServer outside
        // the list leaves every row unchecked.
        holder.selectRadio.setChecked(position == activity.selectedServer);
        holder.nameText.setText(TraderHelpUtil.tradeServerList.get(position).serverName);

        return convertView;
    }
}
