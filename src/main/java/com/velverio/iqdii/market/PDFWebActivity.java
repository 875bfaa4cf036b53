/*
 * Loads the PDF attachment URL of the StockNews passed under "stock" into a JavaScript-enabled,
 * zoomable WebView. While pages load, a barely dimming progress dialog is shown and hidden by both
 * the WebViewClient and WebChromeClient callbacks. onCreate must run findViews, then init, then
 * setListeners. Within init, the dialog is created before the WebView starts loading, because the
 * callbacks use it.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.StockNews;

/**
 * @todo 内嵌PDF显示界面
 *
 */
public class PDFWebActivity extends BaseActivity implements OnClickListener {
	
	private WebView mWebView;
	
	private Button mButtonBack;
	
	ProgressDialog mProgressDialog;

	
	private RelativeLayout mPdfWebTopBarBg;
	
	private void findViews(){
		mPdfWebTopBarBg = (RelativeLayout)findViewById(R.id.rl_webpdf_topbar_bg);
		mButtonBack = (Button)findViewById(R.id.bt_back);
	}
	
	private StockNews mStockNews;
	
	private void init(){
		Intent intent = getIntent();
		// Set by NewsAndNoticList.goPdfNative; initWebview reads its attachment URL.
		mStockNews = (StockNews) intent.getSerializableExtra("stock");
		initProgressDialog();
		initWebview();
	}
	/**
	 * @wiki 初始化ProgressDialog
	 */
	private void initProgressDialog(){
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在加载中...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMax(100);
		mProgressDialog.incrementProgressBy(30);
		mProgressDialog.incrementSecondaryProgressBy(70);
		// The dialog cannot be cancelled normally, so the key listener below dismisses it on back
		// instead.
		mProgressDialog.setCancelable(false);

		
		// A dim of 0.001 barely darkens the screen behind the dialog.
		setBackgroundDim(0.001f);

		mProgressDialog.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					mProgressDialog.dismiss();
				}
				// Returning false leaves the key event to the dialog's default handling after the
				// dismiss.
				return false;
			}
		});
	}
	/*
	 * @wiki 开启webview 和 javascript
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebview(){
		mWebView = (WebView)findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		//设置可以支持缩放  
		mWebView.getSettings().setSupportZoom(true);  
		//设置出现缩放工具  
		mWebView.getSettings().setBuiltInZoomControls(true); 
		String attaUrl = mStockNews.getAtta_url();
		WebViewClient webViewClient = new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressDialog.dismiss();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressDialog.show();
			}
		};
		mWebView.setWebViewClient(webViewClient);
		WebChromeClient client = new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress below 100 re-shows the dialog with the current value, and 100 hides it.
				// onPageStarted and onPageFinished also show and hide it.
				if(newProgress == 100){
					mProgressDialog.dismiss();
				}else{
					mProgressDialog.show();
					mProgressDialog.setProgress(newProgress);
				}
			}
		};
		mWebView.setWebChromeClient(client);
		mWebView.loadUrl(attaUrl); 
	}

	/**
	 * @wiki 设置遮罩
	 * @param amount
	 */
	private void setBackgroundDim(float amount){
		 // Must be called after mProgressDialog is created, since it changes that dialog's window
		 // attributes.
		 WindowManager.LayoutParams lp = mProgressDialog.getWindow().getAttributes();
		 lp.dimAmount=amount; //0.0f 完全不暗  
		 mProgressDialog.getWindow().setAttributes(lp);  
		 mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	

	private void setListeners() {
		mButtonBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_comm_webpdf);
		findViews();
		init();
		setListeners();
		setLongClickShareView(mPdfWebTopBarBg);
	};
	
}
