/*
 * Shows one stock's news or announcements in a pull-to-refresh list, chosen by the "type" extra
 * ("news" or "notic") along with the stock code and name. getStockNews and getStockNotic run each
 * request on a background thread and post the result to mHandler with a what code. The handler
 * replaces or extends mStockNewsNoticlist on the main thread, then advances currentPage.
 * NewsAdapter renders that list. Tapping a row opens PDFWebActivity for PDF attachments or
 * NewsDetailActivity otherwise.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.StockNews;
import com.velverio.iqdii.news.NewsDetailActivity;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.RelativeDateFormat;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase.Mode;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @todo 个股新闻和公告界面
 *
 */
public class NewsAndNoticList extends BaseActivity implements
        OnClickListener, OnItemClickListener,
        OnRefreshListener2<ListView> {

    /**
     * Pull-down reloads page 1 and pull-up loads currentPage; the handler switches its mode to
     * PULL_FROM_START once a short page shows there is nothing more to load.
     */
    PullToRefreshListView mPullToRefreshListViewStockList;

    private TextView mTextViewCenter;// 中间的标题

    String code;
    /**
     * Only "news" or "notic" start a load; any other value leaves the list empty, and init, the
     * refresh button and both pull callbacks all branch on it.
     */
    String type;
    private String name;

    private Button mButtonBack;
    DTRefreshLogding mDtRefreshLogdingTopRight;

    LayoutInflater mLayoutInflater;
    NewsAdapter mNewsAdapter;
    /**
     * Backs the adapter and is only changed inside handleMessage, so the list and
     * notifyDataSetChanged stay on the handler's thread.
     */
    ArrayList<StockNews> mStockNewsNoticlist = new ArrayList<StockNews>();

    private MyOnPullEventListener mMyOnPullEventListener;
    private RelativeLayout mTopBarBg;

    private void findViews() {
        mTopBarBg = (RelativeLayout) findViewById(R.id.rl_nnlist_topbar_bg);

        mPullToRefreshListViewStockList = (PullToRefreshListView) findViewById(R.id.pull_lv_mystock);
        mPullToRefreshListViewStockList.setMode(Mode.BOTH);
        mPullToRefreshListViewStockList.setOnPullEventListener(mMyOnPullEventListener);

        mTextViewCenter = (TextView) findViewById(R.id.tv_center);

        mNewsAdapter = new NewsAdapter();
        mPullToRefreshListViewStockList.setAdapter(mNewsAdapter);

        mButtonBack = (Button) findViewById(R.id.bt_back);

        mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.dtr_refresh);

        // The top-right refresh button reloads page 1 as a refresh, the same as pulling down.
        mDtRefreshLogdingTopRight.setRefreshListener(new DTRefreshLogding.OnClick() {
            @Override
            public void onClickRefresh() {
                if ("news".equals(type)) {
                    getStockNews(loginInfo.uid, code, 1, true);
                } else if ("notic".equals(type)) {
                    getStockNotic(loginInfo.uid, code, 1, true);

                }
            }
        });

        mPullToRefreshListViewStockList.setOnItemClickListener(this);
    }

    /**
     * Next page for pull-up; reset to 2 after each refresh, since page 1 is then already shown.
     */
    int currentPage = 1;

    /**
     * Builds the request and calls mDataManager off the main thread, then hands the whole Msg to
     * mHandler as code 4 (refresh), 5 (load more) or 6 (failure); uid is not sent.
     */
    final void getStockNews(final String uid, final String code, final int page, final boolean isRefresh) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                ReqGetStockNewsList request = new ReqGetStockNewsList(getCommonParams());

                request.setCode(code);
                // The page size of 20 must match the "< 20" checks in cases 1 and 5, which treat a
                // shorter page as the last one.
                request.setNum("20");
                request.setPage(page + "");
                request.setType("min");

                Msg<ResGetStockNewsList> rtnList = mDataManager.getStockNewsList(request);
                Message msg = new Message();
                // News counts as success only when result is 1 and data is non-null; the
                // announcement path checks result alone.
                if (rtnList.getResult() == 1 && rtnList.getData() != null) {
                    if (isRefresh) {
                        msg.what = 4;
                    } else {
                        msg.what = 5;
                    }
                } else {
                    msg.what = 6;
                }
                Bundle bundle = new Bundle();
                // Failure cases read the error text from this same Msg, so it is sent whatever the
                // result.
                bundle.putSerializable("msg", rtnList);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    // 0/1/3: 公告 刷新/加载更多/失败; 4/5/6: 新闻 刷新/加载更多/失败
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // Runs on the thread that built the activity, because the Handler is created with no
        // Looper while the field initialises. Every case clears the refresh button's loading state
        // and ends the pull animation, so the UI never stays busy.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    mDtRefreshLogdingTopRight.setLoaded();
                    Msg<ResGetStockNoticList> noticMsg = (Msg<ResGetStockNoticList>) msg.getData().getSerializable("msg");
                    ArrayList<StockNews> notics = noticMsg.getT().getList();
                    // A refresh replaces the list. A null page list leaves it empty but still
                    // notifies the adapter.
                    mStockNewsNoticlist.clear();

                    if (notics != null) {
                        mStockNewsNoticlist.addAll(notics);
                    }
                    mNewsAdapter.notifyDataSetChanged();
                    // Re-enables pull-up in case an earlier short page had turned it off.
                    mPullToRefreshListViewStockList.setMode(Mode.BOTH);
                    mPullToRefreshListViewStockList.onRefreshComplete();
                    currentPage = 2;
                    break;

                case 1:
                    mDtRefreshLogdingTopRight.setLoaded();
                    Msg<ResGetStockNoticList> moreNoticMsg = (Msg<ResGetStockNoticList>) msg.getData().getSerializable("msg");

                    ArrayList<StockNews> moreNotics = moreNoticMsg.getT().getList();

                    // A page shorter than 20 is taken as the last one, so only pull-down stays
                    // active until the next refresh restores BOTH.
                    if (moreNotics != null && moreNotics.size() < 20) {
                        mPullToRefreshListViewStockList.onRefreshComplete();
                        mPullToRefreshListViewStockList.setMode(Mode.PULL_FROM_START);
                    }

                    if (moreNotics != null) {
                        mStockNewsNoticlist.addAll(moreNotics);
                    }
                    mNewsAdapter.notifyDataSetChanged();

                    mPullToRefreshListViewStockList.onRefreshComplete();
                    // Example: after a refresh currentPage is 2; a pull-up fetches page 2 and this
                    // makes it 3.
                    currentPage++;

                    break;
                case 3:
                    mDtRefreshLogdingTopRight.setLoaded();
                    mPullToRefreshListViewStockList.onRefreshComplete();
                    // Read as a raw Msg because only its message text is shown in the toast.
                    Msg noticFailure = (Msg) msg.getData().getSerializable("msg");
                    Utils.showTostCenter(NewsAndNoticList.this, noticFailure.getMsg());
                    break;


                // Cases 4 to 6 repeat 0, 1 and 3 for news.
                case 4:
                    mDtRefreshLogdingTopRight.setLoaded();
                    Msg<ResGetStockNewsList> newsMsg = (Msg<ResGetStockNewsList>) msg.getData().getSerializable("msg");
                    ArrayList<StockNews> news = newsMsg.getT().getList();
                    mStockNewsNoticlist.clear();

                    if (news != null) {
                        mStockNewsNoticlist.addAll(news);
                    }
                    mNewsAdapter.notifyDataSetChanged();
                    mPullToRefreshListViewStockList.setMode(Mode.BOTH);
                    mPullToRefreshListViewStockList.onRefreshComplete();
                    currentPage = 2;
                    break;

                case 5:
                    mDtRefreshLogdingTopRight.setLoaded();
                    Msg<ResGetStockNewsList> moreNewsMsg = (Msg<ResGetStockNewsList>) msg.getData().getSerializable("msg");

                    ArrayList<StockNews> moreNews = moreNewsMsg.getT().getList();

                    if (moreNews != null) {
                        mStockNewsNoticlist.addAll(moreNews);
                    }
                    mNewsAdapter.notifyDataSetChanged();
                    if (moreNews != null && moreNews.size() < 20) {
                        mPullToRefreshListViewStockList.onRefreshComplete();
                        mPullToRefreshListViewStockList.setMode(Mode.PULL_FROM_START);
                    }

                    mPullToRefreshListViewStockList.onRefreshComplete();
                    currentPage++;

                    break;
                case 6:
                    mDtRefreshLogdingTopRight.setLoaded();
                    mPullToRefreshListViewStockList.onRefreshComplete();
                    Msg newsFailure = (Msg) msg.getData().getSerializable("msg");
                    Utils.showTostCenter(NewsAndNoticList.this, newsFailure.getMsg());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Same flow as getStockNews without the "min" type field, posting 0 (refresh), 1 (load more)
     * or 3 (failure).
     */
    final void getStockNotic(final String uid, final String code, final int page, final boolean isRefresh) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                ReqGetStockNoticList request = new ReqGetStockNoticList(getCommonParams());

                request.setCode(code);
                request.setNum("20");
                request.setPage(page + "");

                Msg<ResGetStockNoticList> rtnList = mDataManager.getStockNoticList(request);
                Message msg = new Message();
                if (rtnList.getResult() == 1) {
                    if (isRefresh) {
                        msg.what = 0;
                    } else {
                        msg.what = 1;
                    }
                } else {
                    msg.what = 3;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("msg", rtnList);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Reads mStockNewsNoticlist directly, and each row shows a title and a time relative to now.
     */
    class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mStockNewsNoticlist == null ? 0 : mStockNewsNoticlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Positions here index the data list directly, unlike onItemClick's position.
            StockNews data = mStockNewsNoticlist.get(position);

            // Each call inflates a fresh row.
            View view = mLayoutInflater.inflate(R.layout.ly_comm_stock_news, null);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:m:s");

            Date curDate = null;
            try {
                // The pattern takes hours, minutes and seconds as parsed numbers. On a parse
                // failure the trace is printed and curDate stays null, which is passed on to
                // RelativeDateFormat as is.
                curDate = formatter.parse(data.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            TextView tv_title = (TextView) view.findViewById(R.id.tv_news);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_news_time);

            tv_title.setText(data.getTitle());
            tv_time.setText(RelativeDateFormat.format(curDate));
            return view;
        }
    }

    /**
     * Needs findViews first, since it sets the title view and starts the first page-1 load.
     */
    private void init() {
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        code = bundle.getString("code");
        name = bundle.getString("name");
        // The title is the stock name joined to a news or announcement suffix by a dash.
        if (type.equals("news")) {
            mTextViewCenter.setText(name + "-" + "新闻");
        } else if (type.equals("notic")) {
            mTextViewCenter.setText(name + "-" + "公告");
        }

        if ("news".equals(type)) {
            getStockNews(loginInfo.uid, code, 1, true);
        } else if ("notic".equals(type)) {
            getStockNotic(loginInfo.uid, code, 1, true);

        }
    }

    private void setListners() {
        mButtonBack.setOnClickListener(this);
        mPullToRefreshListViewStockList.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_back:
                finish();
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_market_news_and_notic_list);
        // The inflater and pull listener must exist before findViews, which wires the listener and
        // creates the adapter that inflates rows.
        mLayoutInflater = LayoutInflater.from(this);
        mMyOnPullEventListener = new MyOnPullEventListener(this);

        findViews();
        setListners();
        init();

        setLongClickShareView(mTopBarBg);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The clicked position counts one row before the data rows, so subtracting one gives the
        // index in mStockNewsNoticlist.
        StockNews stockNews = mStockNewsNoticlist.get(position - 1);
        // Rows whose attachment type is "pdf" open the attachment viewer; all others open the
        // article screen with its id, title and summary.
        if ("pdf".equals(stockNews.getAtta())) {
            goPdfNative(stockNews);
        } else {
            Intent it = new Intent();
            it.setClass(this, NewsDetailActivity.class);
            it.putExtra("newsid", mStockNewsNoticlist.get(position - 1).getNid());
            it.putExtra("newstitle", mStockNewsNoticlist.get(position - 1).getTitle());
            it.putExtra("newssummy", mStockNewsNoticlist.get(position - 1).getSummary());
            startActivity(it);
            overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
        }
    }

    /**
     * Passes the whole StockNews under "stock", the key PDFWebActivity reads it back from.
     */
    private void goPdfNative(StockNews stockNews) {
        Intent it = new Intent();
        it.putExtra("stock", stockNews);
        it.setClass(this, PDFWebActivity.class);
        startActivity(it);
        overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if ("news".equals(type)) {
            getStockNews(loginInfo.uid, code, 1, true);
        } else if ("notic".equals(type)) {
            getStockNotic(loginInfo.uid, code, 1, true);

        }
    }

    /**
     * Uses currentPage, which the handler advances after each successful load.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if ("news".equals(type)) {
            getStockNews(loginInfo.uid, code, currentPage, false);
        } else if ("notic".equals(type)) {
            getStockNotic(loginInfo.uid, code, currentPage, false);

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

}
