/*
 * Runs the JYBActivity splash screen against a stub AppServer that setUp points the app at, and
 * stops the server after each test. The launch test checks that the anonymous login's session is
 * one the server issued, that the first-run flag is cleared, that the expected files and database
 * rows exist, and that the main tabs open on the stock tab. The second test checks that
 * MarketUserManager.marketType follows the package type the server gives new users.
 */
package com.velverio.iqdii.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.SharePreferenceUtil;
import java.io.File;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class JYBActivityTest {

    private AppServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(0);
        app = RuntimeEnvironment.getApplication();
        AppServer.pointApp(app, server.base());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launchLogsInAnonymouslyAndOpensMainTabs() throws Exception {
        JYBActivity splash = Robolectric.buildActivity(JYBActivity.class).setup().get();
        // Advances the clock 5 seconds for the delayed splash steps, then waits up to about 10
        // seconds for the splash to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The session the app stored is one the server issued.
        assertTrue(server.sessions.containsKey(MarketUserManager.loginInfo.session));
        assertFalse(new SharePreferenceUtil(app).isFristTime());
        assertTrue(new File(app.getFilesDir(), "TSCI.xml").exists());
        assertTrue(new File(app.getFilesDir(), "VIC").exists());
        SQLiteDatabase db = app.openOrCreateDatabase("afinal.db", 0, null);
        Cursor rows = db.rawQuery("SELECT COUNT(*) FROM com_velverio_iqdii_datamanager_bean_ServiceBean", null);
        rows.moveToFirst();
        assertEquals(23, rows.getInt(0));
        rows.close();
        db.close();

        // Built from the intent the splash started, so the tabs open as they would after launch.
        Robolectric.buildActivity(MainTabActivity.class, next).setup();
        assertEquals("mystock_tab", MainTabActivity.mTabHost.getCurrentTabTag());
    }

    @Test
    public void marketTypeFollowsPackageType() {
        JYBActivity splash = Robolectric.buildActivity(JYBActivity.class).create().get();
        // The array index is the expected market type: "0" gives 0, "2" gives 1 and "1" gives 2.
        String[] packageTypes = {"0", "2", "1"};
        for (int type = 0; type < 3; type++) {
            server.newUserPt = packageTypes[type];
            // run() is called directly on the test thread, so marketType is already set when it
            // returns.
            new AnonymousLoginRunnable(splash, false).run();
            assertEquals(type, MarketUserManager.marketType);
        }
    }
}
