/*
 * List adapter over activity.modifyOrders, read afresh on every call rather than kept as its own
 * copy. Rows are inflated once and refilled through an OrderViewHolder tag; each shows a
 * "quantity(price.)" label, a status name from the operator code and the channel text.
 */
package com.fennoto.psl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.psl.model.TradeRecord;

//委托订单列表
final class OrderListAdapter extends BaseAdapter {
	final PSLMainActivity activity;

	private OrderListAdapter(PSLMainActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The byte marker is ignored; this only calls the private constructor.
	 */
	OrderListAdapter(PSLMainActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * Returns null when the list is null or empty or the entry is null; otherwise position must
	 * lie within the list.
	 */
	private TradeRecord getOrderAt(int position) {
		return (activity.modifyOrders == null
				|| activity.modifyOrders.size() <= 0 || activity.modifyOrders.get(position) == null) ? null
				: activity.modifyOrders.get(position);
	}

	public final int getCount() {
		return activity.modifyOrders == null ? 0 : activity.modifyOrders.size();
	}

	public final Object getItem(int position) {
		return this.getOrderAt(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.order_list_item, (ViewGroup) null);
			holder = new OrderViewHolder(this);
			holder.nameView = convertView.findViewById(R.id.stockName);
			holder.statusView = convertView.findViewById(R.id.orderStatus);
			holder.quantityView = convertView.findViewById(R.id.orderParam);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		TradeRecord record = this.getOrderAt(position);
		if (record != null) {
			// With quantity 100 and price 12.5 the label reads "100(12.5.)".
			StringBuilder builder = new StringBuilder(String.valueOf(record.quantity));
			builder.append("(");
			builder.append(record.price);
			builder.append(".)");
			holder.nameView.setText(builder.toString());
			holder.statusView.setText(TraderHelpUtil.getOrderStatusNameByCode(activity.res, record.operator, record.operator));
			holder.quantityView.setText(record.channel);
		}

		return convertView;
	}
}
