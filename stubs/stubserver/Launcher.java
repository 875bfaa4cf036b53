package stubserver;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (host side, not part of the app): starts the stand-in servers on this machine
 * and runs the app under Robolectric from its launcher activity (AppRun), which prints each screen
 * it reaches. Argument: the app server's port (default 18080, the port Constants names). The
 * trade server listens on 9300, the port TraderHelpUtil.TSCI_IP names.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        AppServer appServer = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("app server: " + appServer.base());
        // the trade server on the port TraderHelpUtil.TSCI_IP names
        TradeServer tradeServer = new TradeServer(new TradeAccounts());
        System.out.println("trade server: 127.0.0.1:" + tradeServer.start(9300));
        System.setProperty(AppRun.APP_SERVER, appServer.base());

        Result result = new JUnitCore().run(AppRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        appServer.stop();
        tradeServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
