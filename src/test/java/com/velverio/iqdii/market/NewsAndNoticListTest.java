/*
 * Tests the stock news and notice list screen against a local AppServer serving NEWS_SERVER. It
 * covers initial loading, paging on pull-up, reloading on pull-down, and opening a news item or a
 * PDF notice. It also covers a page without a list and an unreachable server. The screen loads on
 * a background thread and delivers pages through its mHandler, so tests wait with await, which
 * idles the main looper between checks, and then read mStockNewsNoticlist directly. The scroll and
 * pull helpers stand in for a finger on the PullToRefreshListView.
 */
package com.velverio.iqdii.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.velverio.iqdii.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.ResGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.StockNews;
import com.velverio.iqdii.news.NewsDetailActivity;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase.Mode;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;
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
public class NewsAndNoticListTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(0);
        Constants.NEWS_SERVER = server.base();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Checks before each sleep and gives up after 800 rounds of 25 ms, about 20 seconds. It then
     * asserts once more, so a timeout fails the test right here.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static NewsAndNoticList open(String type) {
        // type picks news or notices; code and name identify the stock, and name also feeds the
        // screen title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsAndNoticList.class)
                .putExtra("type", type).putExtra("code", "00700").putExtra("name", "腾讯控股");
        return Robolectric.buildActivity(NewsAndNoticList.class, intent).setup().get();
    }

    /** Scrolls the list to its top (by < 0) or its bottom (by > 0), as a finger does. */
    private static void scroll(ListView list, int by) {
        // Twenty steps of by pixels, 4000 px in all for by = 200, leave the list at its top or
        // bottom before a pull.
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(by);
        }
    }

    /** Drags across the list from fromY to toY and lets go. */
    private static void pull(PullToRefreshListView view, float fromY, float toY) {
        // All three events share one down time; the move follows 10 ms later and the release 20 ms
        // later, at x = 50 throughout.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void pagesNewsUpToTheLastAndReloadsOnPullDown() throws Exception {
        NewsAndNoticList screen = open("news");
        PullToRefreshListView pull = screen.findViewById(R.id.pull_lv_mystock);
        ListView list = pull.getRefreshableView();
        // The first news page holds 20 items.
        await(() -> screen.mStockNewsNoticlist.size() == 20);
        // The title is the stock name from the intent joined to the section label.
        assertEquals("腾讯控股-新闻", ((TextView) screen.findViewById(R.id.tv_center)).getText());
        assertEquals("腾讯控股早盘高开", screen.mStockNewsNoticlist.get(0).getTitle());

        scroll(list, 200);
        // From the bottom, a drag upward from y 300 to 50 asks for the next page.
        pull(pull, 300, 50);
        // The next page adds only 2 items, and the screen then turns off end loading by switching
        // the mode to PULL_FROM_START.
        await(() -> screen.mStockNewsNoticlist.size() == 22 && !pull.isRefreshing());
        assertEquals(Mode.PULL_FROM_START, pull.getMode());
        // With end loading off, the same upward drag starts no refresh.
        pull(pull, 300, 50);
        assertTrue(!pull.isRefreshing());

        scroll(list, -200);
        // From the top, a downward drag starts a refresh at once. The refresh reloads the first
        // page, replacing the 22 items with 20, and restores mode BOTH so paging works again.
        pull(pull, 50, 300);
        assertTrue(pull.isRefreshing());
        await(() -> screen.mStockNewsNoticlist.size() == 20 && !pull.isRefreshing());
        assertEquals(Mode.BOTH, pull.getMode());

        // Row position 1 opens the detail screen with that item, and building the screen from the
        // same intent shows the item's summary.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        NewsDetailActivity shown = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        assertEquals("港股开盘后腾讯控股高开1.2%。",
                ((TextView) shown.findViewById(R.id.tv_news_detail_summary)).getText().toString());
    }

    @Test
    public void pdfNoticeOpensItsServedAttachment() throws Exception {
        // Notices load as a list of 2, and clicking one opens PDFWebActivity instead of the news
        // detail.
        NewsAndNoticList screen = open("notic");
        await(() -> screen.mStockNewsNoticlist.size() == 2);
        ((PullToRefreshListView) screen.findViewById(R.id.pull_lv_mystock)).getRefreshableView().performItemClick(null, 1, 1);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PDFWebActivity.class.getName(), intent.getComponent().getClassName());

        PDFWebActivity pdf = Robolectric.buildActivity(PDFWebActivity.class, intent).setup().get();
        String url = ((StockNews) intent.getSerializableExtra("stock")).getAtta_url();
        // The attachment URL is on the stub itself, so both the WebView load and the direct
        // download below reach it.
        assertEquals(server.base() + "/news/atta?nid=a7001", url);
        assertEquals(url, shadowOf((WebView) pdf.findViewById(R.id.webview)).getLastLoadedUrl());
        try (InputStream in = new URL(url).openStream()) {
            // A PDF file starts with the four bytes %PDF, so this shows the stub served the
            // attachment itself.
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void pageWithoutAListLeavesTheListAsItWas() throws Exception {
        NewsAndNoticList screen = open("notic");
        await(() -> screen.mStockNewsNoticlist.size() == 2);
        // what 1 and 5 add a further page of notices or news, 0 and 4 replace the list
        for (int what : new int[] {1, 5, 0, 4}) {
            // Each message carries a successful Msg whose data object has no list. It is parsed
            // with the notice bean for what below 4 and with the news bean otherwise.
            Bundle data = new Bundle();
            data.putSerializable("msg", (Msg<?>) new Gson().fromJson("{\"result\":1,\"data\":{}}", TypeToken.getParameterized(
                    Msg.class, what < 4 ? ResGetStockNoticList.class : ResGetStockNewsList.class).getType()));
            Message page = screen.mHandler.obtainMessage(what);
            page.setData(data);
            page.sendToTarget();
            // Idling delivers the message on the main looper before the size is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Appends keep the 2 notices and replacements clear the list to 0. Because the appends
            // run first, the order of the array matters.
            assertEquals(what == 1 || what == 5 ? 2 : 0, screen.mStockNewsNoticlist.size());
        }
    }

    @Test
    public void unreachableServerShowsTheError() throws Exception {
        // Stopping the stub first makes the very first load fail, which must show the connection
        // error toast and leave the list empty.
        server.stop();
        NewsAndNoticList screen = open("news");
        await(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, screen.mStockNewsNoticlist.size());
    }
}
