/*
 * Drives PSLMainActivity's order screens against the in-process servers. Each test opens the
 * activity, waits for its first stock query and moves the pager to index 1. The helpers fill a
 * code field and wait for the quote, press the confirm button in the tradeData dialog, and pick
 * open orders from a popup list. Assertions compare what the screens show with what BaseSession
 * reports from the trade server.
 */
package com.fennoto.psl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.fennoto.psl.model.DetailInfo;
import com.fennoto.psl.model.TradeRecord;
import com.velverio.iqdii.socket.NumberUtil;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 交易屏幕的下单: 买入、卖出、改单、撤单与确认, 对进程内的行情与交易服务器 */
@RunWith(RobolectricTestRunner.class)
public class OrderEntryTest extends LoggedInTradeTest {
    private PSLMainActivity activity;

    @Before
    public void open() throws Exception {
        activity = Robolectric.setupActivity(PSLMainActivity.class);
        // Waiting for stockQueryResult keeps the page switch from racing the activity's first
        // query.
        waitFor(() -> activity.stockQueryResult != null);
        activity.pager.setCurrentItem(1);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        // Idling runs whatever the click posted to the main looper before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 输入代码后离开代码栏, 等行情载入表单 */
    private void enterCode(int codeId, String code, int nameId) throws Exception {
        EditText edit = view(codeId);
        edit.setText(code);
        // Calling the listener with false simulates leaving the field, which is what starts the
        // quote lookup.
        edit.getOnFocusChangeListener().onFocusChange(edit, false);
        // The name field filling in marks the quote as loaded.
        waitFor(() -> text(nameId).length() > 0);
    }

    /** 按确认对话框的确定, 等结果 */
    private void confirm() throws Exception {
        // The button lives inside tradeData, so the dialog must be showing first; the dialog
        // closing marks the request as done.
        waitFor(() -> activity.tradeData != null && activity.tradeData.isShowing());
        activity.tradeData.findViewById(R.id.account_confirm_button).performClick();
        waitFor(() -> !activity.tradeData.isShowing());
    }

    /** 可改委托的弹出列表 */
    private ListView popupList() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The popup has its own window, so every root view is searched for the list id.
        for (String name : windows.getViewRootNames()) {
            View list = windows.getRootView(name).findViewById(0x7f0c04d4);
            if (list != null) {
                return (ListView) list;
            }
        }
        throw new AssertionError("no order popup");
    }

    /** 在弹出列表里点该代码的委托, 等它的行情, 再关弹出窗 */
    private void pick(String code) throws Exception {
        ListView list = popupList();
        // openOrderPicked places exactly two orders, so a count of 2 means the list has loaded.
        waitFor(() -> list.getAdapter().getCount() == 2);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (code.equals(((TradeRecord) list.getAdapter().getItem(i)).stockCode)) {
                // Clicks every row whose stockCode matches; the two codes differ, so only one row
                // is clicked.
                list.performItemClick(null, i, i);
            }
        }
        // stockList turning non-null marks the quote of the picked order as loaded.
        waitFor(() -> activity.stockList != null);
        ((View) list.getParent()).findViewById(0x7f0c04d1).performClick();
    }

    /** 服务器上两笔未成交委托, 在改单表单里选 code 那一笔 */
    private void openOrderPicked(String code) throws Exception {
        // Code "1" means accepted: 00700 is 100 at 340 and 00005 is 400 at 62.5, both ELO.
        assertEquals("1", session.submitOrder("", "1", "1", "00700", "340", "ELO", "100"));
        assertEquals("1", session.submitOrder("", "1", "2", "00005", "62.5", "ELO", "400"));
        // These two clicks must leave the popup list open for pick to find.
        click(0x7f0c04ed);
        click(0x7f0c050f);
        pick(code);
    }

    private List<TradeRecord> serverOrders() {
        // Reads the order list straight from the trade server through the session, not from the
        // screen.
        return session.queryOrders().orders;
    }

    @Test
    public void buyWithQuoteConfirmShowsFeesAndServerListsTheOrder() throws Exception {
        // "700" is entered, and the field then shows it padded to "00700".
        enterCode(0x7f0c04f0, "700", 0x7f0c04f1);
        assertEquals("腾讯控股", text(0x7f0c04f1));
        assertEquals("00700", text(0x7f0c04f0));
        // buyTwoPriceInput holds 100 once the quote loads.
        assertEquals("100", activity.buyTwoPriceInput.getInput());
        activity.buyOnePriceInput.setText("350.000");
        activity.buyTwoPriceInput.setText("300");
        click(0x7f0c04fc);
        waitFor(() -> activity.tradeData != null && activity.tradeData.isShowing());
        assertEquals("腾讯控股", ((TextView) activity.tradeData.findViewById(R.id.order_confirm_stockname)).getText().toString());
        assertEquals("00700", ((TextView) activity.tradeData.findViewById(R.id.order_confirm_stockcode)).getText().toString());
        String commission = ((TextView) activity.tradeData.findViewById(R.id.order_confirm_commission)).getText().toString();
        // The same order, previewed directly, gives the expected commission and fees.
        DetailInfo preview = session.previewOrder("", "1", "1", "00700", "350.000", "ELO", "300");
        assertEquals(preview.commission, commission);
        // The total is fees plus price times quantity, totalFee + 350 × 300 = totalFee + 105000,
        // shown with two decimals.
        assertEquals(NumberUtil.decimalFormat(Double.parseDouble(preview.totalFee) + 350 * 300, 2),
                ((TextView) activity.tradeData.findViewById(R.id.order_confirm_total_amount)).getText().toString());
        confirm();
        assertEquals(activity.res.getString(0x7f0602f8), ShadowToast.getTextOfLatestToast());
        // A successful order clears the code field.
        assertEquals("", text(0x7f0c04f0));
        // Only this order has been placed, so it is the first on the server.
        TradeRecord order = serverOrders().get(0);
        assertEquals("00700", order.stockCode);
        assertEquals("300", order.quantity);
    }

    @Test
    public void nonLotQuantityIsRefusedAndHalfTheBoardIsWholeLots() throws Exception {
        enterCode(0x7f0c04f0, "00941", 0x7f0c04f1);
        activity.buyTwoPriceInput.setText("750");
        click(0x7f0c04fc);
        // 750 is not a whole lot, so the order is refused with a toast before any dialog opens.
        assertEquals(activity.res.getString(0x7f06031d), ShadowToast.getTextOfLatestToast());
        int max = Integer.parseInt(text(0x7f0c04f4));
        assertTrue(max > 1000);
        ((ViewGroup) view(0x7f0c04f8)).getChildAt(0).findViewWithTag("1/2").performClick();
        // The 1/2 button halves the maximum and rounds down to a whole lot of 500; a maximum of
        // 5300 gives 2650, then 2500.
        assertEquals(String.valueOf(max / 2 / 500 * 500), activity.buyTwoPriceInput.getInput());
    }

    @Test
    public void sellMaximumIsTheHeldQuantity() throws Exception {
        click(0x7f0c04ec);
        enterCode(0x7f0c0500, "5", 0x7f0c0501);
        // The maximum shown equals the 2000 held for this code on the server account.
        assertEquals("2000", text(0x7f0c0504));
    }

    @Test
    public void modifyOneOpenOrderAndCancelAnother() throws Exception {
        openOrderPicked("00700");
        // Picking the order loads its code into the form.
        assertEquals("00700", text(0x7f0c0510));
        click(0x7f0c0518);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listitem)).performItemClick(null, 3, 3);
        // Row 3 of the type popup appears as the chosen type's label.
        assertEquals("限价盘", text(0x7f0c0518));
        // 341 replaces the original 340, and the server check below confirms it.
        activity.modifyPriceInput.setText("341.000");
        click(0x7f0c051a);
        confirm();
        // Reopens the popup to pick the second order.
        click(0x7f0c050f);
        pick("00005");
        click(0x7f0c051b);
        confirm();
        // The form is cleared after the cancel.
        assertEquals("", text(0x7f0c0510));
        for (TradeRecord order : serverOrders()) {
            if (order.stockCode.equals("00700")) {
                // The modified order now has price 341, and the other one has operator CA.
                assertEquals(341, Double.parseDouble(order.price), 0);
            } else {
                assertEquals("CA", order.operator);
            }
        }
    }

    @Test
    public void auctionModifyWithoutAPriceReachesTheConfirmDialog() throws Exception {
        openOrderPicked("00700");
        click(0x7f0c0518);
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listitem);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            // Picks the type by its label rather than its position.
            if ("竞价盘".equals(types.getAdapter().getItem(i))) {
                types.performItemClick(null, i, i);
            }
        }
        // This type carries no price, so the input shows N/A, yet submitting must still bring up
        // the confirmation.
        assertEquals("N/A", activity.modifyPriceInput.getInput());
        click(0x7f0c051a);
        waitFor(() -> activity.tradeData != null && activity.tradeData.isShowing());
    }

    @Test
    public void failedSubmitEndsWithNoReply() throws Exception {
        openOrderPicked("00005");
        click(0x7f0c051b);
        waitFor(() -> activity.tradeData != null && activity.tradeData.isShowing());
        // 发送时选中的委托已不在, 提交抛出
        activity.selectedOrder = null;
        // selectedOrder was cleared after the dialog opened, so the submit throws and the screen
        // shows the no-reply toast.
        confirm();
        assertEquals(activity.getString(R.string.no_reply_from_server), ShadowToast.getTextOfLatestToast());
    }

    /** 行情没有买一卖一 (空文本), 重新套用到表单 */
    private void noBestPrices() {
        // Only the first quote row changes; onQuoteLoaded then applies it to the form as if it had
        // just loaded.
        activity.stockList.get(0).put("Sell1", "");
        activity.stockList.get(0).put("Buy1", "");
        activity.onQuoteLoaded();
    }

    @Test
    public void limitOrdersConfirmWhenTheQuoteHasNoBestAskOrBid() throws Exception {
        enterCode(0x7f0c04f0, "00700", 0x7f0c04f1);
        // With no best bid or ask, the limit order must still reach confirmation; this is checked
        // on the buy side first and then on the sell side.
        noBestPrices();
        click(0x7f0c04fc);
        waitFor(() -> activity.tradeData != null && activity.tradeData.isShowing());
        // Dismissed so the later wait sees the sell dialog and not this one.
        activity.tradeData.dismiss();
        click(0x7f0c04ec);
        enterCode(0x7f0c0500, "5", 0x7f0c0501);
        noBestPrices();
        click(0x7f0c050c);
        waitFor(() -> activity.tradeData.isShowing());
    }

    @Test
    public void priceOffTheBandAsksBeforeSending() throws Exception {
        enterCode(0x7f0c04f0, "00700", 0x7f0c04f1);
        activity.buyOnePriceInput.setText("300.000");
        click(0x7f0c04fc);
        // A price off the band raises an alert before anything is sent, so the server still has no
        // orders.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(0, serverOrders().size());
        // Accepting the warning continues to the normal confirmation, and the order is placed at
        // 300.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        confirm();
        assertEquals(300, Double.parseDouble(serverOrders().get(0).price), 0);
    }
}
