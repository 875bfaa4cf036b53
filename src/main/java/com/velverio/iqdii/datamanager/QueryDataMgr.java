/*
 * Turns trading actions and queries into request beans and passes each bean's string form to the
 * trader object's b method. The returned bytes go to the matching XmlDataParser method, which
 * builds a typed result. Quote data takes a separate HTTP and JSON path: encrypt fills the shared
 * aes, md5 and MD5Key fields, addByUrl turns them into a token on the query string, and parseJSON
 * or post turn the reply into a map. The order, trade and holding queries use both paths: after
 * parsing the trading reply, they batch every stock code into one quote request and copy names
 * back onto each row. clickTime is part of every encrypted source and grows after quote requests.
 */
package com.velverio.iqdii.datamanager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.CancelOrderReq;
import com.velverio.iqdii.datamanager.bean.CancelOrderRes;
import com.velverio.iqdii.datamanager.bean.ChangeLoginPasswordReq;
import com.velverio.iqdii.datamanager.bean.ChangeLoginPasswordRes;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.LoginReq;
import com.velverio.iqdii.datamanager.bean.LoginRes;
import com.velverio.iqdii.datamanager.bean.LogoutReq;
import com.velverio.iqdii.datamanager.bean.LogoutRes;
import com.velverio.iqdii.datamanager.bean.ModifyOrderReq;
import com.velverio.iqdii.datamanager.bean.ModifyOrderRes;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.OrderLimiteReq;
import com.velverio.iqdii.datamanager.bean.OrderLimiteRes;
import com.velverio.iqdii.datamanager.bean.PlaceOrderReq;
import com.velverio.iqdii.datamanager.bean.PlaceOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryBalanceReq;
import com.velverio.iqdii.datamanager.bean.QueryBalanceRes;
import com.velverio.iqdii.datamanager.bean.QueryHistoryOrderReq;
import com.velverio.iqdii.datamanager.bean.QueryHistoryOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryHistoryTradeReq;
import com.velverio.iqdii.datamanager.bean.QueryHistoryTradeRes;
import com.velverio.iqdii.datamanager.bean.QueryHoldingReq;
import com.velverio.iqdii.datamanager.bean.QueryHoldingRes;
import com.velverio.iqdii.datamanager.bean.QueryTodayOrderReq;
import com.velverio.iqdii.datamanager.bean.QueryTodayOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryTodayTradeReq;
import com.velverio.iqdii.datamanager.bean.QueryTodayTradeRes;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.StockInfoReq;
import com.velverio.iqdii.datamanager.bean.StockInfoRes;
import com.velverio.iqdii.datamanager.bean.Trade;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.trade.TradeBaseActivity;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.velverio.iqdii.util.Http;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.MD5;
import com.velverio.iqdii.util.TradeConstant;
import com.velverio.iqdii.util.TradeMsg;
import com.velverio.iqdii.util.URL;
import com.velverio.iqdii.util.Utils;
import com.fennoto.a.h_2;
import com.fennoto.a.i_2;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each instance has its own trader object, parser and token fields, so tokens built by one
 * instance never touch another's; only random and the broker map are static and shared.
 */
public class QueryDataMgr extends TradeBaseActivity {
	/**
	 * First 16 characters of the MD5 digest of MD5Key, set by encrypt and placed after aes to form
	 * token.
	 */
	private String md5 = "";
	/**
	 * AES output of clickTime, key and session joined by commas, set by encrypt; it keeps its
	 * previous value if encryption throws.
	 */
	private String aes = "";
	/**
	 * Rebuilt as aes plus md5 on every addByUrl call and sent as the token parameter.
	 */
	private String token = "";
	/**
	 * Decimal text of a random int from 0 to 99999, sent as the random parameter; md5 is derived
	 * from it.
	 */
	private String MD5Key = "";
	/**
	 * Counter that starts the encrypted source; starts at 1 and advances after quote requests.
	 */
	private long clickTime = 1;
	/**
	 * Must be non-null before any trading request method runs, since they call it directly; only
	 * getSMXTrader re-creates it when null.
	 */
	private h_2 mSMXTrader = null;
	/**
	 * One generator shared by all instances and used only to draw MD5Key.
	 */
	private static final SecureRandom random = new SecureRandom();
	
	/**
	 * 经纪商映射关系
	 */
	private static Map<String, i_2> map = new HashMap<String, i_2>();
	static {
		// Maps the stored broker key to the i_2 constant passed to h_2.a; the fallback in
		// initSMXTrader(Context) covers only a null or empty key, not a key missing from this
		// table.
		map.put("TSCI", i_2.Trader_TSCI);
		map.put("GTJ", i_2.Trader_GTJ);
		map.put("GFS", i_2.Trader_GFS);
		map.put("CSS", i_2.Trader_CSS);
		map.put("TFS", i_2.Trader_TFS);
		map.put("PAS", i_2.Trader_PAS);
		map.put("GDS", i_2.Trader_GDS);
		map.put("CJS", i_2.Trader_CJS);
		map.put("HBF", i_2.Trader_HBF);
		map.put("CTS", i_2.Trader_CTS);
		map.put("ECG", i_2.Trader_ECG);
		map.put("IND", i_2.Trader_IND);
		map.put("QLI", i_2.Trader_QLI);
		map.put("GKS", i_2.Trader_GKS);
	}
	/**
	 * XML数据解析类
	 */
	private XmlDataParser xmlDataParser;
	
	/**
	 * Always uses the TSCI broker and TSCI_IP and ignores any saved configuration.
	 */
	public QueryDataMgr() {
		initSMXTrader();
		xmlDataParser = new XmlDataParser();
	}
	
	/**
	 * Builds the trader from the broker and port saved on the device, falling back to the TSCI
	 * defaults.
	 */
	public QueryDataMgr(Context context) {
		initSMXTrader(context);
		xmlDataParser = new XmlDataParser();
		IQDIILog.e("重构真实交易服务器", "成功");
	}

	/**
	 * 获取参数加密字段
	 */
	private void encrypt() {
		// A fresh MD5Key on every call means md5, and so token, changes even when clickTime and
		// the session stay the same; a draw of 4821 gives MD5Key "4821".
		MD5Key = random.nextInt(100000) + "";
		String aesKey = "YOUR_AES_KEY_16B";
		// MarketUserManager.loginInfo must be set before any quote request, because it is
		// dereferenced here outside the try; with clickTime 3 the source is 3, then the key, then
		// the session, joined by commas.
		String source = clickTime + "," + aesKey + "," + MarketUserManager.loginInfo.session;
		try {
			// The same key is given as both key and IV argument; a failure is only printed.
			aes = AESOperator.Encrypt(source, aesKey, aesKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the first 16 characters of the digest are kept.
		md5 = MD5.getMD5(MD5Key).substring(0, 16);
	}
	
	/**
	 * 实例化交易业务插件
	 */
	private void initSMXTrader() {
		// The address set here is always TraderHelpUtil.TSCI_IP, whatever port is stored.
		mSMXTrader = h_2.a(i_2.Trader_TSCI);
		mSMXTrader.a(TraderHelpUtil.TSCI_IP);
	}
	
	/**
	 * 根据本地保存的配置实例化交易业务插件
	 * @param context
	 */
	private void initSMXTrader(Context context) {
		try {
			// The port, server name and broker key are read from separate local files; server_name
			// is only logged.
			String port = FileReadAndWrite.readFiles(context, TraderHelpUtil.IP_PORT);//交易端口
			String server_name = FileReadAndWrite.readFiles(context, "server_name");//交易服务器
			IQDIILog.e("端口是----" , "" + port);
			IQDIILog.e("服务器是----" , "" + server_name);
			String brokerKey = FileReadAndWrite.readFiles(context, TraderHelpUtil.REAL_BROKER_KEY);
			// Null or empty stored values fall back to TSCI and TSCI_IP, so a device with nothing
			// saved still gets a trader.
			if(brokerKey==null||brokerKey.equals("")){
				brokerKey = "TSCI";
			}
			if(port==null||port.equals("")){
				port = TraderHelpUtil.TSCI_IP;
			}
			//获取经纪商对应枚举值
			mSMXTrader = h_2.a(map.get(brokerKey));
			mSMXTrader.a(port);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 通过http请求查询数据
     * @param httpUrl  地址
     * @param map  请求参数
     * @param bUTF8 是否要进行UTF-8解码
     * @return
     */
	@SuppressWarnings("rawtypes")
	public static HashMap<String, Object> post(String httpUrl,
			Map<String, Object> map, boolean bUTF8) {
		
		// Fetches through Http.getRequest, optionally URL-decodes, then parses the JSON into a raw
		// HashMap; a null or empty result gives a new empty map.
		IQDIILog.e("URL", httpUrl);
		String result = Http.getRequest(httpUrl, map);
		
		IQDIILog.e("结果", result);
		if (result != null && result.length() > 0) {
			try {
				if (bUTF8) {
					// Every % is escaped first, so decoding turns it back unchanged and a lone %
					// cannot throw; the decode then mainly turns + into a space, for example
					// a%2Bb+c becomes a%2Bb c.
					result = result.replace("%", "%25");
					result = URLDecoder.decode(result, "utf-8");
				}
				IQDIILog.d("请求服务器数据返回的JSON结果为", result);
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			}
			Gson gson = new Gson();
			try {
				// Gson turns nested JSON objects into maps and numbers into Double, so callers
				// cast nested values themselves; a parse failure falls through to the empty map.
				return gson.fromJson(result, HashMap.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new HashMap();
	}
	
	/**
	 * 在地址后追加加密字段和公共参数
	 */
	public String addByUrl(String url) {
		// encrypt must run first in the same request, since token is built from the aes and md5 it
		// leaves behind.
		token = aes + md5;
		
		// Supplies the token and random entries that are encoded into the query string below.
		Map<String, Object> params = URL.paramsToMapCantainSessionId("token", token, "random", MD5Key);
		String sUrl = url;
		try {
			StringBuilder res = new StringBuilder();
			res.append(sUrl);
			// Keys and values are UTF-8 encoded in the map's iteration order; token ab= and random
			// 4821 become token=ab%3D&random=4821.
			if (params != null) {
				res.append("?");
				Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
				Map.Entry<String, Object> e;
				while (iterator.hasNext()) {
					e = iterator.next();
					res.append(URLEncoder.encode(e.getKey(), "UTF-8"));
					// A null value throws here and is caught below, so the original URL without
					// parameters is returned.
					res.append('=').append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
					if (iterator.hasNext()) {
						res.append('&');
					}
				}
			}
			sUrl = res.toString();
			// The application's common parameters are added last through HttpUtil.toUrl.
			sUrl = HttpUtil.toUrl(sUrl, new ReqParams(Utils.getCommonParams(BaseActivity.mBaseApplaction))).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sUrl;
	}
	
	/**
	 * 手数计算查询接口
	 * @param exchange_code 市场代码
	 * @param price 委托价格
	 * @return
	 */
	public OrderLimiteRes calculateOrderLimite(String exchange_code,String price){
		//手数计算查询请求类
		OrderLimiteReq orderLimiteReq = new OrderLimiteReq(exchange_code, price);
		//手数计算数据查询
		byte[] response = mSMXTrader.b(orderLimiteReq.toString());
		//手数计算结果解析类
		return xmlDataParser.parserOrderLimiteInfo(response);
	}
	
	/**
	 * 大盘数据查询
	 * @param exchange_code 市场代码
	 * @param item_code  股票代码
	 * @return
	 */
	public StockInfoRes calculateStockInfo(String exchange_code, String item_code) {
		//大盘数据查询请求类
		StockInfoReq stockinfoReq = new StockInfoReq(item_code, exchange_code);
		//大盘数据查询
		byte[] response = mSMXTrader.b(stockinfoReq.toString());
		//大盘数据结果解析类
		return xmlDataParser.parserStockInfo(response);
	
	}
	
	/**
	 * 撤单请求
	 * @param order_no_tci  撤单委托编号
	 * @param market_code 委托市场代码
	 * @return
	 */
	public CancelOrderRes cancelOrder(String order_no_tci, String market_code){
		// This is the pattern of every trading call: b receives the bean's toString, and the byte
		// reply goes to the matching XmlDataParser method.
		CancelOrderReq cancelOrderReq = new CancelOrderReq(
				order_no_tci, market_code);
		byte[] response = mSMXTrader.b(cancelOrderReq.toString());
		return xmlDataParser.parserCancelOrderInfo(response);
	}

	/**
	 * 修改密码到远程服务器
	 * @param oldPassword  老密码
	 * @param newPassword 新密码
	 * @return
	 */
	public ChangeLoginPasswordRes changeLoginPassword(String oldPassword,
			String newPassword) {
		// Both passwords are passed to the bean unchanged by this method.
		ChangeLoginPasswordReq changeLoginPasswordReq=new ChangeLoginPasswordReq(oldPassword, newPassword);
		byte[] response = mSMXTrader.b(changeLoginPasswordReq.toString());
		return xmlDataParser.parserChangePwd(response);
	}
	
	/**
	 * 委托下单
	 * @param item_code  股票代码
	 * @param bussiness_code  交易方向
	 * @param price  委托价格
	 * @param quantity  委托数量
	 * @param priceType  委托类型
	 * @param authcode   密码
	 * @param market_code 市场代码
	 * @return
	 */
	public PlaceOrderRes downOrder(String item_code, String bussiness_code, String price, String quantity, String priceType, String authcode, String market_code){
		// The seven arguments are forwarded in the same order to PlaceOrderReq, with authcode
		// included in the order request.
		PlaceOrderReq placeOrderReq=new PlaceOrderReq(item_code, bussiness_code, price, quantity, priceType, authcode, market_code);
		byte [] response=mSMXTrader.b(placeOrderReq.toString());
		return xmlDataParser.parserDownOrderInfo(response);
	}
	
	/**
	 * 获取智能处理交易插件
	 * @return
	 */
	public h_2 getSMXTrader() {
		// Lazy fallback that rebuilds a null trader from the TSCI defaults, not from the stored
		// broker.
		if (mSMXTrader == null) {
			initSMXTrader();
		}
		return mSMXTrader;
	}

	/**
	 * 是否存在订单
	 * @param local_code
	 * @return
	 */
	public boolean isExistOrderInfo(String local_code) {
		// Passes the local code straight to c; mSMXTrader must already be set.
		return mSMXTrader.c(local_code);
	}
	
	/**
	 * 登陆
	 * @param valide  帐号
	 * @param ency_pwd  登陆密码
	 * @param device_type 设备类型
	 * @param client_version 客户端版本
	 * @param device_uid 设备唯一标识
	 * @return
	 */
	public LoginRes login (String valide, String ency_pwd, String device_type,
			String client_version, String device_uid){
		// The device type field always carries "Android"; the other four values are forwarded as
		// given.
		LoginReq loginReq=new LoginReq(valide, ency_pwd, "Android", client_version,device_uid);
		byte [] response=mSMXTrader.b(loginReq.toString());
		return xmlDataParser.parserAccountInfo(response);
	}
	
	/**
	 * 登出
	 * @return
	 */
	public LogoutRes logout() {
		LogoutReq loginoutReq = new LogoutReq();
		byte[] response = mSMXTrader.b(loginoutReq.toString());
		return xmlDataParser.parserLogoutInfo(response);
	}

	/**
	 * 改单请求
	 * @param order_no_tci  改单委托编号
	 * @param price  委托价格
	 * @param quantity 委托数量
	 * @param market_code 委托市场代码
	 * @return
	 */
	public ModifyOrderRes modifyOrder(String order_no_tci, String price,
			String quantity, String market_code) {
		// order_no_tci picks the order; price and quantity are the new values.
		ModifyOrderReq modifyOrderReq = new ModifyOrderReq(order_no_tci, price, quantity, market_code);
		byte[] response = mSMXTrader.b(modifyOrderReq.toString());
		return xmlDataParser.parserModifyOrderInfo(response);
	}

	/**
	 * 解析JSON数据
	 * @param result
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public HashMap<String, Object> parseJSON(String result){
		// Same decode and parse as post, but it always decodes; null or empty input, or JSON that
		// cannot be parsed, gives a new empty map.
		if (result != null && result.length() > 0) {
			try {
				result = result.replace("%", "%25");
				result = URLDecoder.decode(result, "utf-8");
				IQDIILog.d("请求服务器数据返回的JSON结果为", result);
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			}
			Gson gson = new Gson();
			try {
				return gson.fromJson(result, HashMap.class);
			} catch (Exception e) {
				e.printStackTrace();
				return new HashMap();
			}
		}else{
			return new HashMap();
		}
		
	}
	
	/**
	 * 帐户信息查询
	 * @param params 查询参数
	 * @return
	 */
	public QueryBalanceRes queryBalance(String... params) {
		// The varargs are forwarded to QueryBalanceReq as one array.
		QueryBalanceReq queryBalanceReq = new QueryBalanceReq(params);
		byte [] response = mSMXTrader.b(queryBalanceReq.toString());
		return xmlDataParser.parserBalanceInfo(response);
	}
	
	/**
	 * 查询历史订单
	 * @param market_code  市场代码
	 * @param UserValidIdent  (可选)用户交易帐号
	 * @return
	 */
	public QueryHistoryOrderRes queryHistoryOrder(String market_code, String UserValidIdent) {
		QueryHistoryOrderReq queryHistoryOrderReq = new QueryHistoryOrderReq(market_code, UserValidIdent);
		byte[] response = mSMXTrader.b(queryHistoryOrderReq.toString());
		QueryHistoryOrderRes queryHistoryOrderRes = xmlDataParser.parserHistoryOrderInfo(response);
		//获取股票代码
		if (queryHistoryOrderRes.getOrderList() != null) {
			// Builds one comma-joined code list for a single quote request instead of one request
			// per row.
			String innerCode = "";
			for (Order re : queryHistoryOrderRes.getOrderList()) {
				String item_code = re.getItem_code();
				// HK and HKG codes go through formatStockCode before the market prefix is added;
				// the matching loop below formats them the same way.
				if(re.getMarket_code().equals("HKG") || re.getMarket_code().equals("HK")) {
					item_code = TraderHelpUtil.formatStockCode(item_code);
				}
				item_code = TradeConstant.marketCodeToPrefix(re.getMarket_code()) + item_code + ",";
				//不重复
				if (item_code != null && !"".equals(item_code) && !innerCode.contains(item_code)) {
					innerCode += item_code;
				}
			}
			// Dropping the final comma gives P1,Q2, the form sent as code.
			if (innerCode.endsWith(",")) {
				innerCode = innerCode.substring(0, innerCode.length() - 1);
			}
			// One batched quote request with value "1" covers every row, and it also advances
			// clickTime.
			TradeMsg<List<Map<String, String>>> quotes = queryStockSDetail(
					"1", innerCode);
			//设置股票名称
			for (Order re : queryHistoryOrderRes.getOrderList()) {
				String item_code = null;
				if(re.getMarket_code().equals("HK") || re.getMarket_code().equals("HKG")){
					item_code = TraderHelpUtil.formatStockCode(re.getItem_code());
				} else {
					item_code = re.getItem_code();
				}
				if (quotes != null) {
					List<Map<String, String>> list = quotes.getT();
					if(list != null) {
						for (Map<String, String> m : list) {
							// A quote matches on either the bare or the prefixed code; every match
							// overwrites the name, so the last match wins and rows without a match
							// keep the parsed name.
							if (m.get("Code").equals(item_code) || m.get("Code").equals(TradeConstant.marketCodeToPrefix(re.getMarket_code()) + item_code)) {
								re.setItem_name(m.get("Name"));
							}
						}
					}
				}
			}
		}
		return queryHistoryOrderRes;
	}

	
	/**
	 * 查询历史成交
	 * @param market_code  市场代码
	 * @param UserValidIdent  (可选)用户交易帐号
	 * @return
	 */
	public QueryHistoryTradeRes queryHistoryTrade(String market_code, String UserValidIdent){
		// Same name enrichment as queryHistoryOrder, applied to Trade rows.
		QueryHistoryTradeReq queryHistoryTradeReq = new QueryHistoryTradeReq(market_code, UserValidIdent);
		byte[] response = mSMXTrader.b(queryHistoryTradeReq.toString());
		QueryHistoryTradeRes queryHistoryTradeRes = xmlDataParser.parserHistoryTradeInfo(response);
		//获取股票代码
		if (queryHistoryTradeRes.getTradeList() != null) {
			// Two trades in one stock give one entry, because the comma-ended key is checked with
			// contains.
			String innerCode = "";
			for (Trade re : queryHistoryTradeRes.getTradeList()) {
				String item_code = re.getItem_code();
				if(re.getMarket_code().equals("HKG") || re.getMarket_code().equals("HK")) {
					item_code = TraderHelpUtil.formatStockCode(item_code);
				}
				item_code = TradeConstant.marketCodeToPrefix(re.getMarket_code()) + item_code + ",";
				//不重复
				if (item_code != null && !"".equals(item_code) && !innerCode.contains(item_code)) {
					innerCode += item_code;
				}
			}
			if (innerCode.endsWith(",")) {
				innerCode = innerCode.substring(0, innerCode.length() - 1);
			}
			// queryStockSDetail always returns a message, but its list may be absent if parsing
			// failed; names then stay as parsed.
			TradeMsg<List<Map<String, String>>> quotes = queryStockSDetail(
					"1", innerCode);
			//设置股票名称
			for (Trade re : queryHistoryTradeRes.getTradeList()) {
				String item_code = null;
				if(re.getMarket_code().equals("HK") || re.getMarket_code().equals("HKG")){
					item_code = TraderHelpUtil.formatStockCode(re.getItem_code());
				} else {
					item_code = re.getItem_code();
				}
				if (quotes != null) {
					List<Map<String, String>> list = quotes.getT();
					if(list != null) {
						for (Map<String, String> m : list) {
							if (m.get("Code").equals(item_code) || m.get("Code").equals(TradeConstant.marketCodeToPrefix(re.getMarket_code()) + item_code)) {
								re.setItem_name(m.get("Name"));
							}
						}
					}
				}
			}
		}
		return queryHistoryTradeRes;
	}
	
	/**
	 * 查询持仓信息
	 * @return
	 */
	public QueryHoldingRes queryHolding (){
		// Same enrichment as the order queries, and this one can also replace the price.
		QueryHoldingReq queryHoldingReq = new QueryHoldingReq();
		byte[] response = mSMXTrader.b(queryHoldingReq.toString());
		QueryHoldingRes queryHoldingRes = xmlDataParser.parserHoldingInfo(response);
		//获取股票代码
		if (queryHoldingRes.getHoldingList() != null) {
			String innerCode = "";
			for (Holding re : queryHoldingRes.getHoldingList()) {
				String item_code = re.getItem_code();
				if(re.getMarket_code().equals("HK") || re.getMarket_code().equals("HKG")) {
					item_code = TraderHelpUtil.formatStockCode(item_code);
				}
				item_code = TradeConstant.marketCodeToPrefix(re.getMarket_code()) + item_code + ",";
				//不重复
				if (item_code != null && !"".equals(item_code) && !innerCode.contains(item_code)) {
					innerCode += item_code;
				}
			}
			if (innerCode.endsWith(",")) {
				innerCode = innerCode.substring(0, innerCode.length() - 1);
			}
			// One quote request covers every holding.
			TradeMsg<List<Map<String, String>>> quotes = queryStockSDetail("1", innerCode);
			//设置股票名称
			for (Holding re : queryHoldingRes.getHoldingList()) {
				String item_code = null;
				if(re.getMarket_code().equals("HK") || re.getMarket_code().equals("HKG")){
					item_code = TraderHelpUtil.formatStockCode(re.getItem_code());
				} else {
					item_code = re.getItem_code();
				}
				if (quotes != null) {
					List<Map<String, String>> list = quotes.getT();
					if(list != null) {
						for (Map<String, String> m : list) {
							if (m.get("Code").equals(item_code) || m.get("Code").equals(TradeConstant.marketCodeToPrefix(re.getMarket_code()) + item_code)) {
								re.setItem_name(m.get("Name"));
								//经纪商不是GTJ时设置现价
								if(!TraderHelpUtil.currBrokerKey.equals("GTJ")){
									re.setPrice(m.get("Price"));
								}
							}
						}
					}
				}
			}
		}
		return queryHoldingRes;
	}

	/**
	 * 获取个股F10详情
	 * 
	 * @param innercode 市场+股票代码
	 * @param val 查询项
	 * @return
	 */
	public ArrayList<Map<String, Object>> queryQuoteDetail(String innercode, String val) { 
		// No token is added here: the parameters go through post with UTF-8 decoding, and the list
		// always holds exactly one map.
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> params = URL.paramsToMapCantainSessionId("code", innercode, "val",
				val, "pkgtype","1");
		innercode.startsWith("X");
		list.add(post(Constants.QUOTE_F10_URL, params, true));
		return list;
	}
	
	/**
	 * 获取 股票具体信息
	 * @param innercode 股票inner code
	 * @param val 查询项
	 * @return
	 */
    @SuppressWarnings("unchecked")
	public List<Map<String, Object>> queryStockDetail(String innercode, String val) {
    	// encrypt must run before addByUrl, since the URL token comes from the values it sets.
    	String url = "";
    	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    	encrypt();
    	try {
			url = addByUrl(Constants.QUOTE_STOCK_URL);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// The request body is JSON with val and code; the stock code is not in the URL.
    	JsonObject eleNode =  new JsonObject();
    	eleNode.addProperty("val", val);
    	eleNode.addProperty("code",innercode);
    	String dataJson = HttpUtil.postJosn(url,eleNode);
    	HashMap<String, Object> resultMap = parseJSON(dataJson);
    	// Only the data object is kept; a missing data key gives an empty list.
    	Map<String, Object>  data = (Map<String, Object>) resultMap.get("data");
    	if (data!=null) {
			list.add(data);
		}
    	// clickTime grows even when no data came back, so the next encrypted source differs.
    	clickTime += 1;
		return list;
    }

    /**
     * 	获取多只股票简单数据
     * @param value 查询项
     * @param innercode 股票inner code
     * @return
     */
    @SuppressWarnings("unchecked")
	public TradeMsg<List<Map<String, String>>> queryStockSDetail(String value, String innercode) {
		String url = "";
		TradeMsg<List<Map<String, String>>> msg = new TradeMsg<List<Map<String, String>>>();
		encrypt();
		try {
			url = addByUrl(Constants.QUOTE_STOCKS_URL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same token and body scheme as queryStockDetail, but code may hold several comma-joined
		// codes.
		JsonObject eleNode = new JsonObject();
		eleNode.addProperty("val", value);
		eleNode.addProperty("code", innercode);
		String dataJson = HttpUtil.postJosn(url, eleNode);
		HashMap<String, Object> resultMap = parseJSON(dataJson);
		try {
			// Each DataArr entry is copied into a string map with five keys; a missing field
			// becomes "", so callers can call equals on Code without a null check.
			List<Map<String, Object>> data = (List<Map<String, Object>>) resultMap
					.get("DataArr");
			List<Map<String, String>> dList = new ArrayList<Map<String, String>>();
			if (data != null && data.size() > 0) {

				for (Map<String, Object> one : data) {
					Map<String, String> map = new HashMap<String, String>();
					// Values are cast to String; a number in any of these fields throws
					// ClassCastException, caught below, which leaves msg without a list and
					// clickTime unchanged.
					map.put("Code", one.get("Code") != null?(String) one.get("Code"):"");
					map.put("Name", one.get("Name") != null?(String) one.get("Name"):"");
					map.put("Price", one.get("Price") != null?(String) one.get("Price"):"");
					map.put("CurrencyCode", one.get("CurrencyCode") != null?(String) one.get("CurrencyCode"):"");
					map.put("Close", one.get("Close") != null?(String) one.get("Close"):"");
					dList.add(map);
				}
			}
			// An empty or missing DataArr still sets an empty list, so callers get a non-null list
			// on this path.
			msg.setT(dList);
			clickTime += 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
    }

    /**
     * 今日订单查询
     * @return
     */
	public QueryTodayOrderRes queryTodayOrder() {
		// Same enrichment as queryHistoryOrder, for today's orders.
		QueryTodayOrderReq queryTodayOrderReq = new QueryTodayOrderReq();
		byte[] response = mSMXTrader.b(queryTodayOrderReq.toString());
		QueryTodayOrderRes queryTodayOrderRes = xmlDataParser.parserTodayOrderInfo(response);
		//获取股票代码
		if (queryTodayOrderRes.getOrderList() != null) {
			String innerCode = "";
			for (Order re : queryTodayOrderRes.getOrderList()) {
				String item_code = re.getItem_code();
				if(re.getMarket_code().equals("HKG") || re.getMarket_code().equals("HK")) {
					item_code = TraderHelpUtil.formatStockCode(item_code);
				}
				item_code = TradeConstant.marketCodeToPrefix(re.getMarket_code()) + item_code + ",";
				//不重复
				if (item_code != null && !"".equals(item_code) && !innerCode.contains(item_code)) {
					innerCode += item_code;
				}
			}
			if (innerCode.endsWith(",")) {
				innerCode = innerCode.substring(0, innerCode.length() - 1);
			}
			TradeMsg<List<Map<String, String>>> quotes = queryStockSDetail(
					"1", innerCode);
			//设置股票名称
			for (Order re : queryTodayOrderRes.getOrderList()) {
				String item_code = null;
				if(re.getMarket_code().equals("HK") || re.getMarket_code().equals("HKG")){
					item_code = TraderHelpUtil.formatStockCode(re.getItem_code());
				} else {
					item_code = re.getItem_code();
				}
				if (quotes != null) {
					List<Map<String, String>> list = quotes.getT();
					if(list != null) {
						for (Map<String, String> m : list) {
							if (m.get("Code").equals(item_code) || m.get("Code").equals(TradeConstant.marketCodeToPrefix(re.getMarket_code()) + item_code)) {
								re.setItem_name(m.get("Name"));
							}
						}
					}
				}
			}
		}else{
			// A missing order list is only logged, and the result is returned without names.
			Log.e("info", "没有请求到数据  ");
		}
		return queryTodayOrderRes;
	}

    /**
     * 今日成交查询
     * @return
    */
	public QueryTodayTradeRes queryTodayTrade(){
		// Same enrichment as queryHistoryTrade, for today's trades.
		QueryTodayTradeReq queryTodayTradeReq = new QueryTodayTradeReq();
		byte[] response = mSMXTrader.b(queryTodayTradeReq.toString());
		QueryTodayTradeRes queryTodayTradeRes = xmlDataParser.parserTodayTradeInfo(response);
		//获取股票代码
		if (queryTodayTradeRes.getTradeList() != null) {
			String innerCode = "";
			for (Trade re : queryTodayTradeRes.getTradeList()) {
				String item_code = re.getItem_code();
				if(re.getMarket_code().equals("HKG") || re.getMarket_code().equals("HK")) {
					item_code = TraderHelpUtil.formatStockCode(item_code);
				}
				item_code = TradeConstant.marketCodeToPrefix(re.getMarket_code()) + item_code + ",";
				//不重复
				if (item_code != null && !"".equals(item_code) && !innerCode.contains(item_code)) {
					innerCode += item_code;
				}
			}
			if (innerCode.endsWith(",")) {
				innerCode = innerCode.substring(0, innerCode.length() - 1);
			}
			// One batched quote request for all of today's trades, which also advances clickTime.
			TradeMsg<List<Map<String, String>>> quotes = queryStockSDetail(
					"1", innerCode);
			//设置股票名称
			for (Trade re : queryTodayTradeRes.getTradeList()) {
				String item_code = null;
				if(re.getMarket_code().equals("HK") || re.getMarket_code().equals("HKG")){
					item_code = TraderHelpUtil.formatStockCode(re.getItem_code());
				} else {
					item_code = re.getItem_code();
				}
				if (quotes != null) {
					List<Map<String, String>> list = quotes.getT();
					if(list != null) {
						for (Map<String, String> m : list) {
							if (m.get("Code").equals(item_code) || m.get("Code").equals(TradeConstant.marketCodeToPrefix(re.getMarket_code()) + item_code)) {
								re.setItem_name(m.get("Name"));
							}
						}
					}
				}
			}
		}
		return queryTodayTradeRes;
	}
	
	
}
