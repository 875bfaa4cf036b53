/*
 * Drives the passport login and e-mail registration screens against a local AppServer stub that
 * GATE_SERVER points at. Each test checks both what the UI shows (toasts, started screens,
 * finishing) and what the stub recorded (accounts, passwords, sessions). Every test gets a fresh
 * stub in startServer, which stopServer stops afterwards. The static await helper, also used by
 * HttpLoopServiceTest, bridges the screens' background server calls and the main looper.
 */
package com.velverio.iqdii.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.me.PersonalImforActivity;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class JYBPassPortLoginActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(0);
        // Set before any screen is built, so the screens' requests reach this test's stub rather
        // than one left over from an earlier test.
        Constants.GATE_SERVER = server.base();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the value is there (the screens call the server on a thread). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns from the queue, so successive calls
        // on one screen each see the next screen started, in order.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void passportLoginOpensMainTabsAndShowsTheServersMessageOnAWrongPassword() throws Exception {
        AppServer.User user = server.newUser();
        user.un = "13800000001";
        user.pwd = "secret";
        JYBPassPortLoginActivity screen = Robolectric.buildActivity(JYBPassPortLoginActivity.class).setup().get();
        type(screen, R.id.et_passport, "13800000001");
        type(screen, R.id.et_password, "wrong");
        screen.findViewById(R.id.bt_login).performClick();
        // The wrong password must surface the server's own message as a toast and leave the screen
        // open with nothing started.
        assertEquals("账号或密码错误", await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.et_password, "secret");
        screen.findViewById(R.id.bt_login).performClick();
        // Retyping the password in the same screen and logging in again must now open
        // MainTabActivity and finish the login screen.
        assertEquals(MainTabActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The login result lives in the static MarketUserManager.loginInfo, and its session must
        // be one the stub issued for this uid.
        assertEquals(user.uid, MarketUserManager.loginInfo.uid);
        assertEquals("loged", MarketUserManager.loginInfo.userType);
        assertEquals(user.uid, server.sessions.get(MarketUserManager.loginInfo.session));
        // A profile screen built afterwards shows the uid, so logging in also stored it where that
        // screen reads it.
        PersonalImforActivity profile = Robolectric.buildActivity(PersonalImforActivity.class).setup().get();
        assertEquals(user.uid, ((TextView) profile.findViewById(R.id.tv_uid)).getText().toString());

        // A fresh screen is used for navigation so the first screen's finishing state and consumed
        // intents play no part.
        JYBPassPortLoginActivity other = Robolectric.buildActivity(JYBPassPortLoginActivity.class).setup().get();
        other.findViewById(R.id.bt_register).performClick();
        assertEquals(JYBPassPortRegistActivity.class.getName(), nextStarted(other).getComponent().getClassName());
        other.findViewById(R.id.bt_forget_password).performClick();
        assertEquals(JYBForgetPasswordActivity.class.getName(), nextStarted(other).getComponent().getClassName());
    }

    @Test
    public void registrationCreatesTheAccountOnceAndLogsIn() throws Exception {
        JYBPassPortRegistActivity screen = Robolectric.buildActivity(JYBPassPortRegistActivity.class).setup().get();
        type(screen, R.id.et_email, "a@b.cn");
        type(screen, R.id.et_password, "secret");
        // Registering with an unused e-mail must create the account with that password and log
        // straight in.
        screen.findViewById(R.id.bt_next_setup).performClick();
        assertEquals(MainTabActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        AppServer.User user = server.account("a@b.cn");
        assertEquals("secret", user.pwd);
        assertEquals(user.uid, MarketUserManager.loginInfo.uid);

        // A second registration with the same e-mail and another password is refused with a toast,
        // and the stored password stays "secret", so the account is created only once.
        JYBPassPortRegistActivity again = Robolectric.buildActivity(JYBPassPortRegistActivity.class).setup().get();
        type(again, R.id.et_email, "a@b.cn");
        type(again, R.id.et_password, "other");
        again.findViewById(R.id.bt_next_setup).performClick();
        assertEquals("该账号已注册", await(ShadowToast::getTextOfLatestToast));
        assertEquals("secret", server.account("a@b.cn").pwd);
    }
}
