/*
 * Exercises PSLMainActivity's four pages against the trade server, using the session and waitFor
 * inherited from LoggedInTradeTest. open() builds the activity and waits for the stock query
 * result and the account list, which load in the background. The helpers read list rows, pick rows
 * from the most recent popup, and move the year wheel in the date popup before confirming. The
 * tests check cash and holdings on the account page, the today and history order lists and how
 * they reload when the date range changes, the no-reply toast, and the settings, back and exit
 * buttons.
 */
package com.fennoto.psl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.view.WheelView;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 交易屏幕的账户页, 当日委托, 历史, 返回与退出: 经会话登录交易服务器后打开 */
@RunWith(RobolectricTestRunner.class)
public class PSLMainActivityTest extends LoggedInTradeTest {
    /**
     * Builds a fresh row view from the adapter and joins record_name and record_price with a
     * space; the price text already carries the quantity, so a row reads like "腾讯控股 340.0 x 100".
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.record_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.record_price)).getText();
    }

    private PSLMainActivity open() throws Exception {
        PSLMainActivity activity = Robolectric.setupActivity(PSLMainActivity.class);
        // Both fields are set only after their background queries finish, and every test reads
        // them right after open returns.
        waitFor(() -> activity.stockQueryResult != null && activity.accountList != null);
        return activity;
    }

    private static void pickRow(int position) {
        // Takes the most recently shown popup from the application shadow, so it must be called
        // right after the click that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.listitem);
        // No row view is passed; the position is used as both position and id.
        list.performItemClick(null, position, position);
    }

    /** 点日期按钮, 在弹窗里把年份往前拨 yearsBack 年, 确定 */
    private static void pickYear(View dateButton, int yearsBack) {
        dateButton.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView year = popup.getContentView().findViewById(R.id.date_year);
        // Moves the year wheel back yearsBack items, so 1 selects last year, as the tests then
        // check against the calendar year minus one.
        year.setCurrentItem(year.getCurrentItem() - yearsBack);
        popup.getContentView().findViewById(R.id.date_ok).performClick();
        // Runs what the OK click posted, including the reload for the new date.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountPageShowsCashAndHoldingsAndAHoldingOpensTheSellForm() throws Exception {
        PSLMainActivity activity = open();
        // Page 0 is the account page, which shows the HKD cash of 1000000.00 for account A0001.
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals("1000000.00", activity.askPriceText.getText().toString());
        assertEquals("A0001[HKD]", activity.currencyButton.getText().toString());
        assertEquals("A0001", activity.accountList.accounts.get(0).accountCode);
        // 币种选择显示该币种的资金, 选账户则重载账户 (港币)
        activity.currencyText.performClick();
        pickRow(1);
        assertEquals("A0001[CNY]", activity.currencyButton.getText().toString());
        assertEquals("100000.00", activity.askPriceText.getText().toString());
        activity.currencyButton.performClick();
        pickRow(0);
        waitFor(() -> "A0001[HKD]".equals(activity.currencyButton.getText().toString()));

        // The first holding is 00005, 2000 shares priced 62.500, the same data BaseSessionTest
        // reads through the session.
        View holding = activity.quoteListView.getAdapter().getView(0, null, activity.quoteListView);
        assertEquals("汇丰控股", ((TextView) holding.findViewById(R.id.qlist_col_1)).getText().toString());
        assertEquals("2,000", ((TextView) holding.findViewById(R.id.qlist_col_3)).getText().toString());
        assertEquals("62.500", ((TextView) holding.findViewById(R.id.qlist_col_5)).getText().toString());

        // Clicking a holding moves to page 1 with the sell option checked; the stock code is
        // filled in later, hence the wait.
        activity.quoteListView.performItemClick(holding, 0, 0);
        assertEquals(1, activity.pager.getCurrentItem());
        assertTrue(activity.saleRadio.isChecked());
        assertEquals(View.VISIBLE, activity.buyTabPanel.getVisibility());
        waitFor(() -> "00005".equals(activity.saleCodeEdit.getText().toString()));
    }

    @Test
    public void todayPageListsTheOrderAndReloadsForThePickedRange() throws Exception {
        // The order is placed through the session before the screen opens so the today page has
        // one row to list.
        assertEquals("1", session.submitOrder("", "1", "1", "00700", "340", "ELO", "100"));
        PSLMainActivity activity = open();
        activity.saleTabText.performClick();
        assertEquals(2, activity.pager.getCurrentItem());
        // The list sits inside a pager page, so it is found from the root view rather than the
        // activity.
        ListView list = (ListView) activity.startDateButton.getRootView().findViewById(R.id.today_orders_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("腾讯控股 340.0 x 100", row(list, 0));

        // Moving the start date a year back widens the range and today's order still shows; moving
        // the end date a year back leaves today outside, so the list empties.
        pickYear(activity.startDateButton, 1);
        String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        assertTrue(activity.startDateButton.getText().toString().startsWith(lastYear));
        // Waits until the new start date is stored and the reload result is present before
        // counting rows.
        waitFor(() -> activity.todayStartDate.startsWith(lastYear) && activity.pendingRecordList != null);
        assertEquals(1, list.getAdapter().getCount());
        pickYear(activity.endDateButton, 1);
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void historyPageListsTheTradeAndReloadsForThePickedRange() throws Exception {
        // Submitted at 351, yet the history row shows 350.2, the price the server's history reply
        // carries rather than the order price.
        assertEquals("1", session.submitOrder("", "1", "1", "00700", "351", "ELO", "100"));
        PSLMainActivity activity = open();
        activity.modifyTabText.performClick();
        assertEquals(3, activity.pager.getCurrentItem());
        ListView list = (ListView) activity.historyStartButton.getRootView().findViewById(R.id.history_orders_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("腾讯控股 350.2 x 100", row(list, 0));

        pickYear(activity.historyStartButton, 1);
        // The stored start date matches the button text once the picked date has been applied.
        waitFor(() -> activity.historyStartDate.equals(activity.historyStartButton.getText().toString()));
        assertEquals(1, list.getAdapter().getCount());
        pickYear(activity.historyEndButton, 1);
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void historyResultWithoutAListShowsNoReply() throws Exception {
        PSLMainActivity activity = open();
        String noReply = activity.getString(R.string.no_reply_from_server);
        // 单日与区间历史, 结果到达时列表仍为空
        for (String end : new String[] {activity.historyStartDate, "20000101"}) {
            ShadowToast.reset();
            activity.historyEndDate = end;
            // Sent without any query, so the list the handler reads is still empty.
            activity.dataHandler.sendEmptyMessage(2);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(noReply, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void settingsAndBackButtons() throws Exception {
        // A MainTabActivity is set up first; both back and exit are expected to start it.
        Robolectric.setupActivity(MainTabActivity.class);
        PSLMainActivity activity = open();
        activity.findViewById(R.id.settings_button).performClick();
        assertEquals(PSLSetingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.back_to_main_button).performClick();
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitDialogLogsOutOfTrading() throws Exception {
        Robolectric.setupActivity(MainTabActivity.class);
        PSLMainActivity activity = open();
        // Drops intents left from open so the next started activity comes from the exit flow.
        shadowOf(activity).clearNextStartedActivities();
        activity.marketLabel.getRootView().findViewById(R.id.exit_trade_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout runs off the main thread, so the test waits for the login flag to drop before
        // checking the state of -1 and the started screen.
        waitFor(() -> !BaseApplaction.brokerTradeLogin);
        assertEquals(-1, TraderHelpUtil.tradeLoginState);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
