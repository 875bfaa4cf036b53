/*
 * Drives the trade login screens in Robolectric against an in-process TradeServer that each test
 * starts on a free port. setUp clears the static server list, the server index and the shared
 * BaseSession, then writes a one-line server list naming that port, which the screens read when
 * they start. tearDown logs out any session left in BaseSession.instance and stops the server.
 * Connecting and logging in finish on other threads and post their results back, so the helpers
 * waitFor, freeScreen and login poll while idling the main looper. The tests cover choosing a
 * server, login errors, the shown-password field, remembering the name, the refused anonymous path
 * and a forced password change.
 */
package com.fennoto.psl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import com.fennoto.psl.session.BaseSession;
import com.velverio.iqdii.comm.JYBActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.trade.DisclaimerToTrade;
import com.velverio.iqdii.trade.PwdActivity;
import com.velverio.iqdii.util.FileReadAndWrite;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.AppServer;
import stubserver.TradeAccounts;
import stubserver.TradeServer;

/** 交易登录界面 (PSLLoginMainActivity, PSLLoginFreeActivity) 对进程内交易服务器的登录 */
@RunWith(RobolectricTestRunner.class)
public class PSLLoginTest {
    /**
     * One server and account set per test instance; forcedPasswordChangeOpensPwdActivity reads
     * server.accounts afterwards to confirm the new password.
     */
    private final TradeServer server = new TradeServer(new TradeAccounts());
    private final Application app = RuntimeEnvironment.getApplication();
    private int port;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and the returned port is what every server-list
        // line must name.
        port = server.start(0);
        TraderHelpUtil.tradeServerList = new ArrayList<ServerInfo>();
        TraderHelpUtil.serverIndex = 0;
        // Without this, a session from an earlier test could satisfy the screen.session waits and
        // the BaseSession.getInstance checks.
        BaseSession.instance = null;
        // Server list format as used here: one server per line, with name, IP and port separated
        // by '|'.
        servers("本机|127.0.0.1|" + port);
    }

    @After
    public void tearDown() throws Exception {
        // The instance is still null when a test never logged in, as in
        // shownPasswordStaysATextField.
        if (BaseSession.instance != null) {
            BaseSession.instance.logout();
        }
        server.stop();
    }

    /** 交易服务器的设置 */
    private void servers(String text) {
        FileReadAndWrite.writeFiles(app, text, TraderHelpUtil.TRADE_SERVERS);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each round so
        // posted callbacks run; the final assert fails the test if the condition still does not
        // hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** 进入时已读服务器列表, 选了第一个服务器的登录界面 */
    private PSLLoginFreeActivity freeScreen() throws InterruptedException {
        // setupActivity runs create, start and resume, and the session field is only set once the
        // connection to the selected server completes, hence the wait.
        PSLLoginFreeActivity screen = Robolectric.setupActivity(PSLLoginFreeActivity.class);
        waitFor(() -> screen.session != null);
        return screen;
    }

    private static Intent login(PSLLoginMainActivity screen, String name, String password, boolean saveName)
            throws InterruptedException {
        screen.loginNameEdit.setText(name);
        screen.passwordEdit.setText(password);
        screen.saveNameCheckBox.setChecked(saveName);
        // Clears the last toast so an old one cannot end the wait below at once.
        ShadowToast.reset();
        screen.findViewById(R.id.login_button).performClick();
        // 结果: 下一个界面, 提示框 (不是进度框) 或 Toast
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // getNextStartedActivity consumes the intent and returns null when the click ended in a
        // toast or dialog instead, which forcedPasswordChangeOpensPwdActivity relies on.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void chosenServerLogsInAndOpensTradeScreen() throws Exception {
        // The first entry names port 1, where nothing listens, so the test can see the first entry
        // chosen by default and then switch to the working second entry.
        servers("关闭|127.0.0.1|1\n本机|127.0.0.1|" + port);
        PSLLoginMainActivity screen = Robolectric.setupActivity(PSLLoginMainActivity.class);
        screen.serverNameView.performClick();
        waitFor(() -> screen.session != null);
        // The label shows the server name followed by a space.
        assertEquals("关闭 ", screen.serverNameView.getText().toString());
        screen.serverNameView.performClick();
        ListView list = (ListView) screen.popupWindow.getContentView().findViewById(R.id.server_list);
        // Position 1 is the second line, the local server; its radio button must be checked before
        // OK applies it.
        shadowOf(list).performItemClick(1);
        assertTrue(((RadioButton) screen.serverAdapter.getView(1, null, list).findViewById(R.id.select_radio)).isChecked());
        screen.popupWindow.getContentView().findViewById(R.id.server_ok_button).performClick();
        assertEquals("本机 ", screen.serverNameView.getText().toString());
        screen.serverNameView.performClick();
        screen.popupWindow.getContentView().findViewById(R.id.server_refresh_button).performClick();
        // The refresh button reloads the server list and reports success with this toast text.
        waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.disclaimer_text).performClick();
        // getNextStartedActivity consumes the disclaimer intent; otherwise login's wait, which
        // peeks at started activities, would see it and return it instead of the trade screen.
        assertEquals(DisclaimerToTrade.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Intent next = login(screen, "demo", "123456", false);
        assertEquals("com.fennoto.psl.PSLMainActivity", next.getComponent().getClassName());
        // The screen's session is the one registered at index 0, so later calls through
        // BaseSession reach the logged-in connection, and a query returning code "1" shows the
        // login holds.
        assertSame(screen.session, BaseSession.getInstance(0));
        assertEquals("1", BaseSession.getInstance(0).queryOrders().code);
        // After a successful login the chosen IP and port are stored in a file keyed by
        // currBrokerKey.
        assertEquals("127.0.0.1:" + port, FileReadAndWrite.readFiles(app, TraderHelpUtil.IP_PORT + TraderHelpUtil.currBrokerKey));
    }

    @Test
    public void loginErrors() throws Exception {
        PSLLoginMainActivity screen = Robolectric.setupActivity(PSLLoginMainActivity.class);
        // Logging in straight after setup, without waiting for a session, gives the not-connected
        // toast.
        login(screen, "demo", "123456", false);
        assertEquals(app.getString(R.string.not_connect_server_error), ShadowToast.getTextOfLatestToast());

        // The free screen connects by itself, so a wrong password reaches the server and comes
        // back as an alert message.
        login(freeScreen(), "demo", "bad", false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.user_password_veryfica2), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void shownPasswordStaysATextField() {
        PSLLoginMainActivity screen = Robolectric.setupActivity(PSLLoginMainActivity.class);
        ((CheckBox) screen.findViewById(R.id.show_password_check)).setChecked(true);
        // The expected type is the text class combined with the visible-password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, screen.passwordEdit.getInputType());
    }

    @Test
    public void nameIsRememberedOnlyWhenTicked() throws Exception {
        // Each freeScreen call builds a new activity, so its name field shows only what the
        // previous login stored.
        login(freeScreen(), "demo", "123456", false);
        assertEquals("", freeScreen().loginNameEdit.getText().toString());
        login(freeScreen(), "demo", "123456", true);
        PSLLoginFreeActivity screen = freeScreen();
        assertEquals("demo", screen.loginNameEdit.getText().toString());
        // When a name is remembered, the checkbox is restored as ticked too.
        assertTrue(screen.saveNameCheckBox.isChecked());
    }

    @Test
    public void refusedAnonymousLoginOpensTradeLogin() throws Exception {
        // Starting and then stopping the app server leaves the app pointed at a base where nothing
        // answers, so the splash screen's anonymous login fails.
        AppServer appServer = new AppServer(0);
        AppServer.pointApp(app, appServer.base());
        appServer.stop();
        JYBActivity splash = Robolectric.buildActivity(JYBActivity.class).setup().get();
        // Advances the main looper clock by 5 seconds so the splash screen's delayed steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(splash::isFinishing);
        // On a failed anonymous login the splash finishes and opens the trade login screen rather
        // than the main tabs that JYBActivityTest expects on success.
        assertEquals(PSLLoginFreeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedPasswordChangeOpensPwdActivity() throws Exception {
        PSLLoginFreeActivity screen = freeScreen();
        // This account gets a dialog rather than the trade screen, so login returns null.
        assertEquals(null, login(screen, "newpwd", "111111", false));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title is the code the server returned for this account.
        assertEquals("-28", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PwdActivity.class.getName(), intent.getComponent().getClassName());

        // PwdActivity is built from the intent the dialog started, so it receives the same extras.
        PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class, intent).setup().get();
        ((android.widget.EditText) pwd.findViewById(com.velverio.iqdii.R.id.old_password_edit)).setText("111111");
        ((android.widget.EditText) pwd.findViewById(com.velverio.iqdii.R.id.new_password_edit)).setText("222222");
        pwd.findViewById(com.velverio.iqdii.R.id.change_password_button).performClick();
        // PwdActivity finishes once the change succeeds, after which the account store accepts the
        // new password.
        waitFor(pwd::isFinishing);
        assertNotNull(server.accounts.login("newpwd", "222222"));
    }
}
