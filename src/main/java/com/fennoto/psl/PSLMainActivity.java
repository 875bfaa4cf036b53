/*
 * Runs a trading screen as four pager pages: account cash and holdings, an order entry page with
 * buy, sale and modify/cancel forms, today's orders, and history orders by date range. Each load
 * follows one pattern: set the refresh layout to loading, show the loading dialog, then start a
 * worker thread or runnable that is given the activity, with results coming back through the
 * handlers and static bridge methods. The three forms share state kept on the activity: orderMode,
 * the per-form lot sizes and price types, availableFunds, the best bid and ask of the last quote,
 * and the loaded holdings. calcMaxVolume, calcAmount, checkOrderInput and submitOrder all read
 * this state. Because of that, orderMode must name the visible form before any of them, or
 * clearInputs, is called.
 */
package com.fennoto.psl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.trade.TradeBaseActivity;
import com.velverio.iqdii.util.ResourcesUtil;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.HVListView;
import com.velverio.iqdii.view.MyViewPager;
import com.fennoto.DatePickerDialog;
import com.fennoto.ItemPickerPopup;
import com.fennoto.ItemSelectListener;
import com.fennoto.OnBoardSelectListener;
import com.fennoto.ValueChangedListener;
import com.fennoto.OnPriceTypeSelectListener;
import com.fennoto.OrderBoardView;
import com.fennoto.PriceQuantityView;
import com.fennoto.PriceTypePopup;
import com.fennoto.QuotePopup;
import com.fennoto.StatusTextHelper;
import com.fennoto.StockSearchPopup;
import com.fennoto.StringPair;
import com.fennoto.TradeState;
import com.fennoto.psl.model.AccountItem;
import com.fennoto.psl.model.AccountList;
import com.fennoto.psl.model.CashInfo;
import com.fennoto.psl.model.HistoryRecord;
import com.fennoto.psl.model.HistoryRecordList;
import com.fennoto.psl.model.HoldingItem;
import com.fennoto.psl.model.RecordListHolder;
import com.fennoto.psl.model.TradeRecordList;
import com.fennoto.psl.model.TradeRecord;
import com.fennoto.psl.session.BaseSession;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The activity is the listener for its own price and quantity views, board views, price-type and
 * account pickers and the refresh layout. Each callback carries a form index (0 buy, 1 sale, 2
 * modify), which matches the second argument given to those views when onCreate builds them.
 */
public class PSLMainActivity extends TradeBaseActivity
  implements View.OnFocusChangeListener, DTRefreshLogding.OnClick, ValueChangedListener, OnPriceTypeSelectListener,
  OnBoardSelectListener, ItemSelectListener
{
  private View historyPanel;
  private View orderPanel;
  StockListAdapter quoteAdapter;
  private LinearLayout headerLayout;
  HVListView quoteListView;
  private Button resetButton;
  TextView marketLabel;
  Button currencyButton;
  TextView currencyText;
  TextView openPriceText;
  TextView highPriceText;
  TextView lowPriceText;
  TextView prevClosePriceText;
  TextView bidPriceText;
  TextView askPriceText;
  TextView sellVolumeText;
  TextView turnoverText;
  TextView marketValueText;
  OrderConfirmDialog tradeData;
  /**
   * Quote rows as maps read by keys "Name", "Code", "LotSize", "Now", "Currency", "Sell1" and
   * "Buy1". onQuoteLoaded reads them, and clearInputs sets the field to null, so a later
   * onQuoteLoaded fills nothing until a new quote is stored.
   */
  List<Map<String, Object>> stockList;
  String stockCode;
  /**
   * onCreate fills this with the sale form panel (sell_form_panel), which the sell radio shows and
   * the buy and modify radios hide.
   */
  LinearLayout buyTabPanel;
  RadioButton saleRadio;
  EditText saleCodeEdit;
  private TextView saleNameText;
  private LinearLayout saleVolumePanel;
  private OrderBoardView saleBoardView;
  private RelativeLayout saleSellPanel;
  PriceQuantityView saleOnePriceInput;
  private RelativeLayout saleTwoPanel;
  PriceQuantityView saleTwoPriceInput;
  private TextView saleLimitText;
  private TextView saleLotText;
  private Button saleButtonOne;
  private Button saleButtonTwo;
  TextView saleAmountText;
  private Button saleSubmitButton;
  private Button saleResetButton;
  private Button saleTypeButton;
  private Button salePriceList;
  private Button saleQuarterButton;
  LinearLayout modifyPanel;
  RadioButton modifyRadio;
  EditText modifyCodeEdit;
  LinearLayout buyFormPanel;
  private RadioButton buyRadio;
  EditText buyCodeEdit;
  private TextView buyNameText;
  private RelativeLayout buySellPanel;
  PriceQuantityView buyOnePriceInput;
  private TextView buyLimitText;
  private TextView buyLotText;
  private RelativeLayout buyTwoPanel;
  PriceQuantityView buyTwoPriceInput;
  TextView buyAmountText;
  private Button buySubmitButton;
  private Button buyResetButton;
  private Button buyFractionButton;
  private Button buyButtonOne;
  private Button buyButtonTwo;
  private Button buyTypeButton;
  private Button buyPriceList;
  /**
   * Best ask and best bid of the last quote row, kept as strings and possibly empty.
   * checkOrderInput and checkSalePrice build their price bands around them.
   */
  private String sellOnePrice;
  private String buyOnePrice;
  private LinearLayout buyBoardPanel;
  private OrderBoardView buyBoardView;
  /**
   * Accounts offered by the account picker on the account page. The list must be loaded before
   * that button is pressed, because its accounts field is read directly.
   */
  AccountList accountList;
  HistoryRecordList historyRecordList;
  HistoryRecordList pendingHistoryList;
  private Button todayButton;
  Button startDateButton;
  Button endDateButton;
  private ListView todayListView;
  TodayRecordAdapter todayAdapter;
  OrderListAdapter popupAdapter;
  private Button historyButton;
  Button historyStartButton;
  Button historyEndButton;
  private ListView historyListView;
  HistoryRecordAdapter historyAdapter;
  /**
   * Screen height in pixels from onCreate; the order-list popup is made half this tall.
   */
  private int screenHeight;
  SharePreferenceUtil preferences;
  CashInfo cashInfo;
  /**
   * Holdings read by the sale branch of calcMaxVolume. While this is null, the sale limit stays
   * "".
   */
  RecordListHolder stockQueryResult;
  BaseSession loginInfo;
  private View themeDivider;
  private StockSearchPopup stockSearchPopup;
  /**
   * Original quantity of the order being modified. Modify quick quantities for direction "2" scale
   * this value, and updatePrice trims any decimal part from it in place.
   */
  String modifyOrderVolume;
  TextView modifyNameText;
  private LinearLayout modifyBoardPanel;
  private OrderBoardView modifyBoardView;
  private RelativeLayout modifyBuyPanel;
  PriceQuantityView modifyPriceInput;
  private RelativeLayout modifyVolumePanel;
  PriceQuantityView modifyVolumeInput;
  private Button modifySubmitButton;
  private Button modifyResetButton;
  TextView modifyAmountText;
  private Button modifyPopupButton;
  private View popupView;
  private ListView popupListView;
  Button modifyTypeButton;
  private Button modifyFractionButton;
  private Button modifyVolumeButton;
  private Button modifyQuarterButton;
  /**
   * Holds the side of the selected order, copied by showOrderInfo. "1" and "2" pick the modify
   * branches in calcQuantity, calcMaxVolume and updatePrice.
   */
  String modifyPriceType;
  TradeRecordList todayRecordList;
  TradeRecordList pendingRecordList;
  private Button settingsButton;
  private ViewPagerAdapter pagerAdapter;
  ImageView cursorImage;
  /**
   * tabWidth1 is a quarter of the screen width and the next three are its multiples, so each of
   * the four pager tabs is one quarter wide.
   */
  int tabWidthZero;
  int tabWidth1;
  int tabWidth2;
  int tabWidth3;
  int tabWidth4;
  /**
   * Picks what onClickRefresh and onResume reload: 0 account data, 2 today's orders, 3 history.
   * Any other value, including page 1, reloads nothing.
   */
  int currentTab;
  LayoutInflater inflater;
  DTRefreshLogding refreshLayout;
  private Button popupRefreshButton;
  private Button refreshButton;
  MyViewPager pager;
  private ArrayList<View> pageViews;
  TextView quoteTabText;
  TextView buyTabText;
  TextView saleTabText;
  TextView modifyTabText;
  private View quotePage;
  private View orderEntryPage;
  /**
   * Fixed form indices (0 buy, 1 sale, 2 modify), the same numbers the callbacks receive as
   * rowIndex or formIndex.
   */
  private final int buyIndex;
  private final int saleIndex;
  private final int modifyIndex;
  /**
   * Text of the last query error, with every '-' removed by notifyResult.
   */
  String lastQueryError;
  /**
   * orderMode always holds one of these four strings, and the code compares it by equals rather
   * than by identity.
   */
  String priceModeUpdate;
  String priceModeBuy;
  String priceModeSale;
  String priceModeCancel;
  String orderMode;
  /**
   * Decimal places for prices and amounts. Cash figures on the account page use one fewer, so 2
   * with the default of 3.
   */
  int decimalDigits;
  /**
   * Cash available for buying, set only from a CNY or HKD cash record. Buy max volume is funds
   * divided by price, so while this is 0 the buy limit is "0" and every priced buy fails the
   * max-quantity check.
   */
  double availableFunds;
  public String exchangeCode;
  /**
   * Lot size of the quoted stock for the buy form. It stays 0 until onQuoteLoaded parses one, and
   * while it is 0 checkOrderInput rejects the order.
   */
  private int buyLotSize;
  String buyPriceType;
  private int saleLotSize;
  String salePriceType;
  private int modifyLotSize;
  String modifyOrderType;
  List<TradeRecord> tradeRecords;
  List<TradeRecord> modifyOrders;
  TradeRecord selectedOrder;
  /**
   * Date range of the today's-orders page in dateFormat, reused when the page is refreshed or
   * resumed.
   */
  String todayStartDate;
  String todayEndDate;
  List<HistoryRecord> historyRecords;
  String historyStartDate;
  String historyEndDate;
  String dateFormat;
  /**
   * notifyResult posts a message with what 10 and the request id to this handler.
   */
  @SuppressLint("HandlerLeak")
  Handler dataHandler;
  @SuppressLint("HandlerLeak")
  Handler resultHandler;
  private boolean firstResume;
  /**
   * Index of the last account picked. The account picker opens on it, and it is kept even when the
   * picked account has no code.
   */
  private int pendingAccountIndex;

  /**
   * Sets the defaults: buy mode, ELO as the price type of all three forms, lot sizes of 0 (unknown
   * until a quote arrives), three decimal places and the HKG exchange. The handlers are created
   * here, before onCreate runs.
   */
  public PSLMainActivity()
  {
    this.buyIndex = 0;
    this.saleIndex = 1;
    this.modifyIndex = 2;
    this.lastQueryError = "";
    this.priceModeUpdate = "UPDATA";
    this.priceModeBuy = "BUY";
    this.priceModeSale = "SALE";
    this.priceModeCancel = "CANCLE";
    this.orderMode = this.priceModeBuy;
    this.decimalDigits = 3;
    this.availableFunds = 0.0D;
    this.exchangeCode = "HKG";
    this.buyLotSize = 0;
    this.buyPriceType = "ELO";
    this.saleLotSize = 0;
    this.salePriceType = "ELO";
    this.modifyLotSize = 0;
    this.modifyOrderType = "ELO";
    this.tradeRecords = new ArrayList<TradeRecord>();
    this.modifyOrders = null;
    this.selectedOrder = null;
    this.todayStartDate = "";
    this.todayEndDate = "";
    this.historyRecords = new ArrayList<HistoryRecord>();
    this.historyStartDate = "";
    this.historyEndDate = "";
    this.dateFormat = "yyyyMMdd";
    this.dataHandler = new PSLMainHandler(this);
    this.resultHandler = new TradeMessageHandler(this);
    this.firstResume = true;
    this.pendingAccountIndex = 0;
  }

  /**
   * Multiplies through the decimal strings from Double.toString, so 1.23 becomes exactly 1230.0
   * before the tick-grid modulo in checkOrderInput and checkSalePrice.
   */
  private static double scaleThousand(double value)
  {
    return new BigDecimal(Double.toString(value)).multiply(new BigDecimal(Double.toString(1000.0D))).doubleValue();
  }

  /**
   * Takes a fraction of an available quantity and rounds it down to whole lots: quantity / divisor,
   * then down to the lot size that mode picks (buy mode, sale mode, or "1"/"2" for the modify
   * lot). Example: 10000 / 3 = 3333, which with a lot of 500 gives 3000.
   * Returns "0" when either number is 0, when the chosen lot size is 0, or when the selector
   * matches nothing.
   */
  private String calcVolume(int quantity, int divisor, String mode)
  {
    String str;
    if ((quantity != 0) && (divisor != 0))
    {
      int j = quantity / divisor;
      if (mode.equals(this.priceModeBuy))
      {
        if (this.buyLotSize == 0)
          str = "0";
        else if (j % this.buyLotSize == 0)
          str = "" + j;
        else
          str = "" + j / this.buyLotSize * this.buyLotSize;
      }
      else if (mode.equals(this.priceModeSale))
      {
        if (this.saleLotSize == 0)
          str = "0";
        else if (j % this.saleLotSize == 0)
          str = "" + j;
        else
          str = "" + j / this.saleLotSize * this.saleLotSize;
      }
      else if (mode.equals("1") || mode.equals("2"))
      {
        if (this.modifyLotSize == 0)
          str = "0";
        else if (j % this.modifyLotSize == 0)
          str = "" + j;
        else
          str = "" + j / this.modifyLotSize * this.modifyLotSize;
      }
      else
      {
        str = "0";
      }
    }
    else
    {
      str = "0";
    }
    return str;
  }

  /**
   * Turns a quick-quantity key into a quantity string, given the maximum maxQuantity. "1" is one lot;
   * "1/4", "1/3" and "1/2" are fractions rounded down to lots; "alll" is the whole maximum. An
   * unknown key returns "", and a maximum of 0 returns "0" for every key. Outside buy and sale
   * mode the branch is chosen by modifyPriceType, which is dereferenced, so showOrderInfo must
   * have set it.
   */
  private String calcQuantity(int maxQuantity, String key)
  {
    if (maxQuantity == 0)
      return "0";
    if (this.orderMode.equals(this.priceModeBuy))
    {
      // Key "1" returns one lot whatever the maximum is: with a lot of 500 and a maximum of 300 it
      // still gives "500".
      if ("1".equals(key))
        return "" + this.buyLotSize;
      if ("1/4".equals(key))
        return calcVolume(maxQuantity, 4, this.orderMode);
      if ("1/3".equals(key))
        return calcVolume(maxQuantity, 3, this.orderMode);
      if ("1/2".equals(key))
        return calcVolume(maxQuantity, 2, this.orderMode);
      // "alll" returns the maximum as it is. The callers pass a maximum that calcMaxVolume has
      // already rounded to whole lots.
      if ("alll".equals(key))
        return String.valueOf(maxQuantity);
      return "";
    }
    if (this.orderMode.equals(this.priceModeSale))
    {
      if ("1".equals(key))
        return "" + this.saleLotSize;
      if ("1/4".equals(key))
        return calcVolume(maxQuantity, 4, this.orderMode);
      if ("1/3".equals(key))
        return calcVolume(maxQuantity, 3, this.orderMode);
      if ("1/2".equals(key))
        return calcVolume(maxQuantity, 2, this.orderMode);
      if ("alll".equals(key))
        return String.valueOf(maxQuantity);
      return "";
    }
    // The "1" and "2" branches give the same results. Any other side returns "" for every key.
    if (this.modifyPriceType.equals("1"))
    {
      if ("1".equals(key))
        return "" + this.modifyLotSize;
      if ("1/4".equals(key))
        return calcVolume(maxQuantity, 4, this.modifyPriceType);
      if ("1/3".equals(key))
        return calcVolume(maxQuantity, 3, this.modifyPriceType);
      if ("1/2".equals(key))
        return calcVolume(maxQuantity, 2, this.modifyPriceType);
      if ("alll".equals(key))
        return String.valueOf(maxQuantity);
      return "";
    }
    if (this.modifyPriceType.equals("2"))
    {
      if ("1".equals(key))
        return "" + this.modifyLotSize;
      if ("1/4".equals(key))
        return calcVolume(maxQuantity, 4, this.modifyPriceType);
      if ("1/3".equals(key))
        return calcVolume(maxQuantity, 3, this.modifyPriceType);
      if ("1/2".equals(key))
        return calcVolume(maxQuantity, 2, this.modifyPriceType);
      if ("alll".equals(key))
        return String.valueOf(maxQuantity);
      return "";
    }
    return "";
  }

  // Maps a market code to its one-letter market flag.
  static String toMarketFlag(String market)
  {
    // A market code that matches none of the lists below returns "".
    String str = "";
    // For one broker key, the mainland codes SZ, SH and CN map to "X" before the A and B checks,
    // so under that key SZ never gives "A" and SH never gives "B".
    if (TraderHelpUtil.currBrokerKey.equals("TSCI") && (market.equals("SZ") || market.equals("SH") || market.equals("CN")))
    {
      str = "X";
    }
    else if (!market.equals("HKG") && !market.equals("HK"))
    {
      if (!market.equals("SZB") && !market.equals("SZA") && !market.equals("SZ"))
      {
        if (!market.equals("SHB") && !market.equals("SHA") && !market.equals("SH"))
        {
          if (market.equals("USA") || market.equals("US"))
            str = "N";
        }
        else
        {
          str = "B";
        }
      }
      else
      {
        str = "A";
      }
    }
    else
    {
      str = "E";
    }
    return str;
  }

  /**
   * formIndex must be 0 (buy code field) or 1 (sale code field). Any other value leaves the popup
   * null and the next lines throw. The select listener keeps formIndex so the picked quote goes
   * back to the right form.
   */
  private void showKeypad(int formIndex)
  {
    QuotePopup quotePopup = null;
    if (formIndex == 0)
      quotePopup = new QuotePopup(this, findViewById(R.id.popup_anchor), this.exchangeCode, mQueryDataMgr, this.buyCodeEdit);
    if (formIndex == 1)
      quotePopup = new QuotePopup(this, findViewById(R.id.popup_anchor), this.exchangeCode, mQueryDataMgr, this.saleCodeEdit);
    // Each callback gets the activity, so the popup can report reloads, refreshes and status back
    // to this screen.
    quotePopup.reloadCallback = new ReloadMessageCallback(this);
    quotePopup.refreshCallback = new RefreshMessageCallback(this);
    quotePopup.statusCallback = new StatusMessageCallback(this);
    quotePopup.setListener(new PanelCallback(this, formIndex));
    quotePopup.show();
  }

  /**
   * Puts the caret after the field's current text. text is only a null guard; it is
   * not written.
   */
  private static void moveCursorToEnd(EditText edit, String text)
  {
    if ((text == null) || (edit == null))
      return;
    edit.setSelection(edit.getText().toString().length());
  }

  /**
   * Static bridge so that classes holding the activity can start the private date-range load.
   */
  static void callRequestQuote(PSLMainActivity activity, String startDate, String endDate)
  {
    activity.requestQuote(startDate, endDate);
  }

  /**
   * Loads trade data for a date range on a new thread, using LoadTradeDataRunnable. setTodayRange
   * and tab 2 refreshes use it with the today's-orders dates. The loading state is shown before
   * the thread starts, so it is already up when the result returns.
   */
  private void requestQuote(String startDate, String endDate)
  {
    this.refreshLayout.setLoading();
    showLoadingDialog();
    new Thread(new LoadTradeDataRunnable(this, startDate, endDate)).start();
  }

  /**
   * buttonId names the date button being edited, so the listener adapter can tell which of the
   * four date buttons the picked date belongs to.
   */
  private void showPicker(int buttonId)
  {
    DatePickerDialog datePicker = new DatePickerDialog(this, findViewById(R.id.popup_anchor), buttonId);
    datePicker.setListener(new ActivityCallbackAdapter(this));
    datePicker.show();
  }

  /**
   * Fills the account page from a cash record. The views named after quote figures get cash
   * fields, and availableFunds is updated for later buy limits.
   */
  static void showCashInfo(PSLMainActivity activity, CashInfo cash)
  {
    if (cash == null)
      return;
    // Only CNY and HKD records set availableFunds. A record in any other currency leaves the
    // previous value.
    if ("CNY".equals(cash.currency))
      activity.availableFunds = NumberUtil.getDouble(cash.availableBalance, 0.0D);
    else if ("HKD".equals(cash.currency))
      activity.availableFunds = NumberUtil.getDouble(cash.availableBalance, 0.0D);
    activity.marketLabel.setText(TradeState.accountNo);
    String accountText = TradeState.sessionId;
    // cash is non-null past the guard above, so the button always shows the session id followed by
    // the currency in brackets, such as "ABC[HKD]".
    String str = cash != null
        ? new StringBuilder(String.valueOf(accountText)).append("[").append(cash.currency).append("]").toString()
        : accountText;
    activity.currencyButton.setText(str);
    activity.currencyText.setText(cash.currency);
    // With decimalDigits at 3, every cash figure is formatted to 2 places.
    int digits = activity.decimalDigits - 1;
    activity.openPriceText.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(cash.bscAmount, 0.0D), digits));
    activity.highPriceText.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(cash.balance, 0.0D), digits));
    activity.lowPriceText.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(cash.accruedInterest, 0.0D), digits));
    activity.prevClosePriceText.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(cash.unsettledAmount, 0.0D), digits));
    // The views named after quote figures show the account's cash figures.
    activity.askPriceText.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(cash.availableBalance, 0.0D), digits));
    activity.bidPriceText.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(cash.cashAmount, 0.0D), digits));
    activity.sellVolumeText.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(cash.totalAmount, 0.0D), digits));
    activity.turnoverText.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(cash.totalAssets, 0.0D), digits));
    activity.marketValueText.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(cash.marketValue, 0.0D), digits));
  }

  /**
   * Fills the modify form from an order picked in the order list. It also sets modifyPriceType
   * from the order's side, which later quick-quantity and max-volume calculations depend on.
   */
  static void showOrderInfo(PSLMainActivity activity, TradeRecord order)
  {
    activity.modifyNameText.setText(order.stockName);
    activity.modifyCodeEdit.setText(order.stockCode);
    activity.modifyPriceInput.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(order.price, 0.0D), activity.decimalDigits));
    // The order quantity is shown with no decimal places.
    String str = TraderHelpUtil.decimalFormat(NumberUtil.getDouble(order.quantity, 0.0D), 0);
    activity.modifyVolumeInput.setText(str);
    // calcAmount only computes a modify amount while orderMode is UPDATA, which the modify radio
    // and modify submit set. In any other mode the amount shown is 0 formatted.
    activity.modifyAmountText.setText("" + activity.calcAmount());
    activity.modifyPriceType = order.side;
    activity.modifyOrderType = order.orderType;
    activity.modifyTypeButton.setText(StatusTextHelper.getText(activity.res, activity.modifyOrderType, activity.modifyOrderType));
  }

  /**
   * Loads quote detail for one stock code on StockDetailThread, using the same loading pattern as
   * the other loaders.
   */
  private void loadStockInfo(String code)
  {
    this.refreshLayout.setLoading();
    showLoadingDialog();
    new StockDetailThread(this, code).start();
  }

  /**
   * Loads history orders for a date range on a new thread, using LoadHistoryRunnable.
   * setHistoryRange and tab 3 refreshes call it.
   */
  final void loadHistoryRange(String startDate, String endDate)
  {
    this.refreshLayout.setLoading();
    showLoadingDialog();
    new Thread(new LoadHistoryRunnable(this, startDate, endDate)).start();
  }

  /**
   * Largest quantity the current form allows, as a whole number of lots; a lot size of 0 counts as
   * 1. Buy: funds / price rounded down, e.g. 10000 / 3.3 = 3030.3 becomes 3030, which with a
   * lot of 500 gives 3000. Sale: the held volume of the stock code. Modify: only for direction "1",
   * from funds and the modify price. Returns "" when the price is empty, nothing is held, or
   * holdings are not loaded.
   */
  private String calcMaxVolume(String code)
  {
    int i = 1;
    String str = "";
    if (this.orderMode.equals(this.priceModeBuy))
    {
      if (!TextUtils.isEmpty(this.buyOnePriceInput.getInput()))
      {
        double d1 = NumberUtil.getDouble(this.buyOnePriceInput.getInput(), 0.0D);
        int lot;
        if (this.buyLotSize == 0)
          lot = 1;
        else
          lot = this.buyLotSize;
        // The cast cuts funds / price down to a whole number of shares before the lot rounding, so
        // 10000 / 3.3 gives 3030 and not 3031.
        str = String.valueOf(lot * ((int) (this.availableFunds / d1) / lot));
      }
    }
    else if (this.orderMode.equals(this.priceModeSale))
    {
      if (this.stockQueryResult != null)
      {
        str = "";
        // The loop does not stop at the first match, so if two holdings share the code, the last
        // one sets the result.
        for (HoldingItem holding : this.stockQueryResult.entries)
        {
          if (code.equals(holding.stockCode))
          {
            String volume = holding.quantity;
            int lot;
            if (this.saleLotSize == 0)
              lot = 1;
            else
              lot = this.saleLotSize;
            // A quantity such as "2000.00" is cut to "2000" before parsing. A string that starts
            // with "." is not cut, because the dot index must be above 0.
            int dot = volume.indexOf(".");
            if (dot > 0)
              volume = volume.substring(0, dot);
            int n = NumberUtil.getInt(volume, 0, 10);
            str = String.valueOf(n != 0 ? lot * (n / lot) : 0);
          }
        }
      }
    }
    else if (this.modifyPriceType.equals("1") && !TextUtils.isEmpty(this.modifyPriceInput.getInput()))
    {
      double d1 = NumberUtil.getDouble(this.modifyPriceInput.getInput(), 0.0D);
      if (this.modifyLotSize != 0)
        i = this.modifyLotSize;
      str = String.valueOf((int) (this.availableFunds / d1) / i * i);
    }
    int dot = str.indexOf(".");
    return dot > 0 ? str.substring(0, dot) : str;
  }

  /**
   * Builds the price types for the picker. When TradeState.symbolNames has entries, each key
   * becomes the code (second) and each value the label (first), in the map's iteration order.
   * Otherwise five built-in codes with fixed labels are used.
   */
  private static ArrayList<StringPair> buildPriceTypes()
  {
    ArrayList<StringPair> localArrayList = new ArrayList<StringPair>();
    if ((TradeState.symbolNames != null) && (!TradeState.symbolNames.isEmpty()))
    {
      Object[] arrayOfObject = TradeState.symbolNames.keySet().toArray();
      int i = arrayOfObject.length;
      for (int j = 0; j < i; ++j)
      {
        StringPair localStringPair = new StringPair();
        localStringPair.second = ((String) arrayOfObject[j]);
        localStringPair.first = TradeState.symbolNames.get(localStringPair.second);
        localArrayList.add(localStringPair);
      }
      return localArrayList;
    }
    // In the fallback list ELO comes first, matching the default price type of all three forms.
    StringPair localStringPair1 = new StringPair();
    localStringPair1.second = "ELO";
    localStringPair1.first = "增强限价盘";
    StringPair localStringPair2 = new StringPair();
    localStringPair2.second = "ALO";
    localStringPair2.first = "竞价限价盘";
    StringPair localStringPair3 = new StringPair();
    localStringPair3.second = "AO";
    localStringPair3.first = "竞价盘";
    StringPair localStringPair4 = new StringPair();
    localStringPair4.second = "LO";
    localStringPair4.first = "限价盘";
    StringPair localStringPair5 = new StringPair();
    localStringPair5.second = "SLO";
    localStringPair5.first = "特别竞价盘";
    localArrayList.add(localStringPair1);
    localArrayList.add(localStringPair2);
    localArrayList.add(localStringPair3);
    localArrayList.add(localStringPair4);
    localArrayList.add(localStringPair5);
    return localArrayList;
  }

  /**
   * Validates the form that orderMode names and returns true only when submitOrder may run. On
   * each failure it shows a toast, or a confirm dialog when the price is out of range, and returns
   * false. What happens after that dialog is left to its listeners.
   */
  private boolean checkOrderInput()
  {
    if (this.orderMode.equals(this.priceModeBuy))
    {
      // Spaces are removed and the code must parse to a nonzero number, so an empty code, "00000"
      // or non-numeric text fails.
      String str1 = this.buyCodeEdit.getText().toString().replaceAll(" ", "");
      String str3 = this.buyOnePriceInput.getInput();
      String str5 = this.buyTwoPriceInput.getInput();
      String str6 = this.buyLimitText.getText().toString().replaceAll(" ", "");
      // Buy auction orders (AO) check only code, quantity and lot multiple, and do not compare
      // against the max-quantity text the way the sale AO branch does. A missing code or quantity
      // returns false without a toast.
      if ("AO".equals(this.buyPriceType))
      {
        if (!str1.equals("") && NumberUtil.getDouble(str1, 0.0D) != 0.0D && !str5.equals("")
            && NumberUtil.getDouble(str5, 0.0D) != 0.0D)
        {
          if (this.buyLotSize <= 0)
          {
            Toast.makeText(this, this.res.getString(R.string.lot_size_unknown), Toast.LENGTH_SHORT).show();
            return false;
          }
          if (this.buyLotSize > 0)
          {
            if (NumberUtil.getInt(str5, 0, 10) % this.buyLotSize > 0)
            {
              Toast.makeText(this, this.res.getString(R.string.quantity_not_lot_multiple), Toast.LENGTH_SHORT).show();
              return false;
            }
            return true;
          }
          return true;
        }
        return false;
      }
      if (str1.equals("") || NumberUtil.getDouble(str1, 0.0D) == 0.0D || str3.equals("")
          || NumberUtil.getDouble(str3, 0.0D) == 0.0D || str5.equals("") || NumberUtil.getDouble(str5, 0.0D) == 0.0D)
      {
        Toast.makeText(this, this.res.getString(R.string.order_input_incomplete), Toast.LENGTH_SHORT).show();
        return false;
      }
      // The max-quantity text parses as 0 while it is empty, so quantity fails until a limit has
      // been computed. With a limit of 3000, a quantity of 3500 is rejected.
      if (NumberUtil.getInt(str6, 0, 10) == 0 || NumberUtil.getInt(str5, 0, 10) > NumberUtil.getInt(str6, 0, 10))
      {
        Toast.makeText(this, this.res.getString(R.string.quantity_over_max), Toast.LENGTH_SHORT).show();
        return false;
      }
      // The quantity must be a whole number of lots. With a lot of 500, a quantity of 1200 leaves
      // 200 and is rejected.
      if (this.buyLotSize <= 0)
      {
        Toast.makeText(this, this.res.getString(R.string.lot_size_unknown), Toast.LENGTH_SHORT).show();
        return false;
      }
      if (this.buyLotSize > 0)
      {
        if (NumberUtil.getInt(str5, 0, 10) % this.buyLotSize > 0)
        {
          Toast.makeText(this, this.res.getString(R.string.quantity_not_lot_multiple), Toast.LENGTH_SHORT).show();
          return false;
        }
        System.out.println(">>>>>>>>>  checkPriceValue_Buy  <<<<<     11111111  ");
        double d;
        // Inside the buy branch orderMode is always buy, so d is the buy price field.
        if (this.orderMode.equals(this.priceModeBuy))
          d = Double.parseDouble(this.buyOnePriceInput.getInput());
        else
          d = Double.parseDouble(this.modifyPriceInput.getInput());
        // The price must sit on the tick grid below it. Scaled by 1000, with a tick of 0.01, a
        // price of 1.23 gives 1230 % 10 = 0 and passes, while 1.235 gives 1235 % 10 = 5 and fails.
        double d2 = TraderHelpUtil.getPriceDownDiff(d);
        int inRange;
        if (d2 != 0.0D && scaleThousand(d) % (d2 * 1000.0D) == 0.0D)
        {
          // sellOnePrice and buyOnePrice are filled by onQuoteLoaded. A quote without a best ask or
          // bid leaves that side empty, and the order's own price stands in for it.
          double d7 = NumberUtil.getDouble(this.sellOnePrice, d);
          // The band's top is the best ask stepped up 11 ticks and its bottom is the best bid
          // stepped down 21 ticks, each step using the tick at the current level. With a constant
          // tick of 0.01, an ask of 1.00 gives 1.11 and a bid of 0.99 gives 0.78.
          for (int k1 = 0; k1 < 11; ++k1)
            d7 = TraderHelpUtil.getPriceUpDiff(d7) + d7;
          double d8 = NumberUtil.getDouble(this.buyOnePrice, d);
          for (int i3 = 0; i3 < 21; ++i3)
            d8 -= TraderHelpUtil.getPriceDownDiff(d8);
          // The price must lie strictly inside the band, with a margin of 0.00001 on each side so
          // that a price equal to a bound counts as outside.
          if ((d < d7 - 1.E-005D) && (d > d8 + 1.E-005D))
            inRange = 1;
          else
            inRange = 0;
        }
        else
        {
          // An off-grid price shows a long centred toast and also leaves
          // inRange at 0, so the confirm dialog below opens as well.
          Toast toast = Toast.makeText(this, R.string.price_not_on_tick, Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
          inRange = 0;
        }
        // An out-of-range or off-grid price returns false here. Whether the order still goes ahead
        // depends on BuyPriceConfirmListener.
        if (inRange == 0)
        {
          new AlertDialog.Builder(this).setTitle(R.string.price_warning_title).setMessage(R.string.buy_price_out_of_range)
              .setPositiveButton(R.string.confirm, new BuyPriceConfirmListener(this)).setNegativeButton(R.string.cancel, new ExitCancelListener(this))
              .create().show();
          return false;
        }
      }
    }
    else if (this.orderMode.equals(this.priceModeSale))
    {
      String str1 = this.saleCodeEdit.getText().toString().replaceAll(" ", "");
      String str3 = this.saleOnePriceInput.getInput();
      String str5 = this.saleTwoPriceInput.getInput();
      String str6 = this.saleLimitText.getText().toString().replaceAll(" ", "");
      // Unlike buy, sale auction orders also check the quantity against the max-quantity text,
      // which comes from the held volume.
      if ("AO".equals(this.salePriceType))
      {
        if (!str1.equals("") && NumberUtil.getDouble(str1, 0.0D) != 0.0D && !str5.equals("")
            && NumberUtil.getDouble(str5, 0.0D) != 0.0D)
        {
          if (NumberUtil.getInt(str6, 0, 10) != 0
              && NumberUtil.getInt(str5, 0, 10) <= NumberUtil.getInt(str6, 0, 10))
          {
            if (this.saleLotSize <= 0)
            {
              Toast.makeText(this, this.res.getString(R.string.lot_size_unknown), Toast.LENGTH_SHORT).show();
              return false;
            }
            if (this.saleLotSize > 0)
            {
              if (NumberUtil.getInt(str5, 0, 10) % this.saleLotSize > 0)
              {
                Toast.makeText(this, this.res.getString(R.string.quantity_not_lot_multiple), Toast.LENGTH_SHORT).show();
                return false;
              }
              return true;
            }
            return true;
          }
          Toast.makeText(this, this.res.getString(R.string.quantity_over_max), Toast.LENGTH_SHORT).show();
          return false;
        }
        return false;
      }
      if (str1.equals("") || NumberUtil.getDouble(str1, 0.0D) == 0.0D || str3.equals("")
          || NumberUtil.getDouble(str3, 0.0D) == 0.0D || str5.equals("") || NumberUtil.getDouble(str5, 0.0D) == 0.0D)
      {
        Toast.makeText(this, this.res.getString(R.string.order_input_incomplete), Toast.LENGTH_SHORT).show();
        return false;
      }
      if (NumberUtil.getInt(str6, 0, 10) == 0 || NumberUtil.getInt(str5, 0, 10) > NumberUtil.getInt(str6, 0, 10))
      {
        Toast.makeText(this, this.res.getString(R.string.quantity_over_max), Toast.LENGTH_SHORT).show();
        return false;
      }
      if (this.saleLotSize <= 0)
      {
        Toast.makeText(this, this.res.getString(R.string.lot_size_unknown), Toast.LENGTH_SHORT).show();
        return false;
      }
      if (this.saleLotSize > 0)
      {
        if (NumberUtil.getInt(str5, 0, 10) % this.saleLotSize > 0)
        {
          Toast.makeText(this, this.res.getString(R.string.quantity_not_lot_multiple), Toast.LENGTH_SHORT).show();
          return false;
        }
        // checkSalePrice shows its own dialog or toast when it returns false.
        if (!checkSalePrice())
          return false;
      }
    }
    else if ((this.orderMode.equals(this.priceModeUpdate)) || (this.orderMode.equals(this.priceModeCancel)))
    {
      String str1 = this.modifyCodeEdit.getText().toString().replaceAll(" ", "");
      String str3 = this.modifyPriceInput.getInput();
      String str5 = this.modifyVolumeInput.getInput();
      // Auction orders carry no price ("N/A"), so only code, quantity and lot multiple are checked.
      if ("AO".equals(this.modifyOrderType))
      {
        if (str1.equals("") || NumberUtil.getDouble(str1, 0.0D) == 0.0D || str5.equals("")
            || NumberUtil.getDouble(str5, 0.0D) == 0.0D)
          return false;
        if (this.modifyLotSize <= 0)
        {
          Toast.makeText(this, this.res.getString(R.string.lot_size_unknown), Toast.LENGTH_SHORT).show();
          return false;
        }
        if (this.modifyLotSize <= 0)
          return true;
        if (NumberUtil.getInt(str5, 0, 10) % this.modifyLotSize > 0)
        {
          Toast.makeText(this, this.res.getString(R.string.quantity_not_lot_multiple), Toast.LENGTH_SHORT).show();
          return false;
        }
        return true;
      }
      // Priced modify and cancel orders are not checked against the tick grid or a price band,
      // only for completeness and lot multiple.
      if (str1.equals("") || NumberUtil.getDouble(str1, 0.0D) == 0.0D || str3.equals("")
          || NumberUtil.getDouble(str3, 0.0D) == 0.0D || str5.equals("") || NumberUtil.getDouble(str5, 0.0D) == 0.0D)
      {
        Toast.makeText(this, this.res.getString(R.string.order_input_incomplete), Toast.LENGTH_SHORT).show();
        return false;
      }
      if (this.modifyLotSize <= 0)
      {
        Toast.makeText(this, this.res.getString(R.string.lot_size_unknown), Toast.LENGTH_SHORT).show();
        return false;
      }
      if (this.modifyLotSize > 0 && NumberUtil.getInt(str5, 0, 10) % this.modifyLotSize > 0)
      {
        Toast.makeText(this, this.res.getString(R.string.quantity_not_lot_multiple), Toast.LENGTH_SHORT).show();
        return false;
      }
    }
    return true;
  }

  /**
   * Checks the sale or modify price against the tick grid and a price band. The band is wider
   * above than the buy band: the best ask plus 25 ticks, and the best bid minus 6 ticks. With a
   * constant tick of 0.01, an ask of 1.00 and a bid of 0.99 give a band of 0.93 to 1.25. An
   * off-grid price only shows the toast and returns false, with no dialog. An out-of-range price
   * opens a dialog whose listeners decide what happens next.
   */
  private boolean checkSalePrice()
  {
    System.out.println(">>>>>>>>>  checkPriceValue_Sale  <<<<<     11111111  ");
    double d1;
    if (this.orderMode.equals(this.priceModeSale))
      d1 = Double.parseDouble(this.saleOnePriceInput.getInput());
    else
      d1 = Double.parseDouble(this.modifyPriceInput.getInput());
    // The tick is taken upward from the price here, whereas the buy check uses the tick below.
    double d2 = TraderHelpUtil.getPriceUpDiff(d1);
    if (d2 != 0.0D && scaleThousand(d1) % (d2 * 1000.0D) == 0.0D)
    {
      double d3 = NumberUtil.getDouble(this.sellOnePrice, d1);
      for (int k = 0; k < 25; ++k)
        d3 = TraderHelpUtil.getPriceUpDiff(d3) + d3;
      double d4 = NumberUtil.getDouble(this.buyOnePrice, d1);
      for (int m = 0; m < 6; ++m)
        d4 -= TraderHelpUtil.getPriceDownDiff(d4);
      if ((d1 < d3 - 1.E-005D) && (d1 > d4 + 1.E-005D))
        return true;
      new AlertDialog.Builder(this).setTitle(R.string.price_warning_title).setMessage(R.string.sell_price_out_of_range)
          .setPositiveButton(R.string.confirm, new SellPriceConfirmListener(this)).setNegativeButton(R.string.cancel, new SellPriceCancelListener(this))
          .create().show();
      return false;
    }
    Toast toast = Toast.makeText(this, R.string.price_not_on_tick, Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
    return false;
  }

  /**
   * Reloads the account page on a new thread, using DataLoadTask. Tab 0 refreshes, resumes and
   * account switches call it. The catch only covers starting the thread, not the work inside it.
   */
  private void refreshQuote()
  {
    try
    {
      this.refreshLayout.setLoading();
      showLoadingDialog();
      new Thread(new DataLoadTask(this)).start();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Static bridge so classes holding the activity can start the private quote-detail load.
   */
  static void callLoadStockInfo(PSLMainActivity activity, String code)
  {
    activity.loadStockInfo(code);
  }

  /**
   * Returns to MainTabActivity. Without login info, or when the main tabs were never opened (trade
   * login straight from the start screen), it passes "normal" = "-1". Otherwise it first selects
   * the "mystock_tab" tab and its highlight through MainTabActivity's static views, then passes "0".
   */
  final void openMainTab()
  {
    Intent localIntent = new Intent(this, MainTabActivity.class);
    if (this.loginInfo == null || MainTabActivity.mTabHost == null)
    {
      localIntent.putExtra("normal", "-1");
    }
    else
    {
      MainTabActivity.mTabHost.setCurrentTabByTag("mystock_tab");
      MainTabActivity.mRelativeLayoutMarkets.setSelected(true);
      MainTabActivity.mRelativeLayoutNews.setSelected(false);
      MainTabActivity.mRelativeLayoutTrade.setSelected(false);
      MainTabActivity.mRelativeLayoutMe.setSelected(false);
      MainTabActivity.mImageViewMyStock.setSelected(true);
      MainTabActivity.mImageViewMarket.setSelected(false);
      MainTabActivity.mImageViewNews.setSelected(false);
      MainTabActivity.mImageViewTrade.setSelected(false);
      MainTabActivity.mImageViewMe.setSelected(false);
      MainTabActivity.mTextViewMyStock.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
      MainTabActivity.mTextViewMarket.setTextColor(getResources().getColor(R.color.main_tab_text_normal));
      MainTabActivity.mTextViewNews.setTextColor(getResources().getColor(R.color.main_tab_text_normal));
      MainTabActivity.mTextViewTrade.setTextColor(getResources().getColor(R.color.main_tab_text_normal));
      MainTabActivity.mTextViewMe.setTextColor(getResources().getColor(R.color.main_tab_text_normal));
      localIntent.putExtra("normal", "0");
    }
    // An existing MainTabActivity is brought
    // forward instead of being stacked again.
    localIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    startActivity(localIntent);
  }

  /**
   * Returns price × quantity of the current form, formatted to decimalDigits places; for example,
   * 3.3 × 3000 gives 9900 with three decimals. An empty price gives 0. In cancel mode no branch
   * matches, so the result is 0.
   */
  final String calcAmount()
  {
    double d = 0.0D;
    if (this.orderMode.equals(this.priceModeBuy))
    {
      if (!TextUtils.isEmpty(this.buyOnePriceInput.getInput()))
      {
        String price = this.buyOnePriceInput.getInput();
        String volume = this.buyTwoPriceInput.getInput();
        double d1 = NumberUtil.getDouble(price, 0.0D);
        d = NumberUtil.getDouble(volume, 0.0D) * d1;
      }
    }
    else if (this.orderMode.equals(this.priceModeSale))
    {
      if (!TextUtils.isEmpty(this.saleOnePriceInput.getInput()))
      {
        String price = this.saleOnePriceInput.getInput();
        String volume = this.saleTwoPriceInput.getInput();
        double d1 = NumberUtil.getDouble(price, 0.0D);
        d = NumberUtil.getDouble(volume, 0.0D) * d1;
      }
    }
    else if (this.orderMode.equals(this.priceModeUpdate) && !TextUtils.isEmpty(this.modifyPriceInput.getInput()))
    {
      String price = this.modifyPriceInput.getInput();
      String volume = this.modifyVolumeInput.getInput();
      double d1 = NumberUtil.getDouble(price, 0.0D);
      d = NumberUtil.getDouble(volume, 0.0D) * d1;
    }
    return TraderHelpUtil.decimalFormat(d, this.decimalDigits);
  }

  /**
   * Returns the chosen price-type code of the current form. Update and cancel both use the modify
   * form's type, and an unknown mode gives "".
   */
  private String getPriceType()
  {
    String str = "";
    if (this.priceModeBuy.equals(this.orderMode))
      str = this.buyPriceType;
    else if (this.priceModeSale.equals(this.orderMode))
      str = this.salePriceType;
    else if ((this.priceModeUpdate.equals(this.orderMode)) || (this.priceModeCancel.equals(this.orderMode)))
      str = this.modifyOrderType;
    return str;
  }

  /**
   * Collects the current form's code (localMarketID), name, price, price type, quantity and
   * amount, then hands them with the screen size to OrderRequestThread.
   */
  final void submitOrder()
  {
    Display display = getWindowManager().getDefaultDisplay();
    int i = display.getWidth();
    int j = display.getHeight();
    String localMarketID = "";
    String localST = "";
    String localDes = "";
    String localVL = "";
    String localCS = "";
    String localVC = "";
    if (this.orderMode.equals(this.priceModeBuy))
    {
      localMarketID = this.buyCodeEdit.getText().toString().replaceAll(" ", "");
      localST = this.buyNameText.getText().toString().replaceAll(" ", "");
      localDes = this.buyOnePriceInput.getInput();
      localVL = getPriceType();
      localCS = this.buyTwoPriceInput.getInput();
      localVC = this.buyAmountText.getText().toString().replaceAll(" ", "");
    }
    else if (this.orderMode.equals(this.priceModeSale))
    {
      localMarketID = this.saleCodeEdit.getText().toString().replaceAll(" ", "");
      localST = this.saleNameText.getText().toString().replaceAll(" ", "");
      localDes = this.saleOnePriceInput.getInput();
      localVL = getPriceType();
      localCS = this.saleTwoPriceInput.getInput();
      localVC = this.saleAmountText.getText().toString().replaceAll(" ", "");
    }
    else if (this.orderMode.equals(this.priceModeUpdate))
    {
      localMarketID = this.modifyCodeEdit.getText().toString().replaceAll(" ", "");
      localST = this.modifyNameText.getText().toString().replaceAll(" ", "");
      localDes = this.modifyPriceInput.getInput();
      localVL = getPriceType();
      localCS = this.modifyVolumeInput.getInput();
      localVC = this.modifyAmountText.getText().toString().replaceAll(" ", "");
    }
    else if (this.orderMode.equals(this.priceModeCancel))
    {
      localMarketID = this.modifyCodeEdit.getText().toString().replaceAll(" ", "");
      localST = this.modifyNameText.getText().toString().replaceAll(" ", "");
      localDes = this.modifyPriceInput.getInput();
      localVL = getPriceType();
      localCS = this.modifyVolumeInput.getInput();
      localVC = this.modifyAmountText.getText().toString().replaceAll(" ", "");
    }
    // Side code: "1" for buy, "2" for sale, and "" for modify and cancel, which act on an existing
    // order.
    String str9 = "";
    if (this.orderMode.equals(this.priceModeBuy))
      str9 = "1";
    else if (this.orderMode.equals(this.priceModeSale))
      str9 = "2";
    // Action code: "1" for a new buy or sale, "2" for modify, "3" for cancel.
    String str10;
    if ((this.orderMode.equals(this.priceModeBuy)) || (this.orderMode.equals(this.priceModeSale)))
      str10 = "1";
    else if (this.orderMode.equals(this.priceModeUpdate))
      str10 = "2";
    else
      str10 = "3";
    String str11 = "";
    // Only modify sends the selected order's id, and it needs selectedOrder to be set; clearInputs
    // sets it to null. Cancel sends "".
    if (this.orderMode.equals(this.priceModeUpdate))
      str11 = this.selectedOrder.orderId;
    OrderRequestThread localOrderThread = new OrderRequestThread(this, str11, str10, str9, localMarketID, localDes, localVL, localCS, i, j, localST, localVC);
    localOrderThread.start();
  }

  /**
   * Loads the order list used by the modify popup, using LoadOrderListRunnable. The first press of
   * the modify radio and every opening of the popup call it.
   */
  final void loadPositions()
  {
    this.refreshLayout.setLoading();
    showLoadingDialog();
    new Thread(new LoadOrderListRunnable(this)).start();
  }

  /**
   * Sets both today's-orders date buttons to the current date in dateFormat, stores them as the
   * range for later refreshes, and reloads.
   */
  private void setTodayRange()
  {
    this.startDateButton.setText(TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat));
    this.endDateButton.setText(TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat));
    this.todayStartDate = this.startDateButton.getText().toString();
    this.todayEndDate = this.endDateButton.getText().toString();
    requestQuote(TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat), TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat));
  }

  /**
   * Does the same as setTodayRange for the history page, then reloads history for the current
   * date.
   */
  private void setHistoryRange()
  {
    this.historyStartButton.setText(TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat));
    this.historyEndButton.setText(TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat));
    this.historyStartDate = this.historyStartButton.getText().toString();
    this.historyEndDate = this.historyEndButton.getText().toString();
    loadHistoryRange(TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat), TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat));
  }

  /**
   * Static bridge that shows the quote-load failure text as a centred toast.
   */
  static void showToastCenter(PSLMainActivity activity)
  {
    Utils.showTostCenter(activity, ResourcesUtil.getString(activity, R.string.quote_load_failed));
  }

  /**
   * Opens the stock search over TradeState.entities; the listener is attached after show().
   */
  protected final void initPresenter()
  {
    this.stockSearchPopup = new StockSearchPopup(this, TradeState.entities);
    this.stockSearchPopup.show();
    this.stockSearchPopup.setListener(new StockListIndexCallback(this));
  }

  /**
   * rowIndex is the form (0 buy, 1 sale, 2 modify). For buy and sale, a mode of 0 also
   * recomputes the limit, since the affordable quantity depends on price; other values only update
   * the amount. Buy and sale do nothing while the code field is empty.
   */
  @Override
  public final void onValueChanged(int rowIndex, int mode)
  {
    if (rowIndex == 0)
    {
      if (!TextUtils.isEmpty(this.buyCodeEdit.getText()))
        if (mode == 0)
        {
          this.buyLimitText.setText(calcMaxVolume(this.buyCodeEdit.getText().toString().replaceAll(" ", "")));
          this.buyAmountText.setText(calcAmount());
        }
        else
        {
          this.buyAmountText.setText(calcAmount());
        }
    }
    else if (rowIndex == 1)
    {
      if (!TextUtils.isEmpty(this.saleCodeEdit.getText()))
        if (mode == 0)
        {
          this.saleLimitText.setText(calcMaxVolume(this.saleCodeEdit.getText().toString().replaceAll(" ", "")));
          this.saleAmountText.setText(calcAmount());
        }
        else
        {
          this.saleAmountText.setText(calcAmount());
        }
    }
    else if (rowIndex == 2)
    {
      // The modify form updates its amount on every change, with no check on the code field.
      this.modifyAmountText.setText(calcAmount());
    }
  }

  @Override
  public final void onPriceTypeSelected(int formIndex, StringPair type)
  {
    // formIndex is the last argument given to PriceTypePopup in onClick: 0 buy, 1 sale, 2 modify.
    if (formIndex == 0)
    {
      this.buyPriceType = type.second;
      this.buyPriceList.setText(type.first + "");
      // An auction type disables the price field, shows "N/A" in it and "--" as the amount.
      if ("AO".equals(type.second))
      {
        this.buyOnePriceInput.setEnabled(false);
        this.buyOnePriceInput.setText("N/A");
        this.buyAmountText.setText("--");
      }
      else
      {
        this.buyOnePriceInput.setEnabled(true);
        // Any other type re-enables the price field and reruns onQuoteLoaded, which refills the
        // price from the last quote and also resets the quantity to one lot. If stockList is null,
        // that call only ends the loading state.
        onQuoteLoaded();
      }
    }
    else if (formIndex == 1)
    {
      this.salePriceType = type.second;
      this.salePriceList.setText(type.first + "");
      if ("AO".equals(type.second))
      {
        this.saleOnePriceInput.setEnabled(false);
        this.saleOnePriceInput.setText("N/A");
        this.saleAmountText.setText("--");
      }
      else
      {
        this.saleOnePriceInput.setEnabled(true);
        onQuoteLoaded();
      }
    }
    else if (formIndex == 2)
    {
      this.modifyOrderType = type.second;
      this.modifyTypeButton.setText(type.first + "");
      if ("AO".equals(type.second))
      {
        this.modifyPriceInput.setEnabled(false);
        this.modifyPriceInput.setText("N/A");
        this.modifyAmountText.setText("--");
      }
      else
      {
        // Switching the modify form back from AO re-enables the field but leaves "N/A" in it until
        // a price is typed or showOrderInfo runs again.
        this.modifyPriceInput.setEnabled(true);
      }
    }
  }

  @Override
  public final void onAccountSelected(int index, AccountItem account)
  {
    // The index is kept even when the account has no code. Only a non-null code switches
    // TradeState.sessionId and reloads.
    this.pendingAccountIndex = index;
    if (account.accountCode != null)
    {
      TradeState.sessionId = account.accountCode;
      refreshQuote();
    }
  }

  /**
   * Clears the current form first. This also sets stockList to null, so the old quote cannot fill
   * the form before the new stock's detail loads.
   */
  protected final void onStockPicked(HoldingItem holding)
  {
    clearInputs();
    loadStockInfo(holding.stockCode);
  }

  /**
   * Removes every '-' from the error, for example "-12" becomes "12", closes the loading dialog,
   * and passes the request id to dataHandler. The handler then does the follow-up work on its own
   * thread.
   */
  protected final void notifyResult(String error, int requestId)
  {
    this.lastQueryError = error.replace("-", "");
    dismissLoadingDialog();
    Message message = new Message();
    Bundle bundle = new Bundle();
    bundle.putInt("id", requestId);
    message.setData(bundle);
    message.what = 10;
    this.dataHandler.sendMessage(message);
  }

  /**
   * Quick-quantity handler: first picks firstKey or secondKey as the key for
   * calcQuantity. Buy and sale scale the affordable or held maximum. Modify direction "1" scales
   * the funds-based maximum; direction "2" scales the original order volume.
   */
  @Override
  public final void updatePrice(boolean first, String firstKey, String secondKey, int formIndex)
  {
    if (formIndex == 0)
    {
      String str1 = calcMaxVolume(this.buyCodeEdit.getText().toString().replaceAll(" ", ""));
      String str3 = first ? calcQuantity(NumberUtil.getInt(str1, 0, 10), firstKey) : calcQuantity(NumberUtil.getInt(str1, 0, 10), secondKey);
      this.buyTwoPriceInput.setText("" + str3);
      this.buyAmountText.setText("" + calcAmount());
    }
    else if (formIndex == 1)
    {
      String str2 = calcMaxVolume(this.saleCodeEdit.getText().toString().replaceAll(" ", ""));
      String str4 = first ? calcQuantity(NumberUtil.getInt(str2, 0, 10), firstKey) : calcQuantity(NumberUtil.getInt(str2, 0, 10), secondKey);
      this.saleTwoPriceInput.setText("" + str4);
      this.saleAmountText.setText("" + calcAmount());
    }
    else if (formIndex == 2)
    {
      if (first)
      {
        if ("1".equals(this.modifyPriceType))
        {
          String str8 = calcQuantity(NumberUtil.getInt(calcMaxVolume(this.modifyCodeEdit.getText().toString().replaceAll(" ", "")), 0, 10), firstKey);
          this.modifyVolumeInput.setText("" + str8);
          this.modifyAmountText.setText("" + calcAmount());
        }
        else if (("2".equals(this.modifyPriceType)) && (this.modifyOrderVolume != null))
        {
          // The trimmed value is written back, so "2000.0" is stored as "2000" for later presses.
          int dot = this.modifyOrderVolume.indexOf(".");
          if (dot > 0)
            this.modifyOrderVolume = this.modifyOrderVolume.substring(0, dot);
          String str6 = calcQuantity(NumberUtil.getInt(this.modifyOrderVolume, 0, 10), firstKey);
          this.modifyVolumeInput.setText("" + str6);
          this.modifyAmountText.setText("" + calcAmount());
        }
      }
      else if ("1".equals(this.modifyPriceType))
      {
        String str9 = calcQuantity(NumberUtil.getInt(calcMaxVolume(this.modifyCodeEdit.getText().toString().replaceAll(" ", "")), 0, 10), secondKey);
        this.modifyVolumeInput.setText("" + str9);
        this.modifyAmountText.setText("" + calcAmount());
      }
      else if (("2".equals(this.modifyPriceType)) && (this.modifyOrderVolume != null))
      {
        int dot = this.modifyOrderVolume.indexOf(".");
        if (dot > 0)
          this.modifyOrderVolume = this.modifyOrderVolume.substring(0, dot);
        String str7 = calcQuantity(NumberUtil.getInt(this.modifyOrderVolume, 0, 10), secondKey);
        this.modifyVolumeInput.setText("" + str7);
        this.modifyAmountText.setText("" + calcAmount());
      }
    }
  }

  /**
   * Ends the loading state, then fills the current form from each row of stockList: name, lot
   * size, last price to three decimals, and best bid and ask. A row whose code is empty or a
   * single character shows a toast and stops the method.
   */
  protected final void onQuoteLoaded()
  {
    this.refreshLayout.setLoaded();
    dismissLoadingDialog();
    if (this.stockList != null)
    {
      for (Map<String, Object> localMap : this.stockList)
      {
        String name = ((localMap.get("Name") != null) && (!localMap.get("Name").equals("")) ? localMap.get("Name") : "").toString();
        String rawCode = ((localMap.get("Code") != null) && (!localMap.get("Code").equals("")) ? localMap.get("Code") : "").toString();
        String code;
        // The first character of the code is dropped, so "X00700" becomes "00700".
        if (rawCode != null && rawCode.length() > 1)
          code = rawCode.substring(1);
        else
          code = "";
        if (code.equals(""))
        {
          Toast.makeText(this, "股票代码不存在", Toast.LENGTH_SHORT).show();
          return;
        }
        String local = ((localMap.get("LotSize") != null) && (!localMap.get("LotSize").equals("")) ? localMap.get("LotSize") : "").toString();
        String lastP = TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(((localMap.get("Now") != null)
            && (!localMap.get("Now").equals("")) ? localMap.get("Now") : "").toString(), 0.0D), 3);
        String cy = ((localMap.get("Currency") != null) && (!localMap.get("Currency").equals("")) ? localMap.get("Currency") : "").toString();
        // The best prices are stored whatever the mode, for the band checks in checkOrderInput and
        // checkSalePrice.
        this.sellOnePrice = ((localMap.get("Sell1") != null) && (!localMap.get("Sell1").equals("")) ? localMap.get("Sell1") : "").toString();
        this.buyOnePrice = ((localMap.get("Buy1") != null) && (!localMap.get("Buy1").equals("")) ? localMap.get("Buy1") : "").toString();
        if (this.orderMode.equals(this.priceModeBuy))
        {
          this.buyLotSize = 0;
          // A lot size that does not parse gives 0, which blocks submission until a valid quote is
          // loaded.
          this.buyLotSize = NumberUtil.getInt(local, 0, 10);
          this.buyTwoPriceInput.setLotSize(this.buyLotSize);
          this.buyNameText.setText(name);
          this.buyLotText.setText(NumberUtil.volumeFormat(this.buyLotSize, GlobalUtil.language, false));
          if (!"AO".equals(this.buyPriceType))
            this.buyOnePriceInput.setText(lastP);
          else
            this.buyOnePriceInput.setText("N/A");
          // The lastP argument only guards against null; the caret goes after whatever text the
          // field now holds, including "N/A".
          moveCursorToEnd(this.buyOnePriceInput.getEditText(), lastP);
          // The quantity starts at one lot, so a LotSize of "500" fills "500".
          this.buyTwoPriceInput.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(local, 0.0D), 0));
          // The limit is computed after the price field is set, because the buy maximum divides
          // availableFunds by that price.
          this.buyLimitText.setText(calcMaxVolume(code));
          this.buyAmountText.setText(calcAmount());
          this.buyBoardView.refresh();
          // Each row overwrites the form, so with several rows the last one wins.
          continue;
        }
        if (this.orderMode.equals(this.priceModeSale))
        {
          this.saleLotSize = 0;
          this.saleLotSize = NumberUtil.getInt(local, 0, 10);
          this.saleTwoPriceInput.setLotSize(this.saleLotSize);
          // Only the sale form writes the trimmed code back into its code field; the buy form
          // keeps the code the user typed.
          this.saleCodeEdit.setText(code);
          this.saleNameText.setText(name);
          this.saleLotText.setText(NumberUtil.volumeFormat(this.saleLotSize, GlobalUtil.language, false));
          if (!"AO".equals(this.salePriceType))
            this.saleOnePriceInput.setText(lastP);
          else
            this.saleOnePriceInput.setText("N/A");
          moveCursorToEnd(this.saleOnePriceInput.getEditText(), lastP);
          this.saleTwoPriceInput.setText(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(local, 0.0D), 0));
          this.saleLimitText.setText(calcMaxVolume(code));
          this.saleAmountText.setText(calcAmount());
          this.saleBoardView.refresh();
          continue;
        }
        // For modify and cancel only the lot size changes. Name, price and quantity come from
        // showOrderInfo.
        if (this.orderMode.equals(this.priceModeUpdate) || this.orderMode.equals(this.priceModeCancel))
        {
          this.modifyLotSize = 0;
          this.modifyLotSize = NumberUtil.getInt(local, 0, 10);
          this.modifyVolumeInput.setLotSize(this.modifyLotSize);
          this.modifyBoardView.refresh();
        }
      }
    }
  }

  /**
   * Shows the loading state and starts OrderSubmitThread, using the same pattern as the other
   * loaders.
   */
  public final void reloadBoard()
  {
    this.refreshLayout.setLoading();
    showLoadingDialog();
    new OrderSubmitThread(this).start();
  }

  /**
   * Clears only the form that orderMode names, and resets that form's lot size and stockList.
   * Modify also sets selectedOrder to null, so a modify submit needs a new pick from the order
   * list. The modify amount text is not cleared.
   */
  protected final void clearInputs()
  {
    if (this.orderMode.equals(this.priceModeBuy))
    {
      this.buyLotSize = 0;
      this.stockList = null;
      this.buyCodeEdit.requestFocus();
      this.buyCodeEdit.setText("");
      this.buyNameText.setText("");
      this.buyLotText.setText("");
      this.buyOnePriceInput.setText("");
      this.buyTwoPriceInput.setText("");
      this.buyAmountText.setText("");
      this.buyLimitText.setText("");
      this.buyBoardView.refresh();
    }
    else if (this.orderMode.equals(this.priceModeSale))
    {
      this.saleLotSize = 0;
      this.stockList = null;
      this.saleCodeEdit.requestFocus();
      this.saleCodeEdit.setText("");
      this.saleNameText.setText("");
      this.saleLotText.setText("");
      this.saleOnePriceInput.setText("");
      this.saleTwoPriceInput.setText("");
      this.saleAmountText.setText("");
      this.saleLimitText.setText("");
      this.saleBoardView.refresh();
    }
    else if (this.orderMode.equals(this.priceModeUpdate) || this.orderMode.equals(this.priceModeCancel))
    {
      this.modifyLotSize = 0;
      this.stockList = null;
      this.selectedOrder = null;
      this.modifyCodeEdit.setText("");
      this.modifyNameText.setText("");
      this.modifyPriceInput.setText("");
      this.modifyVolumeInput.setText("");
      this.modifyBoardView.refresh();
    }
  }

  @Override
  public void onClick(View view)
  {
    // The soft keyboard closes before any click is handled, which also makes the focused field
    // lose focus.
    TraderHelpUtil.closeKeyBoard(this);
    switch (view.getId())
    {
    case R.id.exit_trade_button:
      new AlertDialog.Builder(this).setTitle(R.string.exit_trade_title).setMessage(R.string.exit_trade_message)
          .setPositiveButton(R.string.confirm, new ExitTradeConfirmListener(this)).setNegativeButton(R.string.cancel, new ExitCancelListener(this))
          .create().show();
      break;
    case R.id.account_picker_button:
      {
        // The picker opens on pendingAccountIndex, so it shows the last choice.
        ItemPickerPopup accountPicker = new ItemPickerPopup(this, findViewById(R.id.popup_anchor), this.accountList.accounts, this.res, this.pendingAccountIndex);
        accountPicker.setListener(this);
        accountPicker.show();
        break;
      }
    case R.id.history_today_button:
      setHistoryRange();
      break;
    case R.id.start_date_history_button:
      showPicker(R.id.start_date_history_button);
      break;
    case R.id.end_date_history_button:
      showPicker(R.id.end_date_history_button);
      break;
    case R.id.today_button:
      setTodayRange();
      break;
    case R.id.start_date_button:
      showPicker(R.id.start_date_button);
      break;
    case R.id.end_date_button:
      showPicker(R.id.end_date_button);
      break;
    case R.id.back_to_main_button:
      openMainTab();
      break;
    case R.id.settings_button:
      {
        Intent localIntent = new Intent(this, PSLSetingActivity.class);
        // The transition stored here is applied and cleared in onPause when this activity is
        // paused.
        AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
        startActivity(localIntent);
        break;
      }
    case R.id.account_tab_text:
      this.pager.setCurrentItem(0);
      break;
    case R.id.order_tab_text:
      this.pager.setCurrentItem(1);
      break;
    case R.id.today_orders_tab_text:
      this.pager.setCurrentItem(2);
      // Opening the today's-orders tab always resets its range to the current date and reloads.
      setTodayRange();
      break;
    case R.id.history_orders_tab_text:
      this.pager.setCurrentItem(3);
      setHistoryRange();
      break;
    // The form radios switch the visible panel and orderMode before
    // calling clearInputs, because clearInputs clears whichever form orderMode names.
    case R.id.buy_radio:
      this.buyFormPanel.setVisibility(View.VISIBLE);
      this.buyTabPanel.setVisibility(View.GONE);
      this.modifyPanel.setVisibility(View.GONE);
      this.orderMode = this.priceModeBuy;
      clearInputs();
      break;
    case R.id.sell_radio:
      this.buyFormPanel.setVisibility(View.GONE);
      this.buyTabPanel.setVisibility(View.VISIBLE);
      this.modifyPanel.setVisibility(View.GONE);
      this.orderMode = this.priceModeSale;
      clearInputs();
      break;
    case R.id.modify_radio:
      this.modifyPanel.setVisibility(View.VISIBLE);
      this.buyFormPanel.setVisibility(View.GONE);
      this.buyTabPanel.setVisibility(View.GONE);
      this.orderMode = this.priceModeUpdate;
      // The order list is only loaded on the first press of the modify radio; after that the popup
      // loads it again each time it opens.
      if (this.modifyOrders == null)
      {
        this.modifyOrders = new ArrayList<TradeRecord>();
        loadPositions();
      }
      clearInputs();
      break;
    case R.id.buy_quote_button:
      showKeypad(0);
      break;
    case R.id.buy_price_type_button:
      {
        ArrayList<StringPair> priceTypes1 = buildPriceTypes();
        PriceTypePopup priceTypePopup = new PriceTypePopup(this, findViewById(R.id.popup_anchor), priceTypes1, 0);
        priceTypePopup.setListener(this);
        priceTypePopup.show();
        break;
      }
    case R.id.buy_submit_button:
      if (checkOrderInput())
        submitOrder();
      break;
    case R.id.buy_reset_button:
      clearInputs();
      break;
    case R.id.sell_quote_button:
      showKeypad(1);
      break;
    case R.id.sell_price_type_button:
      {
        ArrayList<StringPair> priceTypes2 = buildPriceTypes();
        PriceTypePopup priceTypePopup = new PriceTypePopup(this, findViewById(R.id.popup_anchor), priceTypes2, 1);
        priceTypePopup.setListener(this);
        priceTypePopup.show();
        break;
      }
    case R.id.sell_submit_button:
      if (checkOrderInput())
        submitOrder();
      break;
    case R.id.sell_reset_button:
      clearInputs();
      break;
    case R.id.modify_order_list_button:
      {
        TraderHelpUtil.setWindowAlphaToDarke(this);
        Button closeButton = (Button) this.popupView.findViewById(R.id.order_popup_close_button);
        this.popupRefreshButton = ((Button) this.popupView.findViewById(R.id.order_popup_refresh_button));
        // The popup spans the full width and half the screen height. The window is dimmed while it
        // is open, and the dismiss listener undoes the dimming.
        PopupWindow popupWindow = new PopupWindow(this.popupView, ViewGroup.LayoutParams.MATCH_PARENT, this.screenHeight / 2);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation((View) findViewById(R.id.popup_anchor), 85, 0, 0);
        popupWindow.setOnDismissListener(new WindowAlphaResetListener(this));
        closeButton.setOnClickListener(new PopupDismissClickListener(this, popupWindow));
        this.popupRefreshButton.setOnClickListener(new MenuClickListener(this));
        loadPositions();
        break;
      }
    case R.id.modify_price_type_button:
      {
        PriceTypePopup priceTypePopup = new PriceTypePopup(this, findViewById(R.id.popup_anchor), buildPriceTypes(), 2);
        priceTypePopup.setListener(this);
        priceTypePopup.show();
        break;
      }
    case R.id.modify_submit_button:
      // orderMode is forced back to UPDATA, because a cancel leaves it at CANCLE. Without this,
      // modify would validate and send as a cancel.
      this.orderMode = this.priceModeUpdate;
      if (checkOrderInput())
        submitOrder();
      break;
    case R.id.cancel_order_button:
      // orderMode stays at CANCLE after this. Later calcAmount calls then return 0 until the
      // modify radio or modify submit sets UPDATA again.
      this.orderMode = this.priceModeCancel;
      if (checkOrderInput())
        submitOrder();
      break;
    default:
      break;
    }
  }

  /**
   * Pull-to-refresh reloads the current tab in the same way onResume does. Page 1 reloads nothing.
   */
  @Override
  public void onClickRefresh()
  {
    switch (this.currentTab)
    {
    case 0:
      refreshQuote();
      break;
    case 2:
      requestQuote(this.todayStartDate, this.todayEndDate);
      break;
    case 3:
      loadHistoryRange(this.historyStartDate, this.historyEndDate);
      break;
    default:
      break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.psl_main);

		pager = (MyViewPager) findViewById(R.id.trade_pager);
		cursorImage = (ImageView) findViewById(R.id.tab_cursor);

		quoteTabText = (TextView) findViewById(R.id.account_tab_text);
		buyTabText = (TextView) findViewById(R.id.order_tab_text);
		saleTabText = (TextView) findViewById(R.id.today_orders_tab_text);
		modifyTabText = (TextView) findViewById(R.id.history_orders_tab_text);

		refreshLayout = (DTRefreshLogding) findViewById(R.id.refresh_layout);

		refreshButton = (Button) findViewById(R.id.back_to_main_button);
		settingsButton = (Button) findViewById(R.id.settings_button);

		preferences = new SharePreferenceUtil(this);
		inflater = LayoutInflater.from(this);

		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Integer division, so for example a 1080-pixel screen gives tabs of 270.
		tabWidth1 = screenWidth / 4;
		tabWidth2 = tabWidth1 * 2;
		tabWidth3 = tabWidth1 * 3;
		tabWidth4 = tabWidth1 * 4;

		// The tab cursor is one tab wide; it moves in steps of tabWidth1.
		cursorImage.getLayoutParams().width = tabWidth1;

		pageViews = new ArrayList<View>();

		quotePage = inflater.inflate(R.layout.psl_account_page, null);
		orderEntryPage = inflater.inflate(R.layout.psl_order_page, null);
		historyPanel = inflater.inflate(R.layout.psl_today_orders_page, null);
		orderPanel = inflater.inflate(R.layout.psl_history_orders_page, null);

		// quote panel views
		themeDivider = quotePage.findViewById(R.id.theme_divider);
		resetButton = (Button) quotePage.findViewById(R.id.exit_trade_button);
		resetButton.setOnClickListener(this);
		marketLabel = (TextView) quotePage.findViewById(R.id.market_name_text);
		currencyButton = (Button) quotePage.findViewById(R.id.account_picker_button);
		currencyText = (TextView) quotePage.findViewById(R.id.currency_text);
		currencyText.setOnClickListener(new RefreshClickListener(this));
		openPriceText = (TextView) quotePage.findViewById(R.id.open_price_text);
		highPriceText = (TextView) quotePage.findViewById(R.id.high_price_text);
		askPriceText = (TextView) quotePage.findViewById(R.id.hkd_balance_text);
		bidPriceText = (TextView) quotePage.findViewById(R.id.cny_balance_text);
		lowPriceText = (TextView) quotePage.findViewById(R.id.low_price_text);
		prevClosePriceText = (TextView) quotePage.findViewById(R.id.prev_close_price_text);
		sellVolumeText = (TextView) quotePage.findViewById(R.id.sell_volume_text);
		turnoverText = (TextView) quotePage.findViewById(R.id.turnover_text);
		marketValueText = (TextView) quotePage.findViewById(R.id.market_value_text);
		quoteListView = (HVListView) quotePage.findViewById(R.id.holdings_list);
		headerLayout = (LinearLayout) quotePage.findViewById(R.id.holdings_header);
		TextView textview1 = (TextView) quotePage.findViewById(R.id.holdings_header_first_column);
		// Two unspecified measure specs let the header report its natural width. The holdings list
		// is then made that width minus the first header column, and it fills the height (-1 is
		// MATCH_PARENT).
		int w = View.MeasureSpec.makeMeasureSpec(0, 0);
		int h = View.MeasureSpec.makeMeasureSpec(0, 0);
		headerLayout.measure(w, h);
		int name_width = headerLayout.getMeasuredWidth();
		int path_width = textview1.getMeasuredWidth();
		quoteListView.setLayoutParams(new LinearLayout.LayoutParams(name_width - path_width, -1));
		quoteListView.mListHead = ((LinearLayout) quotePage.findViewById(R.id.holdings_header_columns));
		quoteAdapter = new StockListAdapter(this);
		quoteListView.setAdapter(quoteAdapter);
		quoteListView.setOnItemClickListener(new AccountItemClickListener(this));

		// Page order is account 0, order entry 1, today's orders 2, history 3. The tab clicks in
		// onClick and the currentTab cases in onClickRefresh and onResume use these numbers.
		pageViews.add(quotePage);
		pageViews.add(orderEntryPage);

		// buy tab views
		buyFormPanel = (LinearLayout) orderEntryPage.findViewById(R.id.buy_form_panel);
		buyRadio = (RadioButton) orderEntryPage.findViewById(R.id.buy_radio);
		buyRadio.setOnClickListener(this);
		buyCodeEdit = (EditText) orderEntryPage.findViewById(R.id.buy_code_edit);
		buyCodeEdit.setOnFocusChangeListener(this);
		buyNameText = (TextView) orderEntryPage.findViewById(R.id.buy_name_text);
		buyLotText = (TextView) orderEntryPage.findViewById(R.id.buy_lot_text);
		buySellPanel = (RelativeLayout) orderEntryPage.findViewById(R.id.buy_price_panel);
		buySellPanel.setHorizontalGravity(Gravity.RIGHT);
		// The second constructor argument is the form index, so this price view's callbacks go to
		// the buy branches.
		buyOnePriceInput = new PriceQuantityView(this, 0);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp1.addRule(RelativeLayout.LEFT_OF, R.id.buy_price_button);
		buyOnePriceInput.setLayoutParams(lp1);
		buyOnePriceInput.setListener(this);
		buySellPanel.addView(buyOnePriceInput);
		buyLimitText = (TextView) orderEntryPage.findViewById(R.id.buy_max_quantity_text);
		buyTwoPanel = (RelativeLayout) orderEntryPage.findViewById(R.id.buy_quantity_panel);
		buyTwoPriceInput = new PriceQuantityView(this, 0, (byte) 0);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp2.addRule(RelativeLayout.LEFT_OF, R.id.buy_quantity_button);
		buyTwoPriceInput.setLayoutParams(lp2);
		buyTwoPriceInput.setListener(this);
		buyTwoPanel.addView(buyTwoPriceInput);
		buyAmountText = (TextView) orderEntryPage.findViewById(R.id.buy_amount_text);
		buySubmitButton = (Button) orderEntryPage.findViewById(R.id.buy_submit_button);
		buySubmitButton.setOnClickListener(this);
		buyResetButton = (Button) orderEntryPage.findViewById(R.id.buy_reset_button);
		buyResetButton.setOnClickListener(this);
		buyFractionButton = (Button) orderEntryPage.findViewById(R.id.buy_quote_button);
		buyFractionButton.setOnClickListener(this);
		buyButtonOne = (Button) orderEntryPage.findViewById(R.id.buy_price_button);
		buyButtonOne.setOnClickListener(this);
		buyButtonTwo = (Button) orderEntryPage.findViewById(R.id.buy_quantity_button);
		buyButtonTwo.setOnClickListener(this);
		buyTypeButton = (Button) orderEntryPage.findViewById(R.id.buy_price_type_button);
		buyTypeButton.setOnClickListener(this);
		buyPriceList = (Button) orderEntryPage.findViewById(R.id.buy_price_type_label);
		buyPriceList.setOnClickListener(this);
		buyBoardPanel = (LinearLayout) orderEntryPage.findViewById(R.id.buy_board_panel);
		buyBoardView = new OrderBoardView(this, 0);
		buyBoardView.setListener(this);
		buyBoardPanel.addView(buyBoardView);

		// sale tab views
		buyTabPanel = (LinearLayout) orderEntryPage.findViewById(R.id.sell_form_panel);
		saleRadio = (RadioButton) orderEntryPage.findViewById(R.id.sell_radio);
		saleRadio.setOnClickListener(this);
		saleCodeEdit = (EditText) orderEntryPage.findViewById(R.id.sell_code_edit);
		saleCodeEdit.setOnFocusChangeListener(this);
		saleNameText = (TextView) orderEntryPage.findViewById(R.id.sell_name_text);
		saleLotText = (TextView) orderEntryPage.findViewById(R.id.sell_lot_text);
		saleSellPanel = (RelativeLayout) orderEntryPage.findViewById(R.id.sell_price_panel);
		saleOnePriceInput = new PriceQuantityView(this, 1);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp3.addRule(RelativeLayout.LEFT_OF, R.id.sell_price_button);
		saleOnePriceInput.setLayoutParams(lp3);
		saleOnePriceInput.setListener(this);
		saleSellPanel.addView(saleOnePriceInput);
		saleLimitText = (TextView) orderEntryPage.findViewById(R.id.sell_max_quantity_text);
		saleTwoPanel = (RelativeLayout) orderEntryPage.findViewById(R.id.sell_quantity_panel);
		saleTwoPriceInput = new PriceQuantityView(this, 1, (byte) 0);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp4.addRule(RelativeLayout.LEFT_OF, R.id.sell_quantity_button);
		saleTwoPriceInput.setLayoutParams(lp4);
		saleTwoPriceInput.setListener(this);
		saleTwoPanel.addView(saleTwoPriceInput);
		saleAmountText = (TextView) orderEntryPage.findViewById(R.id.sell_amount_text);
		saleSubmitButton = (Button) orderEntryPage.findViewById(R.id.sell_submit_button);
		saleSubmitButton.setOnClickListener(this);
		saleResetButton = (Button) orderEntryPage.findViewById(R.id.sell_reset_button);
		saleResetButton.setOnClickListener(this);
		saleQuarterButton = (Button) orderEntryPage.findViewById(R.id.sell_quote_button);
		saleQuarterButton.setOnClickListener(this);
		saleButtonTwo = (Button) orderEntryPage.findViewById(R.id.sell_price_button);
		saleButtonTwo.setOnClickListener(this);
		saleButtonOne = (Button) orderEntryPage.findViewById(R.id.sell_quantity_button);
		saleButtonOne.setOnClickListener(this);
		saleTypeButton = (Button) orderEntryPage.findViewById(R.id.sell_price_type_button);
		saleTypeButton.setOnClickListener(this);
		salePriceList = (Button) orderEntryPage.findViewById(R.id.sell_price_type_label);
		salePriceList.setOnClickListener(this);
		saleVolumePanel = (LinearLayout) orderEntryPage.findViewById(R.id.sell_board_panel);
		saleBoardView = new OrderBoardView(this, 1);
		saleBoardView.setListener(this);
		saleVolumePanel.addView(saleBoardView);
		// The price and quantity fields of both forms report their focus under their own ids.
		PriceQuantityView[] focusInputs = {buyOnePriceInput, buyTwoPriceInput, saleOnePriceInput, saleTwoPriceInput};
		// onFocusChange tells the four fields apart by these ids, so the ids must be set before
		// any field gains focus.
		int[] focusIds = {R.id.buy_price_input, R.id.buy_quantity_input, R.id.sell_price_input, R.id.sell_quantity_input};
		for (int k = 0; k < focusIds.length; k++) {
			focusInputs[k].getEditText().setId(focusIds[k]);
			focusInputs[k].getEditText().setOnFocusChangeListener(this);
		}

		// modify tab views
		modifyPanel = (LinearLayout) orderEntryPage.findViewById(R.id.modify_form_panel);
		modifyRadio = (RadioButton) orderEntryPage.findViewById(R.id.modify_radio);
		modifyRadio.setOnClickListener(this);
		modifyCodeEdit = (EditText) orderEntryPage.findViewById(R.id.modify_code_edit);
		modifyNameText = (TextView) orderEntryPage.findViewById(R.id.modify_name_text);
		modifyBuyPanel = (RelativeLayout) orderEntryPage.findViewById(R.id.modify_price_panel);
		modifyPriceInput = new PriceQuantityView(this, 2);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp5.addRule(RelativeLayout.LEFT_OF, R.id.modify_price_button);
		modifyPriceInput.setLayoutParams(lp5);
		modifyPriceInput.setListener(this);
		modifyBuyPanel.addView(modifyPriceInput);
		modifyVolumePanel = (RelativeLayout) orderEntryPage.findViewById(R.id.modify_quantity_panel);
		modifyVolumeInput = new PriceQuantityView(this, 2, (byte) 0);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp6.addRule(RelativeLayout.LEFT_OF, R.id.modify_quantity_button);
		modifyVolumeInput.setLayoutParams(lp6);
		modifyVolumeInput.setListener(this);
		modifyVolumePanel.addView(modifyVolumeInput);
		modifySubmitButton = (Button) orderEntryPage.findViewById(R.id.modify_submit_button);
		modifySubmitButton.setOnClickListener(this);
		modifyResetButton = (Button) orderEntryPage.findViewById(R.id.cancel_order_button);
		modifyResetButton.setOnClickListener(this);
		modifyPopupButton = (Button) orderEntryPage.findViewById(R.id.modify_order_list_button);
		modifyPopupButton.setOnClickListener(this);
		modifyAmountText = (TextView) orderEntryPage.findViewById(R.id.modify_amount_text);
		modifyVolumeButton = (Button) orderEntryPage.findViewById(R.id.modify_quantity_button);
		modifyVolumeButton.setOnClickListener(this);
		modifyQuarterButton = (Button) orderEntryPage.findViewById(R.id.modify_price_button);
		modifyQuarterButton.setOnClickListener(this);
		modifyFractionButton = (Button) orderEntryPage.findViewById(R.id.modify_quote_button);
		modifyFractionButton.setOnClickListener(this);
		modifyTypeButton = (Button) orderEntryPage.findViewById(R.id.modify_price_type_button);
		modifyTypeButton.setOnClickListener(this);
		modifyBoardPanel = (LinearLayout) orderEntryPage.findViewById(R.id.modify_board_panel);
		modifyBoardView = new OrderBoardView(this, 2);
		modifyBoardView.setListener(this);
		modifyBoardPanel.addView(modifyBoardView);

		// today orders page
		pageViews.add(historyPanel);
		todayButton = (Button) historyPanel.findViewById(R.id.today_button);
		startDateButton = (Button) historyPanel.findViewById(R.id.start_date_button);
		endDateButton = (Button) historyPanel.findViewById(R.id.end_date_button);
		// The same two instances also set the history page's default range below, so both pages
		// start on the current date.
		Calendar cl = Calendar.getInstance();
		Calendar cl2 = Calendar.getInstance();
		startDateButton.setText(TraderHelpUtil.calendarToString(cl, dateFormat));
		endDateButton.setText(TraderHelpUtil.calendarToString(cl2, dateFormat));
		todayStartDate = startDateButton.getText().toString();
		todayEndDate = endDateButton.getText().toString();
		todayButton.setOnClickListener(this);
		startDateButton.setOnClickListener(this);
		endDateButton.setOnClickListener(this);
		todayListView = (ListView) historyPanel.findViewById(R.id.today_orders_list);
		todayAdapter = new TodayRecordAdapter(this, (byte) 0);
		todayListView.setAdapter(todayAdapter);

		// history orders page
		pageViews.add(orderPanel);
		historyButton = (Button) orderPanel.findViewById(R.id.history_today_button);
		historyStartButton = (Button) orderPanel.findViewById(R.id.start_date_history_button);
		historyEndButton = (Button) orderPanel.findViewById(R.id.end_date_history_button);
		historyButton.setOnClickListener(this);
		historyStartButton.setText(TraderHelpUtil.calendarToString(cl, dateFormat));
		historyEndButton.setText(TraderHelpUtil.calendarToString(cl2, dateFormat));
		historyStartDate = historyStartButton.getText().toString();
		historyEndDate = historyEndButton.getText().toString();
		historyStartButton.setOnClickListener(this);
		historyEndButton.setOnClickListener(this);
		historyListView = (ListView) orderPanel.findViewById(R.id.history_orders_list);
		historyAdapter = new HistoryRecordAdapter(this, (byte) 0);
		historyListView.setAdapter(historyAdapter);

		pagerAdapter = new ViewPagerAdapter(this, pageViews);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new MarketOnPageChangeListener(this));

		popupView = inflater.inflate(R.layout.psl_order_list_popup, null);
		popupListView = (ListView) popupView.findViewById(R.id.order_popup_list);
		popupAdapter = new OrderListAdapter(this, (byte) 0);
		popupListView.setAdapter(popupAdapter);
		popupListView.setOnItemClickListener(new OrderItemClickListener(this));

		// Only the buy and sale quote buttons change with quote type and theme. If the quote type
		// matches neither value, the layout's background stays.
		if (TraderHelpUtil.HqAccountType.TYPE_REALTIME == TraderHelpUtil.HQTYPE) {
			if (1 == preferences.getCurrentTheme()) {
				buyFractionButton.setBackgroundResource(R.drawable.quote_button_realtime_alt);
				saleQuarterButton.setBackgroundResource(R.drawable.quote_button_realtime_alt);
			} else {
				buyFractionButton.setBackgroundResource(R.drawable.quote_button_realtime);
				saleQuarterButton.setBackgroundResource(R.drawable.quote_button_realtime);
			}
		} else if (TraderHelpUtil.HqAccountType.TYPE_DELAYTIME == TraderHelpUtil.HQTYPE) {
			if (1 == preferences.getCurrentTheme()) {
				buyFractionButton.setBackgroundResource(R.drawable.quote_button_delayed_alt);
				saleQuarterButton.setBackgroundResource(R.drawable.quote_button_delayed_alt);
			} else {
				buyFractionButton.setBackgroundResource(R.drawable.quote_button_delayed);
				saleQuarterButton.setBackgroundResource(R.drawable.quote_button_delayed);
			}
		}

		// showKeypad passes this manager to QuotePopup, so it must exist before any quote button
		// is pressed.
		mQueryDataMgr = new QueryDataMgr();

		// Theme 1 hides the divider on the account page; any other theme shows it.
		if (1 == preferences.getCurrentTheme()) {
			themeDivider.setVisibility(View.GONE);
		} else {
			themeDivider.setVisibility(View.VISIBLE);
		}

		quoteTabText.setOnClickListener(this);
		buyTabText.setOnClickListener(this);
		saleTabText.setOnClickListener(this);
		modifyTabText.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		refreshLayout.setRefreshListener(this);
		refreshButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
	}

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Acts only when a field loses focus, and only for the form whose radio is checked. A code field
   * is formatted and then loaded, except that "00000" zeroes the price and quantity instead.
   * Leaving the price field recomputes limit and amount; leaving the quantity field recomputes the
   * amount only.
   */
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if ((!hasFocus) && (this.buyRadio.isChecked()) && (view.getId() == R.id.buy_code_edit) && (!this.buyCodeEdit.getText().toString().equals("")))
    {
      TraderHelpUtil.closeKeyBoard(this);
      String str1 = TraderHelpUtil.formatStockCode(this.buyCodeEdit.getText().toString().replaceAll(" ", ""));
      this.buyCodeEdit.setText(str1);
      if (!str1.equals("00000"))
      {
        loadStockInfo(str1);
      }
      else
      {
        this.buyOnePriceInput.setText("0.000");
        this.buyTwoPriceInput.setText("0");
      }
    }
    else if ((!hasFocus) && (this.buyRadio.isChecked()) && (view.getId() == R.id.buy_price_input) && (!this.buyOnePriceInput.getInput().equals("")) && (!this.buyCodeEdit.getText().toString().equals("")))
    {
      String str2 = this.buyCodeEdit.getText().toString().replaceAll(" ", "");
      this.buyLimitText.setText(calcMaxVolume(str2));
      this.buyAmountText.setText(calcAmount());
    }
    else if ((!hasFocus) && (this.buyRadio.isChecked()) && (view.getId() == R.id.buy_quantity_input) && (!this.buyOnePriceInput.getInput().equals("")) && (!this.buyCodeEdit.getText().toString().equals("")) && (!this.buyTwoPriceInput.getInput().equals("")))
    {
      this.buyAmountText.setText(calcAmount());
    }
    else if ((!hasFocus) && (this.saleRadio.isChecked()) && (view.getId() == R.id.sell_code_edit) && (!this.saleCodeEdit.getText().toString().equals("")))
    {
      TraderHelpUtil.closeKeyBoard(this);
      String str3 = TraderHelpUtil.formatStockCode(this.saleCodeEdit.getText().toString().replaceAll(" ", ""));
      this.saleCodeEdit.setText(str3);
      if (!str3.equals("00000"))
      {
        loadStockInfo(str3);
      }
      else
      {
        this.saleOnePriceInput.setText("0.000");
        this.saleTwoPriceInput.setText("0");
      }
    }
    else if ((!hasFocus) && (this.saleRadio.isChecked()) && (view.getId() == R.id.sell_price_input) && (!this.saleOnePriceInput.getInput().equals("")) && (!this.saleCodeEdit.getText().toString().equals("")))
    {
      String str4 = this.saleCodeEdit.getText().toString().replaceAll(" ", "");
      this.saleLimitText.setText(calcMaxVolume(str4));
      this.saleAmountText.setText(calcAmount());
    }
    else if ((!hasFocus) && (this.saleRadio.isChecked()) && (view.getId() == R.id.sell_quantity_input) && (!this.saleOnePriceInput.getInput().equals("")) && (!this.saleCodeEdit.getText().toString().equals("")) && (!this.saleTwoPriceInput.getInput().equals("")))
    {
      this.saleAmountText.setText(calcAmount());
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Every key goes to backKeyDown from the base class, which decides what to do.
    return backKeyDown(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    // Applies a transition stored by AnimCommon.set, for example by the settings button, and
    // clears it so that it plays once.
    if ((AnimCommon.in != 0) && (AnimCommon.out != 0))
    {
      super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
      AnimCommon.clear();
    }
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Without a broker trade login the main tabs are opened, but the reload below still runs.
    if (!BaseApplaction.brokerTradeLogin)
      openMainTab();
    this.firstResume = true;
    // Runs on every resume, including the first one after onCreate. Because currentTab starts at
    // 0, the first resume loads the account page.
    switch (this.currentTab)
    {
    case 0:
      refreshQuote();
      break;
    case 2:
      requestQuote(this.todayStartDate, this.todayEndDate);
      break;
    case 3:
      loadHistoryRange(this.historyStartDate, this.historyEndDate);
      break;
    default:
      break;
    }
  }
}
