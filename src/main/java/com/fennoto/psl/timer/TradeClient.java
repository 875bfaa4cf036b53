/*
 * Runs one socket trading session: it connects, does a key handshake, logs in, then sends
 * encrypted requests for cash and holdings, open orders, trade history, fee previews, order
 * submission and password changes. Each request method sets requestCode, clears responseReceived,
 * sends a packet and polls in waitForResponse. Replies come in through onPacketReceived, which
 * decodes the message type and hands the body to applyResponse, loadTable or parseTypedData; these
 * fill the shared result fields and set responseReceived. The caller then reads errorMessage and
 * the result holder, and its finally block clears both flags. Requests share this state, so they
 * must run one at a time, after login has set connection and sessionKey.
 */
package com.fennoto.psl.timer;

import android.util.Log;

import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.util.TradeConstant;
import com.velverio.iqdii.util.TradeMsg;
import com.fennoto.ByteUtil;
import com.fennoto.TradeState;
import com.fennoto.core.Cipher;
import com.fennoto.psl.session.BaseSession;
import com.fennoto.psl.c.ErrorCatalog;
import com.fennoto.psl.model.AccountItem;
import com.fennoto.psl.model.AccountList;
import com.fennoto.psl.model.CashInfo;
import com.fennoto.psl.model.ClientAccount;
import com.fennoto.psl.model.DetailInfo;
import com.fennoto.psl.model.HistoryRecord;
import com.fennoto.psl.model.HistoryRecordList;
import com.fennoto.psl.model.HoldingItem;
import com.fennoto.psl.model.RecordListHolder;
import com.fennoto.psl.model.TradeRecord;
import com.fennoto.psl.model.TradeRecordList;
import com.fennoto.protocol.ProtocolMessages;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TradeClient extends BaseSession {
	/**
	 * Null until login gets a connected Connection; reset closes it and sets it back to null.
	 * Every sender checks it before sending and skips the wait when it is absent.
	 */
	public Connection connection;
	/**
	 * 24 bytes taken from offset 32 of the decrypted handshake reply in login. Every later packet
	 * is built with it and 31303 envelopes are decrypted with it; it stays null until the
	 * handshake completes.
	 */
	public byte[] sessionKey;
	/**
	 * Set only by CMSA_RF replies. Each request method copies it into its result and sets it back
	 * to null, so a stale error is never reported twice.
	 */
	private String errorMessage;
	private String accountId;
	/**
	 * The whole 31301 packet, type bytes included; login strips the first two bytes before
	 * decrypting.
	 */
	private byte[] handshakeReply;
	private Boolean loginSucceeded;
	private final String platform = "Android";
	private String dateFormat = "yyyyMMdd";
	private String charset = "GBK";
	/**
	 * Tells loadTable where order and trade tables go: 31816 sends them to the Alt lists, any
	 * other value to orderList and historyList.
	 */
	private int requestCode;
	/**
	 * Set by the receive path and polled by waitForResponse; every request clears it before
	 * sending and again in finally.
	 */
	private Boolean responseReceived;
	/**
	 * Caps the number of 1 ms sleeps, so a request waits at least this long (20 000 by default)
	 * before reporting the -64 text.
	 */
	private int timeoutMillis;
	private CashInfo cashInfo;
	private RecordListHolder holdingList;
	private TradeRecordList orderList;
	private HistoryRecordList historyList;
	/**
	 * Filled only while requestCode is 31816 and returned by queryOrdersBetween; historyListAlt
	 * plays the same role for queryTradesBetween.
	 */
	private TradeRecordList orderListAlt;
	private HistoryRecordList historyListAlt;
	private DetailInfo feeInfo;
	private static ProtocolMessages codec;
	private ClientAccount clientInfo;
	/**
	 * Written by 31827 and 31821 replies and copied into CashInfo.totalAmount and totalAssets as
	 * the cash rows are built.
	 */
	private Double totalAmount;

	private FieldRecord requestRecord;

	/**
	 * All holders start empty rather than null, so a query that gets no reply still returns an
	 * object whose code can be set.
	 */
	public TradeClient(int serverId) {
		super(serverId);
		sessionKey = null;
		responseReceived = false;
		timeoutMillis = 20000;
		loginSucceeded = false;
		requestRecord = new FieldRecord();
		cashInfo = new CashInfo();
		holdingList = new RecordListHolder();
		orderList = new TradeRecordList();
		historyList = new HistoryRecordList();
		orderListAlt = new TradeRecordList();
		historyListAlt = new HistoryRecordList();
		totalAmount = 0.0;
		feeInfo = new DetailInfo();
		clientInfo = new ClientAccount();
	}

	/**
	 * Maps one order row to a TradeRecord. An SC starting with HK has "HK." removed, then loses
	 * everything up to and including the next remaining dot, then is left-padded to five
	 * characters. For example, "HK.700" becomes "700"; with no further dot, indexOf gives -1 and
	 * substring(0) keeps "700", which pads to "00700". An SC starting with "CNY." loses that
	 * prefix and gets market CNY; any other code is kept as is under HKG.
	 */
	private static TradeRecord parseOrder(FieldRecord record) {
		TradeRecord order = new TradeRecord();
		order.orderId = record.getValue("OID");
		order.accountId = record.getValue("AID");
		order.goodTillDate = record.getValue("GTD");
		order.time = record.getValue("TM");
		if (record.getValue("SC").startsWith("HK")) {
			String symbol = record.getValue("SC").replace("HK.", "");
			symbol = symbol.substring(symbol.indexOf(".") + 1, symbol.length());
			// Codes of five characters or more are never padded. A four-character code gets one
			// leading zero, since count is 5 minus the length.
			if (symbol.length() < 6) {
				int count = 5 - symbol.length();
				for (int index = 0; index < count; index++) {
					symbol = "0" + symbol;
				}
			}
			order.stockCode = symbol;
			order.market = "HKG";
		} else if (record.getValue("SC").startsWith("CNY.")) {
			order.stockCode = record.getValue("SC").replace("CNY.", "");
			order.market = "CNY";
		} else {
			order.stockCode = record.getValue("SC");
			order.market = "HKG";
		}
		order.orderType = record.getValue("OT");
		order.side = record.getValue("OS");
		order.price = record.getValue("OP");
		order.fillQuantity = record.getValue("FQ");
		order.channel = record.getValue("OSQ");
		order.quantity = record.getValue("OQ");
		order.operator = record.getValue("OSS");
		order.htValue = record.getValue("HT");
		return order;
	}

	/**
	 * Same code mapping as parseOrder, except that any SC starting with "CNY" counts as CNY even
	 * without the dot; replace then strips "CNY." only when it is present. The price comes from TP
	 * and the quantity from FQ.
	 */
	private static HistoryRecord parseHistoryOrder(FieldRecord record) {
		HistoryRecord history = new HistoryRecord();
		history.orderId = record.getValue("OID");
		history.date = record.getValue("DT");
		history.time = record.getValue("TM");
		if (record.getValue("SC").startsWith("HK")) {
			String symbol = record.getValue("SC").replace("HK.", "");
			symbol = symbol.substring(symbol.indexOf(".") + 1, symbol.length());
			if (symbol.length() < 6) {
				int count = 5 - symbol.length();
				for (int index = 0; index < count; index++) {
					symbol = "0" + symbol;
				}
			}
			history.stockCode = symbol;
			history.market = "HKG";
		} else if (record.getValue("SC").startsWith("CNY")) {
			history.stockCode = record.getValue("SC").replace("CNY.", "");
			history.market = "CNY";
		} else {
			history.stockCode = record.getValue("SC");
			history.market = "HKG";
		}
		history.side = record.getValue("OS");
		history.price = record.getValue("TP");
		history.quantity = record.getValue("FQ");
		return history;
	}

	/**
	 * Builds one comma-separated list of prefixed codes with duplicates skipped, queries stock
	 * details once, and copies Name into every holding whose bare code matches. It also copies
	 * Price, unless the broker key is GTJ. Finally it sets marketValue to price times quantity;
	 * for example, price "3.5" and quantity "1000" give "3500.0".
	 */
	private static RecordListHolder fillHoldingNames(RecordListHolder holdings, QueryDataMgr dataMgr) {
		if (holdings.entries != null) {
			String key = "";
			for (HoldingItem holding : holdings.entries) {
				String symbol = holding.stockCode;
				String markedSymbol = (TradeConstant.marketCodeToPrefix(holding.market) + symbol) + ",";
				if (markedSymbol != null && !"".equals(markedSymbol) && !key.contains(markedSymbol)) {
					key += markedSymbol;
				}
			}
			// Drops the trailing comma. An empty holdings list still sends the query, with an
			// empty key.
			if (key.endsWith(",")) {
				key = key.substring(0, key.length() - 1);
			}
			TradeMsg<List<Map<String, String>>> msg = dataMgr.queryStockSDetail(GlobalUtil.language + "", key);
			for (int index = 0; index < holdings.entries.size(); index++) {
				if (msg != null) {
					HoldingItem holding = holdings.entries.get(index);
					List<Map<String, String>> list = msg.getT();
					if (list != null) {
						for (Map<String, String> map : list) {
							// Details are matched on the bare stock code, while the query itself
							// used the prefixed form.
							if (map.get("Code").equals(holding.stockCode)) {
								holding.stockName = map.get("Name");
								if (!TraderHelpUtil.currBrokerKey.equals("GTJ"))
									holding.price = map.get("Price");
							}
						}
					}
				}
			}

			for (int index = 0; index < holdings.entries.size(); index++) {
				HoldingItem holding = holdings.entries.get(index);
				// A price that converts to 0.0 leaves that holding's previous marketValue
				// unchanged.
				if (ByteUtil.toDouble(holding.price) != 0.0) {
					holding.marketValue = ByteUtil.toDouble(holding.price) * ByteUtil.toDouble(holding.quantity) + "";
				}
			}
		}

		return holdings;
	}

	/**
	 * Fills the result holder that matches the table type (cash, holdings, orders or history) from
	 * a parsed reply table. Types it does not know are ignored.
	 */
	private void loadTable(ResultTable source) {
		if (source == null) {
			throw new NullPointerException(getClass().getName() + "	execute execTable param Table is null! ");
		}
		// rowCount is the ceiling of totalCount over pageSize: 25 and 10 give 3, 20 and 10 give 2.
		// A pageSize of 0 throws ArithmeticException from the modulo.
		int pageSize = source.getPageSize();
		int totalCount = source.getTotalCount();
		int rowCount;
		if (totalCount % pageSize == 0) {
			rowCount = totalCount / pageSize;
		} else {
			rowCount = totalCount / pageSize + 1;
		}
		// Each cash row becomes a new CashInfo appended to TradeState.entities, so afterwards the
		// cashInfo field holds only the last row. totalAmount is copied as it stands when the
		// table is read.
		if ("CMSA_CH".equals(source.getType())) {
			Log.e("", "资金信息>>>>>>>>>>>>>>>>>>>>>>>>>.");
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				cashInfo = new CashInfo();
				FieldRecord row = source.getRow(rowIndex);
				cashInfo.bscAmount = row.getValue("BSC");
				cashInfo.availableBalance = row.getValue("AB");
				cashInfo.cashAmount = row.getValue("CH");
				cashInfo.currency = row.getValue("CRC");
				cashInfo.totalAmount = String.valueOf(totalAmount);
				cashInfo.accruedInterest = row.getValue("AI");
				cashInfo.unsettledAmount = row.getValue("US");
				cashInfo.balance = row.getValue("BL");
				cashInfo.exchangeRate = row.getValue("EXR");

				TradeState.entities.add(cashInfo);
			}
		} else if ("CMSA_SH".equals(source.getType())) {
			// A fresh holder replaces the old one, so holdings from an earlier query never mix
			// with new ones.
			holdingList = new RecordListHolder();
			List<HoldingItem> list = holdingList.entries;
			Log.e("", "持股明细>>>>>>>>>>>>>>>>>>>>>>>>>.");
			for (int row = 0; row < rowCount; row++) {
				FieldRecord record = source.getRow(row);
				HoldingItem holding = new HoldingItem();
				holding.quantity = record.getValue("AQ");
				holding.heldQty = record.getValue("HQ");
				holding.depositQty = record.getValue("DQ");
				holding.orderQty = record.getValue("OQ");
				holding.buyQty = record.getValue("BQ");
				holding.sellQty = record.getValue("SQ");
				if (record.getValue("IC").startsWith("HK")) {
					holding.stockCode = record.getValue("IC").replace("HK.", "");
					String symbol = holding.stockCode;
					symbol = symbol.substring(symbol.indexOf(".") + 1, symbol.length());
					if (symbol.length() < 6) {
						int count = 5 - symbol.length();
						for (int index = 0; index < count; index++) {
							symbol = "0" + symbol;
						}
					}
					holding.stockCode = symbol;
					holding.market = "HKG";
				} else if (record.getValue("IC").startsWith("CNY")) {
					holding.stockCode = record.getValue("IC").replace("CNY.", "");
					holding.market = "CNY";
				} else {
					holding.stockCode = record.getValue("IC");
					holding.market = "HKG";
				}
				// Rows whose code is null or the text "null" are left out of the list.
				if (holding.stockCode != null && !"null".equalsIgnoreCase(holding.stockCode)) {
					list.add(holding);
				}
			}
		} else if ("TO".equals(source.getType())) {
			// Both order lists are replaced and only one is filled, chosen by requestCode, so the
			// other list always ends up empty.
			orderList = new TradeRecordList();
			orderListAlt = new TradeRecordList();
			List<TradeRecord> list;
			if (this.requestCode == 31816) {
				list = this.orderListAlt.orders;
			} else {
				list = this.orderList.orders;
			}
			for (int row = 0; row < rowCount; row++) {
				FieldRecord record = source.getRow(row);
				list.add(parseOrder(record));
			}
		} else if ("TH".equals(source.getType())) {
			historyList = new HistoryRecordList();
			historyListAlt = new HistoryRecordList();
			// For a ranged query (31816), each trade's dealCount is the number of rows in the same
			// table with its OID, the trade itself included. For example, three fills of one order
			// each get "3". The scan is quadratic in rowCount.
			if (this.requestCode == 31816) {
				List<HistoryRecord> list = historyListAlt.history;
				for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
					HistoryRecord trade = parseHistoryOrder(source.getRow(rowIndex));
					int dealCount = 0;
					for (int dealIndex = 0; dealIndex < rowCount; dealIndex++) {
						FieldRecord dealRow = source.getRow(dealIndex);
						if (dealRow != null && trade != null && trade.orderId != null) {
							if (trade.orderId.equals(dealRow.getValue("OID"))) {
								dealCount++;
							}
						}
					}
					trade.dealCount = String.valueOf(dealCount);
					list.add(trade);
				}
			} else {
				List<HistoryRecord> list = historyList.history;
				for (int row = 0; row < rowCount; row++) {
					list.add(parseHistoryOrder(source.getRow(row)));
				}
			}
		}
	}

	/**
	 * Decodes two fixed binary layouts. Type 1 reads a 2-byte group count; each group holds a
	 * length-prefixed name (read and discarded), a 4-byte item count and length-prefixed codes.
	 * Only ELO, ALO, AO, LO and SLO are kept, compared after upper-casing, and each is mapped
	 * through ProtocolMessages.codeMap.
	 */
	private void parseTypedData(byte[] data, int type) {
		switch (type) {
			case 1:
				int index = 0;
				int length = ByteUtil.readInt(data, 0, 2);
				index += 2;
				// TradeState.symbolNames is replaced on every such reply, so only the latest list
				// survives.
				TradeState.symbolNames = new HashMap<String, String>();
				for (int number = 0; number < length; number++) {
					int count = ByteUtil.readInt(data, index, 2);
					index += 2;
					ByteUtil.readString(data, index, count, charset);
					index += count;

					int itemCount = ByteUtil.readInt(data, index, 4);
					index += 4;

					for (int i = 0; i < itemCount; i++) {
						count = ByteUtil.readInt(data, index, 2);
						index += 2;
						String code = ByteUtil.readString(data, index, count, charset);
						// A null string ends the items of the current group only; the outer group
						// loop goes on.
						if (code == null) {
							break;
						}
						index += count;
						code = code.toUpperCase();
						if (!"ELO".equals(code) && !"ALO".equals(code) && !"AO".equals(code) && !"LO".equals(code) && !"SLO".equals(code)) {
							continue;
						}
						TradeState.symbolNames.put(code, ProtocolMessages.codeMap.get(code));
					}
				}
				break;
			// Type 2 skips a 10-byte string, reads the next 8 bytes as a double into totalAmount,
			// and ends the wait.
			case 2:
				int offset = 0;
				ByteUtil.readString(data, offset, 10, charset);
				offset += 10;

				data = FieldRecord.subBytes(data, offset, 8);
				totalAmount = ByteUtil.readDouble(data);
				responseReceived = true;
				break;
		}
	}

	/**
	 * Applies one parsed reply record to the session state, chosen by its type. A null record
	 * throws NullPointerException.
	 */
	private void applyResponse(FieldRecord record) {
		if (record != null) {
			if ("CMSA_RF".equals(record.getType())) {
				String errorMsg = record.getValue("EMG");
				String errorCode = record.getValue("ECD");
				// These three codes keep their code in front of the message, for example "SEE505:"
				// followed by the text. Other errors keep only the message text.
				if (errorCode != null && ("SEE505".equals(errorCode) || "SEE506".equals(errorCode) || "SEE520".equals(errorCode))) {
					this.errorMessage = errorCode + ":" + errorMsg;
				} else {
					this.errorMessage = errorMsg;
				}
				responseReceived = true;
			} else if ("CMSA_LOGONRP".equals(record.getType())) {
				// Replaces accountInfo with a list holding one account, whose code is the AID
				// later used as TradeState.sessionId. This branch leaves responseReceived as it
				// is.
				accountId = record.getValue("AID");
				accountInfo = new AccountList();
				AccountItem account = new AccountItem();
				account.accountCode = accountId;
				accountInfo.accounts.add(account);
			} else if ("CMSA_CIRO".equals(record.getType())) {
				String name = record.getValue("CN");
				// A blank or missing client name leaves TradeState.accountNo as it was.
				if (name != null && !"".equals(name.trim())) {
					TradeState.accountNo = name;
				}
				clientInfo.marketAccount = record.getValue("MA");
				clientInfo.marketAccountType = record.getValue("AT");
			} else if ("CMSA_ORP".equals(record.getType())) {
				if (feeInfo == null) {
					feeInfo = new DetailInfo();
				}
				feeInfo.commission = record.getValue("CS_CM");
				if (feeInfo.commission != null && !"".equals(feeInfo.commission)) {
					feeInfo.stampDuty = record.getValue("CS_SD");
					feeInfo.levy = record.getValue("CS_LY");
					feeInfo.otherFee = record.getValue("CS_SF");
					feeInfo.tradeFee = record.getValue("CS_FE");
					// The total is the sum of five fee fields. For example, 50 + 0.5 + 2 + 10 + 1
					// gives "63.5". A missing or non-numeric field throws NumberFormatException
					// out of the receive path.
					feeInfo.totalFee = Double.valueOf(record.getValue("CS_CM")) + Double.valueOf(record.getValue("CS_LY")) + Double.valueOf(record.getValue("CS_FE")) + Double.valueOf(record.getValue("CS_SD")) + Double.valueOf(record.getValue("CS_SF")) + "";
					String over = record.getValue("isover");
					// onPacketReceived marks the first of the two records in a 31808 or 31811
					// reply with isover "false", so the wait ends only on the second one. A record
					// without commission ends the wait at once.
					if (over == null || !"false".equals(over)) {
						responseReceived = true;
					}
				} else {
					responseReceived = true;
				}
			}
		} else {
			throw new NullPointerException(getClass().getName() + "	execute execDomain param domain is null! ");
		}
	}

	// Lazily creates the shared packet codec.
	private static ProtocolMessages getCodec() {
		if (codec == null) {
			codec = new ProtocolMessages();
		}
		return codec;
	}

	// Polls every millisecond until a response arrives or the timeout elapses.
	private void waitForResponse() {
		try {
			for (int time = 0; !responseReceived && timeoutMillis > time; time++) {
				Thread.sleep(1);
			}
		} catch (InterruptedException e) {
			Log.e(getClass().getName(), "execute execWaiteData method errorinfo :" + e.getMessage());
		}
	}

	/**
	 * Fills stockName for each order from one batched detail query, in the same way as
	 * fillHoldingNames but without prices. Every code is looked up with the HKG prefix, whatever
	 * the record's market.
	 */
	@Override
	public final TradeRecordList fillStockNames(TradeRecordList records, QueryDataMgr dataMgr) {
		if (records.orders != null) {
			String key = "";
			for (TradeRecord order : records.orders) {
				String symbol = order.stockCode;
				String marketSymbol = (TradeConstant.marketCodeToPrefix("HKG") + symbol) + ",";
				if (marketSymbol != null && !"".equals(marketSymbol) && !key.contains(marketSymbol)) {
					key += marketSymbol;
				}
			}
			if (key.endsWith(",")) {
				key = key.substring(0, key.length() - 1);
			}
			TradeMsg<List<Map<String, String>>> msg = dataMgr.queryStockSDetail(GlobalUtil.language + "", key);
			for (int index = 0; index < records.orders.size(); index++) {
				if (msg != null) {
					TradeRecord order = records.orders.get(index);
					List<Map<String, String>> list = msg.getT();
					if (list != null) {
						for (Map<String, String> map : list) {
							if (map.get("Code").equals(order.stockCode)) {
								order.stockName = map.get("Name");
							}
						}
					}
				}
			}
		}
		return records;
	}

	/**
	 * Same batched name lookup for trade history records, again with the HKG prefix for every
	 * code.
	 */
	@Override
	public final HistoryRecordList fillStockNames(HistoryRecordList records, QueryDataMgr dataMgr) {
		if (records.history != null) {
			String key = "";
			for (HistoryRecord trade : records.history) {
				String symbol = trade.stockCode;
				String marketSymbol = (TradeConstant.marketCodeToPrefix("HKG") + symbol) + ",";
				if (marketSymbol != null && !"".equals(marketSymbol) && !key.contains(marketSymbol)) {
					key += marketSymbol;
				}
			}
			if (key.endsWith(",")) {
				key = key.substring(0, key.length() - 1);
			}
			TradeMsg<List<Map<String, String>>> msg = dataMgr.queryStockSDetail(GlobalUtil.language + "", key);
			for (int index = 0; index < records.history.size(); index++) {
				if (msg != null) {
					HistoryRecord trade = records.history.get(index);
					List<Map<String, String>> list = msg.getT();
					if (list != null) {
						for (Map<String, String> map : list) {
							if (map.get("Code").equals(trade.stockCode)) {
								trade.stockName = map.get("Name");
							}
						}
					}
				}
			}

		}
		return records;
	}

	/**
	 * Returns clientInfo with code "0" or "1" once both round trips get a reply; on any failure it
	 * returns the server error or the -64 or -1 catalog text. The steps must run in this order:
	 * connect, send 31300, wait for the 31301 handshake, send 31302 with the key, then send the
	 * logon.
	 */
	@Override
	public final ClientAccount login(String userName, String password, String option) {
		// A non-blank option first tears down any earlier session through reset.
		if (option != null && !"".equals(option.trim())) {
			reset();
		}
		try {
			Connection newConnection = new Connection(serverId, this);
			if (!newConnection.isConnected()) {
				clientInfo.code = ErrorCatalog.getInstance().getErrorText("-1");
				return clientInfo;
			}
			connection = newConnection;
			byte[] packet = getCodec().buildLoginPacket();
			requestCode = 31300;
			responseReceived = false;
			connection.send(packet);
			waitForResponse();
			if (!responseReceived) {
				clientInfo.code = ErrorCatalog.getInstance().getErrorText("-64");
				return clientInfo;
			}
			if (errorMessage != null) {
				clientInfo.code = errorMessage;
				errorMessage = null;
				return clientInfo;
			}
			requestCode = 0;
			responseReceived = false;
			byte[] data = handshakeReply;
			// The 31301 reply is stripped of its type, decrypted with Cipher.aesKey, and its bytes
			// 32 to 55 become the session key. The whole plaintext is then encrypted under that
			// key and framed as a 4-byte total length, a 2-byte type and the payload; a 48-byte
			// ciphertext, for example, gives a length field of 54.
			if (ByteUtil.readInt(data, 0, 2) == 31301) {
				data = FieldRecord.subBytes(data, 2, data.length - 2);
				data = Cipher.decrypt(Cipher.aesKey, data);
				sessionKey = FieldRecord.subBytes(data, 32, 24);
				byte[] result = Cipher.encrypt(sessionKey, data);
				byte[] info = new byte[result.length + 6];
				byte[] messageLength = ByteUtil.intToBytes(result.length + 6, 4);
				byte[] messageType = ByteUtil.intToBytes(31302, 2);
				ByteUtil.copyBytes(messageLength, info, 0);
				ByteUtil.copyBytes(messageType, info, 4);
				ByteUtil.copyBytes(result, info, 6);
				// No wait follows this send; the logon request goes out right after it.
				responseReceived = false;
				if ((connection != null) && (connection.isConnected())) {
					connection.send(info);
				}
			}

			// The logon goes out as 31800, encrypted with the new session key; PV is added as a
			// field with no value set here.
			FieldRecord request = new FieldRecord("CMSA_LOGON", null);
			request.put("CET", "ANDROID");
			request.addField("PV");
			request.put("UN", userName);
			request.put("UP", password);
			request.put("LT", GlobalUtil.language);
			request.put("MAC", BaseActivity.getMacAddress());
			packet = ProtocolMessages.buildPacket(request, sessionKey, 31800);
			this.requestCode = 31800;
			responseReceived = false;
			connection.send(packet);
			waitForResponse();
			this.requestCode = 0;
			if (!responseReceived) {
				clientInfo.code = ErrorCatalog.getInstance().getErrorText("-64");
				return clientInfo;
			}
			if (errorMessage != null) {
				clientInfo.code = errorMessage;
				errorMessage = null;
				return clientInfo;
			}
			if (loginSucceeded) {
				clientInfo.code = "0";
			} else {
				clientInfo.code = "1";
			}
			// Stores the account ID from CMSA_LOGONRP as TradeState.sessionId, which submitOrder,
			// previewOrder and the ranged queries send as AID.
			TradeState.token = userName;
			TradeState.userId = password;
			TradeState.sessionId = accountId;
			TradeState.serverAddress = "0";
			TradeState.accountType = 1;

			TraderHelpUtil.tradeLoginState = 0;

		} catch (Exception e) {
			Log.e(getClass().getName(), "execute login mehtod error info:" + e.getMessage());
			// A socket timeout maps to the -64 text and any other failure to -1, as in every
			// request method.
			if (e instanceof SocketTimeoutException) {
				clientInfo.code = ErrorCatalog.getInstance().getErrorText("-64");
			} else {
				clientInfo.code = ErrorCatalog.getInstance().getErrorText("-1");
			}
			return clientInfo;
		} finally {
			this.requestCode = 0;
			responseReceived = false;
		}

		return clientInfo;
	}

	/**
	 * Sends 31822 and returns "1" on success, the server error text, or the -64 text when no reply
	 * arrives. With no connection, nothing is sent and the -64 text comes back.
	 */
	@Override
	public final String changePassword(String oldpwd, String newpwd) {
		// Creates the shared codec if it does not exist yet; the return value is not used.
		getCodec();

		FieldRecord request = new FieldRecord();
		request.setType("CMSA_CP");
		request.put("OP", oldpwd);
		request.put("NP", newpwd);

		byte[] packet = ProtocolMessages.buildPacket(request, sessionKey, 31822);
		String result;
		try {
			requestCode = 31822;
			responseReceived = false;
			if (connection != null && connection.isConnected()) {
				connection.send(packet);
				waitForResponse();
			}
			if (responseReceived) {
				if (errorMessage == null) {
					result = "1";
					responseReceived = false;
				} else {
					result = errorMessage;
					errorMessage = null;
				}
			} else {
				result = ErrorCatalog.getInstance().getErrorText("-64");
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "execute login mehtod error info:" + e.getMessage());
			if (e instanceof SocketTimeoutException) {
				return ErrorCatalog.getInstance().getErrorText("-64");
			} else {
				return ErrorCatalog.getInstance().getErrorText("-1");
			}
		} finally {
			requestCode = 0;
			responseReceived = false;
		}
		return result;

	}

	/**
	 * Sends a 31807 order request with HP, LP and GTD fixed at 0 and returns "1", the server
	 * error, or the -64 or -1 text. The reply ends the wait through a CMSA_RF record or one of the
	 * message types that set responseReceived directly.
	 */
	@Override
	public final String submitOrder(String orderId, String actionType, String side, String stockCode, String price, String orderType, String quantity) {
		String result = ErrorCatalog.getInstance().getErrorText("-1");

		FieldRecord transaction = new FieldRecord("CMSA_OR", "");
		transaction.put("OAT", actionType);
		transaction.put("OID", orderId);
		transaction.put("AID", TradeState.sessionId);
		transaction.put("OP", price);
		transaction.put("SC", stockCode);
		transaction.put("OS", side);
		transaction.put("OTP", orderType);
		transaction.put("HP", 0);
		transaction.put("LP", 0);
		transaction.put("GTD", 0);
		transaction.put("OQ", quantity);

		responseReceived = false;
		try {
			byte[] data = ProtocolMessages.buildPacket(transaction, sessionKey, 31807);
			requestCode = 31807;
			if (connection != null && connection.isConnected()) {
				connection.send(data);
				waitForResponse();
			}
			requestCode = 0;
			if (responseReceived) {
				if (errorMessage == null) {
					result = "1";
					responseReceived = false;
				} else {
					result = errorMessage;
					errorMessage = null;
				}
			} else {
				result = ErrorCatalog.getInstance().getErrorText("-64");
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "execute handleOrder method error info :" + e.getMessage());
			if (e instanceof SocketTimeoutException) {
				return ErrorCatalog.getInstance().getErrorText("-64");
			} else {
				return ErrorCatalog.getInstance().getErrorText("-1");
			}
		} finally {
			requestCode = 0;
			responseReceived = false;
		}
		return result;

	}

	/**
	 * Sends a bodyless 10012 message without waiting. Replies of that type are dropped in
	 * onPacketReceived, and send failures are only logged.
	 */
	public final void ping() {
		try {
			byte[] data = ProtocolMessages.buildPacket(null, sessionKey, 10012);
			if (connection != null && connection.isConnected()) {
				connection.send(data);
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "execute ping mehtod error info:" + e.getMessage());
		}
	}

	/**
	 * Routes one incoming packet by its 2-byte type. Packets shorter than two bytes are ignored.
	 * For a 31303 envelope, the rest is decrypted with sessionKey, the real type is read from
	 * plaintext bytes 4 and 5, and the body starts at 6; for other types, the body is the
	 * plaintext after the first two bytes.
	 */
	public final synchronized void onPacketReceived(byte[] packet) {
		if (packet != null && packet.length >= 2) {
			int messageType = ByteUtil.readInt(packet, 0, 2);
			int offset = 2;
			byte[] data = new byte[packet.length - offset];
			System.arraycopy(packet, offset, data, 0, packet.length - offset);
			int index = 0;
			byte[] copy = null;
			if (messageType == 31303) {
				copy = Cipher.decrypt(sessionKey, data);
				messageType = ByteUtil.readInt(copy, 4, 2);
				index = 6;
			} else if (messageType == 10012) {
				return;
			} else if (messageType == 31003) {
				index = 0;
				messageType = 0;
			} else if (messageType == 31301) {
				// The handshake reply is kept whole and ends login's first wait; it is never
				// decrypted here because sessionKey does not exist yet.
				handshakeReply = packet;
				responseReceived = true;
				return;
			} else {
				copy = data;
			}
			switch (messageType) {
				case 31824: {
					responseReceived = true;
					break;
				}
				case 31010: {
					responseReceived = true;
					break;
				}
				case 31806: {
					data = FieldRecord.subBytes(copy, index, copy.length - index);
					parseTypedData(data, 1);
					break;
				}
				case 31808:
				case 31811: {
					// The body carries two records back to back; the first record's own leading 4
					// bytes give its length, and the second record starts right after it.
					data = FieldRecord.subBytes(copy, index, copy.length - index);
					int length = ByteUtil.readInt(data, 0, 4);
					byte[] entity = FieldRecord.subBytes(data, 0, length);
					FieldRecord record = new FieldRecord();
					record.parse(entity);
					record.setCode(messageType);
					record.put("isover", "false");
					applyResponse(record);
					entity = FieldRecord.subBytes(data, length, data.length - length);
					record = new FieldRecord();
					record.parse(entity);
					record.setCode(messageType);
					applyResponse(record);
					break;
				}
				case 31001:
				case 31002:
				case 31003:
				case 31826:
				case 31823:
				case 31820:
				case 31817:
				case 31814:
				case 31812:
				case 31809:
				case 31803: {
					data = FieldRecord.subBytes(copy, index, copy.length - index);
					FieldRecord record = new FieldRecord();
					record.parse(data);
					record.setCode(messageType);
					applyResponse(record);
					break;
				}
				case 31827: {
					data = FieldRecord.subBytes(copy, index, copy.length - index);
					parseTypedData(data, 2);
					break;
				}
				case 31815:
				case 31818:
				case 31821: {
					// 31818 and 31821 carry an 8-byte amount ahead of the tables
					int step = 8;
					if (messageType == 31821) {
						this.totalAmount = ByteUtil.readDouble(FieldRecord.subBytes(copy, 6, 8));
					} else if (messageType != 31818) {
						step = 0;
					}
					// The reply carries two length-prefixed tables. For 31821 an 8-byte amount
					// follows them: if the first table is 120 bytes and the second 80, the amount
					// is at bytes 200 to 207 of data. It then overwrites totalAmount and goes into
					// every entity's totalAssets.
					data = FieldRecord.subBytes(copy, index + step, copy.length - index - step);
					int length = ByteUtil.readInt(data, 0, 4);
					byte[] entity = FieldRecord.subBytes(data, 0, length);
					ResultTable source = new ResultTable();
					source.parse(entity);
					source.setCode(messageType);
					loadTable(source);
					int totalLength = ByteUtil.readInt(FieldRecord.subBytes(data, length, data.length - length), 0, 4);
					entity = FieldRecord.subBytes(data, length, totalLength);
					source = new ResultTable();
					source.parse(entity);
					source.setCode(messageType);
					loadTable(source);
					if (messageType == 31821) {
						entity = FieldRecord.subBytes(data, length + totalLength, 8);
						this.totalAmount = ByteUtil.readDouble(entity);
						for (int i = 0; i < TradeState.entities.size(); i++) {
							TradeState.entities.get(i).totalAssets = String.valueOf(totalAmount);
						}
					}
					// The wait ends only after both tables are loaded, so the caller always sees
					// the cash and holdings from the same reply.
					responseReceived = true;
				}
			}
		}
	}

	/**
	 * Sends 31819 and, when the reply arrives, returns the last cash row and the holdings, with
	 * names, prices and market values filled in. On any error both holders carry the same code.
	 */
	@Override
	public final Object[] query(QueryDataMgr dataMgr) {
		try {
			byte[] data = ProtocolMessages.buildPacket(null, sessionKey, 31819);
			requestCode = 31819;
			responseReceived = false;
			if (connection != null && connection.isConnected()) {
				connection.send(data);
				waitForResponse();
			}

			waitForResponse();
			if (responseReceived) {
				if (errorMessage == null) {
					cashInfo.code = "1";
					holdingList.code = "1";
					responseReceived = false;
				} else {
					cashInfo.code = errorMessage;
					holdingList.code = errorMessage;
					errorMessage = null;
					return new Object[] { cashInfo, holdingList };
				}
			} else {
				cashInfo.code = ErrorCatalog.getInstance().getErrorText("-64");
				holdingList.code = ErrorCatalog.getInstance().getErrorText("-64");
				return new Object[] { cashInfo, holdingList };
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "execute login mehtod error info:" + e.getMessage());
			if (e instanceof SocketTimeoutException) {
				cashInfo.code = ErrorCatalog.getInstance().getErrorText("-64");
				holdingList.code = ErrorCatalog.getInstance().getErrorText("-64");
			} else {
				cashInfo.code = ErrorCatalog.getInstance().getErrorText("-1");
				holdingList.code = ErrorCatalog.getInstance().getErrorText("-1");
			}
			return new Object[] { cashInfo, holdingList };
		} finally {
			requestCode = 0;
			responseReceived = false;
		}

		// The summed market value of all holdings goes into every cash entity. For example,
		// holdings worth 3500 and 1200 give "4700.0" on each.
		Double totalMarketValue = 0.0;
		holdingList = fillHoldingNames(holdingList, dataMgr);
		if (holdingList != null && "1".equals(holdingList.code)) {
			List<HoldingItem> list = holdingList.entries;
			for (int index = 0; index < list.size(); index++) {
				HoldingItem holding = list.get(index);
				totalMarketValue += ByteUtil.toDouble(holding.marketValue);
			}
		}

		for (int index = 0; index < TradeState.entities.size(); index++) {
			TradeState.entities.get(index).marketValue = String.valueOf(totalMarketValue);
		}
		
		// When both an HKD and a CNY entity exist (the last of each found), a combined "HKD+CNY"
		// entity is appended, with each CNY amount converted by the CNY exchange rate. For
		// example, HKD 1000 plus CNY 500 at 1.1 gives 1550.0.
		try {
			CashInfo info = new CashInfo();
			CashInfo HKDInfo = null;
			CashInfo CNYInfo = null;
			Iterator<CashInfo> it = TradeState.entities.iterator();
			while (it.hasNext()) {
				CashInfo currencyInfo = it.next();
				if ("HKD".equals(currencyInfo.currency)) {
					HKDInfo = currencyInfo;
				}
				if ("CNY".equals(currencyInfo.currency)) {
					CNYInfo = currencyInfo;
				}
			}
			if (CNYInfo != null && HKDInfo != null) {		
				info.currency = "HKD+CNY";
				info.availableBalance = ByteUtil.toDouble(HKDInfo.availableBalance)+ByteUtil.toDouble(CNYInfo.availableBalance) * ByteUtil.toDouble(CNYInfo.exchangeRate)+"";
				info.balance = (ByteUtil.toDouble(HKDInfo.balance)+ByteUtil.toDouble(CNYInfo.balance) * ByteUtil.toDouble(CNYInfo.exchangeRate))+"";
				info.bscAmount = (ByteUtil.toDouble(HKDInfo.bscAmount)+ByteUtil.toDouble(CNYInfo.bscAmount) * ByteUtil.toDouble(CNYInfo.exchangeRate))+"";
				info.cashAmount = (ByteUtil.toDouble(HKDInfo.cashAmount)+ByteUtil.toDouble(CNYInfo.cashAmount) * ByteUtil.toDouble(CNYInfo.exchangeRate))+"";
				info.accruedInterest = (ByteUtil.toDouble(HKDInfo.accruedInterest)+ByteUtil.toDouble(CNYInfo.accruedInterest) * ByteUtil.toDouble(CNYInfo.exchangeRate)+"")+"";
				info.unsettledAmount = (ByteUtil.toDouble(HKDInfo.unsettledAmount)+ByteUtil.toDouble(CNYInfo.unsettledAmount) * ByteUtil.toDouble(CNYInfo.exchangeRate))+"";
				info.totalAssets = CNYInfo.totalAssets;
				info.totalAmount = HKDInfo.totalAmount;
				info.marketValue = CNYInfo.marketValue;
				TradeState.entities.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return new Object[] { cashInfo, holdingList };
	}

	/**
	 * Sends the same order fields as submitOrder as message 31810, and the reply fills feeInfo
	 * through the CMSA_ORP branch. Unlike other requests, success leaves code null and does not
	 * set it to "1"; only errors set a code.
	 */
	@Override
	public final DetailInfo previewOrder(String orderId, String actionType, String side, String stockCode, String price, String orderType, String quantity) {
		String errorText = ErrorCatalog.getInstance().getErrorText("-1");
		
		FieldRecord transaction = new FieldRecord("CMSA_OR", "");
		transaction.put("OAT", actionType);
		transaction.put("OID", orderId);
		transaction.put("AID", TradeState.sessionId);
		transaction.put("SC", stockCode);
		transaction.put("OP", price);
		transaction.put("OS", side);
		transaction.put("OTP", orderType);
		transaction.put("HP", 0);
		transaction.put("LP", 0);
		transaction.put("GTD", 0);
		transaction.put("OQ", quantity);
		try {
			byte[] data = ProtocolMessages.buildPacket(transaction, sessionKey, 31810);
			requestCode = 31810;
			responseReceived = false;
			if (connection != null && connection.isConnected()) {
				connection.send(data);
				waitForResponse();
			}
			
			this.requestCode = 0;
			if (responseReceived) {
				if (errorMessage == null) {
					// 拿到所需资金
					feeInfo.code = null;
					responseReceived = false;
				} else {
					feeInfo.code = errorMessage;
					errorMessage = null;
					return feeInfo;
				}
			} else {
				errorText = ErrorCatalog.getInstance().getErrorText("-64");
				feeInfo.code = errorText;
				return feeInfo;
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "execute handleOrder method error info :" + e.getMessage());
			
			if (e instanceof SocketTimeoutException) {
				errorText =  ErrorCatalog.getInstance().getErrorText("-64");
			} else {
				errorText = ErrorCatalog.getInstance().getErrorText("-1");
			}
			feeInfo.code = errorText;
			return feeInfo;
		} finally {
			requestCode = 0;
			responseReceived = false;
		}
		return feeInfo;
	}

	/**
	 * Sends a ranged 31816 query. Because requestCode is 31816, the order table in the reply lands
	 * in orderListAlt. Non-numeric dates throw NumberFormatException, which is reported as the -1
	 * text.
	 */
	@Override
	public final TradeRecordList queryOrdersBetween(String startDate, String endDate) {
		try {
			byte[] data = ProtocolMessages.buildOrderQuery(31816, TradeState.sessionId, Integer.valueOf(startDate), Integer.valueOf(endDate), sessionKey);
			requestCode = 31816;
			responseReceived = false;
			if (connection != null && connection.isConnected()) {
				connection.send(data);
				waitForResponse();
			}

			if (responseReceived) {
				if (errorMessage == null) {
					orderListAlt.code = "1";
				} else {
					orderListAlt.code = errorMessage;
					errorMessage = null;
					return orderListAlt;
				}
			} else {
				orderListAlt.code = ErrorCatalog.getInstance().getErrorText("-64");
				return orderListAlt;
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "execute login mehtod error info:" + e.getMessage());
			if (e instanceof SocketTimeoutException) {
				orderListAlt.code = ErrorCatalog.getInstance().getErrorText("-64");
			} else {
				orderListAlt.code = ErrorCatalog.getInstance().getErrorText("-1");
			}

			return orderListAlt;
		} finally {
			responseReceived = false;
			requestCode = 0;
		}
		
		return orderListAlt;
	}

	// 登出: 断开连接, 清掉会话数据
	@Override
	public final void logout() {
		reset();
	}

	/**
	 * Closes the connection and replaces every result holder, but keeps sessionKey, errorMessage
	 * and the TradeState values.
	 */
	@Override
	public final void reset() {
		if (connection != null) {
			connection.close();
			connection = null;
			holdingList = null;
		}
		requestRecord = new FieldRecord();
		cashInfo = new CashInfo();
		holdingList = new RecordListHolder();
		orderList = new TradeRecordList();
		historyList = new HistoryRecordList();
		orderListAlt = new TradeRecordList();
		historyListAlt = new HistoryRecordList();
		requestCode = 0;
		responseReceived = false;
		feeInfo = new DetailInfo();
	}

	/**
	 * Sends 31813 with no body; the order table in the reply fills orderList, because requestCode
	 * is not 31816.
	 */
	@Override
	public final TradeRecordList queryOrders() {
		try {
			byte[] data = ProtocolMessages.buildPacket(null, sessionKey, 31813);
			requestCode = 31813;
			responseReceived = false;
			if (connection != null && connection.isConnected()) {
				connection.send(data);
				waitForResponse();
			}

			if (responseReceived) {
				if (errorMessage == null) {
					orderList.code = "1";
				} else {
					orderList.code = errorMessage;
					errorMessage = null;
					return orderList;
				}
			} else {
				orderList.code = ErrorCatalog.getInstance().getErrorText("-64");
				return orderList;
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "execute login mehtod error info:" + e.getMessage());
			if (e instanceof SocketTimeoutException) {
				orderList.code = ErrorCatalog.getInstance().getErrorText("-64");
			} else {
				orderList.code = ErrorCatalog.getInstance().getErrorText("-1");
			}

			return orderList;
		} finally {
			responseReceived = false;
			requestCode = 0;

		}
		return orderList;
	}

	/**
	 * Uses the same 31816 request as queryOrdersBetween; here the history table in the reply fills
	 * historyListAlt, with a dealCount on each trade.
	 */
	@Override
	public final HistoryRecordList queryTradesBetween(String startDate, String endDate) {
		try {
			byte[] data = ProtocolMessages.buildOrderQuery(31816, TradeState.sessionId, Integer.valueOf(startDate), Integer.valueOf(endDate), sessionKey);
			requestCode = 31816;
			responseReceived = false;
			if (connection != null && connection.isConnected()) {
				connection.send(data);
				waitForResponse();
			}

			if (responseReceived) {
				if (errorMessage == null) {
					historyListAlt.code = "1";
				} else {
					historyListAlt.code = errorMessage;
					errorMessage = null;
					return historyListAlt;
				}
			} else {
				historyListAlt.code = ErrorCatalog.getInstance().getErrorText("-64");
				return historyListAlt;
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "execute login mehtod error info:" + e.getMessage());
			if (e instanceof SocketTimeoutException) {
				historyListAlt.code = ErrorCatalog.getInstance().getErrorText("-64");
			} else {
				historyListAlt.code = ErrorCatalog.getInstance().getErrorText("-1");
			}

			return historyListAlt;
		} finally {
			responseReceived = false;
			requestCode = 0;

		}
		return historyListAlt;
	}

	/**
	 * Sends the same 31813 request as queryOrders and returns historyList, which the history table
	 * in the reply fills.
	 */
	@Override
	public final HistoryRecordList queryTrades() {
		try {
			byte[] data = ProtocolMessages.buildPacket(null, sessionKey, 31813);
			requestCode = 31813;
			responseReceived = false;
			if (connection != null && connection.isConnected()) {
				connection.send(data);
				waitForResponse();
			}

			if (responseReceived) {
				if (errorMessage == null) {
					historyList.code = "1";
				} else {
					historyList.code = errorMessage;
					errorMessage = null;
					return historyList;
				}
			} else {
				historyList.code = ErrorCatalog.getInstance().getErrorText("-64");
				return historyList;
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "execute login mehtod error info:" + e.getMessage());
			if (e instanceof SocketTimeoutException) {
				historyList.code = ErrorCatalog.getInstance().getErrorText("-64");
			} else {
				historyList.code = ErrorCatalog.getInstance().getErrorText("-1");
			}

			return historyList;
		} finally {
			responseReceived = false;
			requestCode = 0;

		}
		return historyList;
	}

}
