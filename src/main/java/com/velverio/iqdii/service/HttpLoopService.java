/*
 * Runs background polling jobs, keyed by query type, for one user ID at a time. Each start intent
 * carries a uid and a queryType. A new uid cancels every running Timer. SEARCH_MARKET_SERVICE, the
 * only type handled, starts a Timer that fetches server prices off the main thread and posts them
 * to mHandler, which stores them in ACache on the thread that created the service. onDestroy
 * cancels all Timers.
 */
package com.velverio.iqdii.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.GGT.MarketPackage;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class HttpLoopService extends Service {
	DataManager mDataManager;
	String uid;
	Handler mHandler;
	/**
	 * Maps a query type to its running Timer; it is created on the first start intent and is null
	 * until then.
	 */
	private HashMap<Integer, Timer> tasks;
	public static final int SEARCH_MARKET_SERVICE = 0;
	private SharePreferenceUtil mSharePreferenceUtil;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mDataManager = new DataManager(this);
		mHandler = new Handler();
	 
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The map holds at most one Timer per query type for the current uid. A sticky restart after
	 * the process was killed brings no intent, and so no uid to poll for.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String uid = intent.getExtras().getString("uid");
		// Bundle.getInt returns 0 when the key is missing, so an intent without queryType is
		// treated as SEARCH_MARKET_SERVICE.
		int queryType = intent.getExtras().getInt("queryType");
		// The incoming uid is compared against the field, not the reverse. On the first start
		// this.uid is still null, so this branch runs, stores the uid and creates the map.
		if (!uid.equals(this.uid)) {
			this.uid = uid;
			if (tasks != null) {
				for (Integer service : tasks.keySet()) {
					tasks.get(service).cancel();
				}
				tasks.clear();
			} else {
				tasks = new HashMap<Integer, Timer>();
			}
		} else {
			if (tasks == null) {
				tasks = new HashMap<Integer, Timer>();
			}
		}
		switch (queryType) {
		case SEARCH_MARKET_SERVICE:
			startSearchMarketService();
			break;

		default:
			break;
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void startSearchMarketService() {
		// A repeated start for the same uid and type finds the existing Timer and schedules
		// nothing new, so polling does not double up.
		if (tasks.get(SEARCH_MARKET_SERVICE) == null) {
			Timer timer = new Timer();
			// Poll market prices every five minutes and cache them per user
			timer.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {
					Msg<GGT> msg = mDataManager
							.getServerPrice(new ReqParams(Utils
									.getCommonParams(HttpLoopService.this)));
					if (msg.getResult() == 1) {
						final ArrayList<MarketPackage> pkgs = msg.getT()
								.getPkgs();

						mHandler.post(new Runnable() {
							public void run() {
								// The key reads the uid field when the post runs; for example, uid
								// 42 stores under 42MARKET_PRICE.
								ACache.get(HttpLoopService.this).put(
										uid + "MARKET_PRICE", pkgs);
							}
						});
					}
				}
			}, 0, 5 * 60 * 1000);
			tasks.put(SEARCH_MARKET_SERVICE, timer);
		}
	}

	@Override
	public void onDestroy() {
		if (tasks != null) {
			for (Timer timer : tasks.values()) {
				timer.cancel();
			}
		}
		super.onDestroy();
	}
}
