/*
 * Handles a tap on a row of the stock search screen, reading its state from the
 * StockSearch3Activity it was built with. The row comes from the history list when the search key
 * is empty and from the search results otherwise. The stock is added to the search history and
 * wrapped as a single IntentStock inside an IntentStockDetail. That detail is then passed under
 * the key parames to StockDetailsActivity, after a call whose event name depends on the activity's
 * youmeng value.
 */
package com.velverio.iqdii.market;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.util.GCUtil;
import com.umeng.a.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class StockSearch3ItemClickListener implements AdapterView.OnItemClickListener {
	final StockSearch3Activity activity;
	StockSearch3ItemClickListener(StockSearch3Activity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3)
	{
		// pos is used directly as the index into the chosen list; a tap past its end returns
		// without doing anything, e.g. pos 3 with 3 history items.
		int selPos = 0;
		StockSearch search0;
		if (activity.curKey.equals("")){
			if (pos >= activity.hisDatas.size()) return;
			selPos = pos;
			search0 = activity.hisDatas.get(selPos);
		}else{
			if (pos >= activity.searchDatas.size()) return;
			selPos = pos;
			search0 = activity.searchDatas.get(selPos);
		}
		
		// The tapped stock is recorded in the history before the details screen opens.
		activity.addHisSearch(search0);
		Intent intent = new Intent();
		intent.setClass(activity, StockDetailsActivity.class);
		
		final IntentStockDetail stocks = new IntentStockDetail();
		// The list holds exactly one stock, so index 0 is the only valid current position.
		stocks.setCurrentIndex(0);
		stocks.setComFrom(1001);
		ArrayList<IntentStock> stockList = new ArrayList<IntentStock>();
		IntentStock item = new IntentStock();
		item.setCode(search0.getCode());
		item.setName(search0.getName());
		// The type passed on is worked out by GCUtil from both the code and the search type,
		// rather than copied from the raw type.
		item.setType(GCUtil.getMaketCode(search0.getCode(), search0.getType()));
		stockList.add(item);
		stocks.setList(stockList);
		intent.putExtra("parames", stocks);
		
		if (stocks.getList() != null && stocks.getList().size() > 0) {
			// youmeng values 0 and 1 choose different event names, each sent with the stock code
			// only when BaseApplaction.curentPKGName equals the package name; any other value
			// sends nothing.
			switch (activity.youmeng) {
			case 0:
				if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
					Map<String, String> map = new HashMap<String, String>(); 
					map.put("stock_code", search0.getCode()); 
					b.a(activity, "clickOwnChoose_search", map); 
				}
				break;
			case 1:
				if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
					Map<String, String> map = new HashMap<String, String>(); 
					map.put("stock_code", search0.getCode()); 
					b.a(activity, "clickMarket_search", map); 
				}
				break;
			default:
				break;
			}
       
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.noamin);
		}
	}
}
