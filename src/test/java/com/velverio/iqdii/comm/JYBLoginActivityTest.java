/*
 * Tests the market-side login screens against a stub AppServer: anonymous and QQ, Weibo and
 * Facebook logins on JYBLoginActivity, the failure toasts when the server is down, session expiry
 * via the "flag" extra, JYBLogin2Activity, Weibo binding in AcoutAndSafeActivity,
 * TradeLoginActivityOld and AuthListenerQQ. setUp points the gate and price servers at the stub
 * and rebuilds the URLs. Results are read back from the shared preferences under
 * SharePreferenceUtil.NAME and from the server's session and user maps. The login listeners work
 * on their own threads, so await pumps the main looper while it polls.
 */
package com.velverio.iqdii.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import com.tencent.tauth.Tencent;
import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.login.AuthListenerQQ;
import com.velverio.iqdii.login.AuthResult;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.JYBLogin2Activity;
import com.velverio.iqdii.me.AcoutAndSafeActivity;
import com.velverio.iqdii.trade.fzjk.TradeLoginActivityOld;
import com.velverio.iqdii.util.SharePreferenceUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class JYBLoginActivityTest {

    private AppServer server;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(0);
        app = RuntimeEnvironment.getApplication();
        Constants.GATE_SERVER = Constants.PRICE_SERVER = server.base();
        // Called after both bases are assigned so the derived URLs use the stub server.
        Constants.initUrls();
        prefs = app.getSharedPreferences(SharePreferenceUtil.NAME, 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the listeners work on their own threads). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of idling then sleeping 25 ms, about 5 seconds; it never fails by
        // itself, so callers assert afterwards, and the final idle runs whatever the last round
        // posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JYBLoginActivity loginScreen(Intent intent) {
        return Robolectric.buildActivity(JYBLoginActivity.class, intent).setup().get();
    }

    private void assertOpensMainTabs(Activity screen) throws InterruptedException {
        // Finishing is the sign that the login completed.
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(MainTabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anonymousLoginOpensMainTabs() throws Exception {
        JYBLoginActivity screen = loginScreen(null);
        screen.findViewById(R.id.bt_loging).performClick();
        assertOpensMainTabs(screen);
        assertEquals("anonymity", prefs.getString("current_user_type", null));
        // The stored user id must be the uid the server maps the stored session to.
        assertEquals(prefs.getString("current_user_id", null), server.sessions.get(prefs.getString("current_session", null)));
    }

    @Test
    public void socialLoginsStoreTheServersUser() throws Exception {
        // Each row holds the button suffix, the expected login type and the preference key of the
        // stored token.
        String[][] logins = {{"qq", "qq", "qq_access_token"}, {"sina", "weibo", "sina_access_token"},
                {"facebook", "facebook", "facebook_access_token"}};
        List<String> uids = new ArrayList<String>();
        for (String[] login : logins) {
            JYBLoginActivity screen = loginScreen(null);
            // Resolves the button bt_bind_<suffix> by name.
            screen.findViewById(app.getResources().getIdentifier("bt_bind_" + login[0], "id", app.getPackageName())).performClick();
            assertOpensMainTabs(screen);
            assertEquals(login[1], prefs.getString("current_login_type", null));
            assertFalse(prefs.getString(login[2], "").isEmpty());
            String uid = prefs.getString("current_user_id", null);
            assertEquals(uid, server.sessions.get(prefs.getString("current_session", null)));
            assertEquals("loged", prefs.getString("current_user_type", null));
            assertEquals(prefs.getString("current_session", null), MarketUserManager.loginInfo.session);
            uids.add(uid);
        }
        // The Weibo user, index 1, has a "wb" third-party entry whose value equals the stored
        // sina_account.
        assertTrue(server.users.get(uids.get(1)).third.containsKey("wb"));
        assertEquals(server.users.get(uids.get(1)).third.get("wb"), prefs.getString("sina_account", null));
        // The Facebook user's icon URL points at the server's head endpoint for that uid.
        assertTrue(prefs.getString("current_user_icon", "").startsWith(server.base() + "/user/head?uid=" + uids.get(2)));
        // without a session, the same QQ account logs into the same user
        MarketUserManager.loginInfo.init();
        // After init clears the market session, the same QQ account logs into the first uid again
        // instead of a new user.
        JYBLoginActivity again = loginScreen(null);
        again.findViewById(R.id.bt_bind_qq).performClick();
        assertOpensMainTabs(again);
        assertEquals(uids.get(0), prefs.getString("current_user_id", null));
    }

    @Test
    public void failedServerLoginShowsMessageAndStays() throws Exception {
        JYBLoginActivity screen = loginScreen(null);
        // Stopped after setup so the screen builds normally and only the click fails.
        server.stop();
        screen.findViewById(R.id.bt_bind_qq).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败 连接服务器失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        screen.findViewById(R.id.bt_loging).performClick();
        await(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed anonymous login the dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void expiredSessionResetsTradeAndBackIsSwallowed() throws Exception {
        // Trade starts logged in (1) and not logged out; opening with flag "1" resets the state to
        // -1 and sets isLogout.
        TraderHelpUtil.tradeLoginState = 1;
        TraderHelpUtil.isLogout = false;
        JYBLoginActivity screen = loginScreen(new Intent(app, JYBLoginActivity.class).putExtra("flag", "1"));
        await(() -> TraderHelpUtil.isLogout);
        assertEquals("登录信息已失效!请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, TraderHelpUtil.tradeLoginState);
        assertTrue(TraderHelpUtil.isLogout);

        // Sends both the down and the up event of the back key, yet the screen does not finish.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void login2LogsInWithTypeTenAndCloses() throws Exception {
        JYBLogin2Activity screen = Robolectric.buildActivity(JYBLogin2Activity.class).setup().get();
        screen.findViewById(R.id.bt_market_login2_facebook).performClick();
        assertOpensMainTabs(screen);
        assertEquals("facebook", prefs.getString("current_login_type", null));

        // The close button finishes the screen at once without any login.
        JYBLogin2Activity closing = Robolectric.buildActivity(JYBLogin2Activity.class).setup().get();
        closing.findViewById(R.id.bt_market_login2_close).performClick();
        assertTrue(closing.isFinishing());
    }

    @Test
    public void weiboBindJoinsTheSessionsUser() throws Exception {
        // An anonymous user and session are made directly on the server; binding Weibo attaches to
        // that user, so the stored user id stays the anonymous uid and the screen stays open.
        Map<String, Object> anonymous = server.login(server.newUser());
        MarketUserManager.loginInfo.setAnnoymousInfo("", (String) anonymous.get("session"));
        AcoutAndSafeActivity screen = Robolectric.buildActivity(AcoutAndSafeActivity.class).setup().get();
        screen.findViewById(R.id.bt_bind_sina).performClick();
        await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("sina_weibo_bind", false));
        assertEquals(anonymous.get("uid"), prefs.getString("current_user_id", null));
        assertTrue(server.users.get((String) anonymous.get("uid")).third.containsKey("wb"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void oldTradeLoginLogsInAndStays() throws Exception {
        TradeLoginActivityOld screen = Robolectric.buildActivity(TradeLoginActivityOld.class).setup().get();
        screen.findViewById(R.id.bt_bind_qq).performClick();
        // The old trade login completes, with the user type "loged", without finishing or starting
        // another screen.
        await(() -> "loged".equals(prefs.getString("current_user_type", null)));
        assertEquals("qq", prefs.getString("current_login_type", null));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void qqAuthListenerReportsUidAndToken() throws Exception {
        final List<String> results = new ArrayList<String>();
        // Records a success as "type hasUid hasToken" and a failure as its error text, in call
        // order.
        AuthResult result = new AuthResult() {
            @Override
            public void success(String authType, String thirdUID, String thirdToken) {
                results.add(authType + " " + !thirdUID.isEmpty() + " " + !thirdToken.isEmpty());
            }

            @Override
            public void fail(String error) {
                results.add(error);
            }
        };
        AuthListenerQQ listener = new AuthListenerQQ(app, AuthResult.AuthType.LOGIN, result);
        Tencent.createInstance("qq_app_id", app).login(null, "all", listener);
        listener.onComplete(new JSONObject().put("openid", "1"));
        // The expected list is exactly one success followed by the failure to get the QQ
        // information, in that order.
        assertEquals(List.of("qq true true", "获取QQ信息失败"), results);
    }
}
