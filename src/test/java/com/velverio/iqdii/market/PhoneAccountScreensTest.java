/*
 * Covers the phone-number screens. These are requesting and checking a verification code for the
 * 10-level quote offer, phone registration, and setting an independent password for an account
 * that is only bound. startServerAndLogIn points GATE_SERVER and PRICE_SERVER at a fresh AppServer
 * and stores an anonymous login for a new stub user, so every screen starts with a session the
 * stub knows. Screens get the phone number and an xmlFlag in their intent, and results are checked
 * in the UI and in the stub's user records.
 */
package com.velverio.iqdii.market;

import static com.velverio.iqdii.market.NewsAndNoticListTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.SuccessActivity;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.login.MarketUserManager;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneAccountScreensTest {

    private static final String PHONE = "13800138000";
    private AppServer server;
    private AppServer.User user;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = new AppServer(0);
        Constants.GATE_SERVER = Constants.PRICE_SERVER = server.base();
        user = server.newUser();
        Map<String, Object> login = server.login(user);
        MarketUserManager.loginInfo.setAnnoymousInfo(user.uid, (String) login.get("session"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Every screen gets the same PHONE, so a second registration in one test meets the account the
     * first one created.
     */
    private static <T extends Activity> T open(Class<T> screen, String xmlFlag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("phone_number", PHONE).putExtra("xmlFlag", xmlFlag);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Fills the password box and presses next, the step the registration and password screens
     * share.
     */
    private static void next(Activity screen, String password) {
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        screen.findViewById(R.id.bt_next).performClick();
    }

    @Test
    public void market10CodeIsSentAndTheCountdownRuns() throws Exception {
        Market10AuthActivity screen = open(Market10AuthActivity.class, null);
        ((EditText) screen.findViewById(R.id.et_market_10_phone)).setText(PHONE);
        Button request = screen.findViewById(R.id.bt_market_10_req_auth);
        request.performClick();
        // Waits until the stub holds a code for PHONE and the button shows the resend countdown
        // prefix, that is, until the countdown has begun.
        await(() -> server.phoneCodes.containsKey(PHONE) && request.getText().toString().startsWith("重发验证码("));
        // The request button stays disabled while the countdown runs.
        assertFalse(request.isEnabled());

        EditText code = screen.findViewById(R.id.et_market_10_auth);
        code.setText("wrong");
        screen.findViewById(R.id.bt_market_10_next).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code is reported by toast and opens nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The code the stub generated for PHONE is typed back in.
        code.setText(server.phoneCodes.get(PHONE));
        screen.findViewById(R.id.bt_market_10_next).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity below
        // still returns it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Passing the check marks the stub user's phone as verified and records the number.
        assertTrue(user.phVerified && PHONE.equals(user.ph));
        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        // Built from the captured intent, the success screen shows the offer's description.
        Market10SuccessActivity done = Robolectric.buildActivity(SuccessActivity.class, success).setup().get();
        assertEquals("免费港股十档实时行情（有效期7天）",
                ((TextView) done.findViewById(R.id.tv_market_10_success_info)).getText().toString());
    }

    @Test
    public void phoneRegistrationChecksThePasswordThenRegistersAndLogsIn() throws Exception {
        PhoneRegistActivity screen = open(PhoneRegistActivity.class, null);
        // " abcd " is six characters, yet it is refused for the 5~14 length rule, so the spaces
        // are trimmed first, leaving four. No account is created.
        next(screen, " abcd ");
        assertEquals("密码长度应在5~14字符之间", ShadowToast.getTextOfLatestToast());
        assertNull(server.account(PHONE));

        CheckBox agree = screen.findViewById(R.id.cb_agree);
        // With the disclaimer box unchecked, a valid password is still refused and no account
        // appears.
        agree.setChecked(false);
        next(screen, "secret1");
        assertEquals("请先阅读并同意免责声明", ShadowToast.getTextOfLatestToast());
        assertNull(server.account(PHONE));

        agree.setChecked(true);
        next(screen, "secret1");
        // Success shows as the screen finishing. After that the stub holds the account, the login
        // info refers to it, and marketType is 0.
        await(screen::isFinishing);
        AppServer.User registered = server.account(PHONE);
        assertEquals("secret1", registered.pwd);
        assertEquals("loged", MarketUserManager.loginInfo.userType);
        assertEquals(registered.uid, server.sessions.get(MarketUserManager.loginInfo.session));
        assertEquals(0, MarketUserManager.marketType);
        Intent bound = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhoneBindSuccessActivity.class.getName(), bound.getComponent().getClassName());
        PhoneBindSuccessActivity success = Robolectric.buildActivity(PhoneBindSuccessActivity.class, bound).setup().get();
        // The bind-success screen's button closes it.
        success.findViewById(R.id.bt_createpassword_next).performClick();
        assertTrue(success.isFinishing());

        PhoneRegistActivity again = open(PhoneRegistActivity.class, null);
        // A second registration of the same PHONE is refused by the stub, and the screen stays
        // open.
        next(again, "other22");
        await(() -> "该账号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void independentPasswordForOnlyBindUpdatesTheLoginInfo() throws Exception {
        // only_bind sets a password on the logged-in account. Success finishes the screen and
        // updates loginInfo's has_pass, ph_verified and ph, while the stub stores the password and
        // phone.
        SetIndependentPasswordActivity screen = open(SetIndependentPasswordActivity.class, "only_bind");
        next(screen, "secret1");
        await(screen::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", MarketUserManager.loginInfo.has_pass);
        assertEquals(1, MarketUserManager.loginInfo.ph_verified);
        assertEquals(PHONE, MarketUserManager.loginInfo.ph);
        assertEquals("secret1", user.pwd);
        assertEquals(PHONE, user.ph);

        // A session the stub doesn't know makes the request fail with the login-expired toast and
        // keeps the screen open.
        MarketUserManager.loginInfo.session = "expired";
        SetIndependentPasswordActivity expired = open(SetIndependentPasswordActivity.class, "only_bind");
        next(expired, "secret2");
        await(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(expired.isFinishing());
    }
}
