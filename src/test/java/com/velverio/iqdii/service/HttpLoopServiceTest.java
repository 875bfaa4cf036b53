/*
 * Starts HttpLoopService for the market query against a local AppServer and checks that it caches
 * the user's price packages in ACache. It then checks that a restart without an intent is accepted
 * and that destroying the service cancels its polling timer. Waiting reuses the looper-idling
 * await from JYBPassPortLoginActivityTest.
 */
package com.velverio.iqdii.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import com.velverio.iqdii.comm.JYBPassPortLoginActivityTest;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.ACache;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HttpLoopServiceTest {

    @Test
    @SuppressWarnings("unchecked")
    public void marketQueryCachesTheUsersPricePackages() throws Exception {
        AppServer server = new AppServer(0);
        try {
            Constants.PRICE_SERVER = server.base();
            AppServer.User user = server.newUser();
            // pt is set on the stub user before login, so the session the service uses belongs to
            // a user with this value.
            user.pt = "2";
            MarketUserManager.loginInfo.session = (String) server.login(user).get("session");
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, HttpLoopService.class).putExtra("uid", user.uid)
                    .putExtra("queryType", HttpLoopService.SEARCH_MARKET_SERVICE);
            // create then startCommand(0, 1) runs onCreate and then onStartCommand with the intent
            // naming the user and the query type.
            ServiceController<HttpLoopService> service = Robolectric.buildService(HttpLoopService.class, intent).create().startCommand(0, 1);
            // The cache key is the uid followed by MARKET_PRICE; await returns once the service
            // has stored the list, or null after about ten seconds.
            List<GGT.MarketPackage> pkgs = (List<GGT.MarketPackage>) JYBPassPortLoginActivityTest.await(
                    () -> ACache.get(app).getAsObject(user.uid + "MARKET_PRICE"));
            assertEquals(2, pkgs.size());
            assertEquals("GGT_REAL", pkgs.get(1).id);

            // a sticky restart brings no intent; destroying the service ends its polling timer
            service.get().onStartCommand(null, Service.START_FLAG_RETRY, 2);
            // tasks maps each query type to its Timer and is read by reflection.
            Map<Integer, Timer> timers = ReflectionHelpers.getField(service.get(), "tasks");
            service.destroy();
            // java.util.Timer throws IllegalStateException when scheduling on a cancelled timer,
            // so the throw shows onDestroy cancelled the timer for SEARCH_MARKET_SERVICE.
            assertThrows(IllegalStateException.class, () -> timers.get(HttpLoopService.SEARCH_MARKET_SERVICE)
                    .schedule(new TimerTask() {
                        @Override
                        public void run() {
                        }
                    }, 0));
        } finally {
            // Stopping the stub in finally frees it even when an assertion fails.
            server.stop();
        }
    }
}
