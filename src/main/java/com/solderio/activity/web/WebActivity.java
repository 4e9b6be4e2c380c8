/*
 * Shows a web page in a WebView with JavaScript on and the JsInterface bridge attached under the
 * name "JsInterface". Same-site links stay inside the WebView and other links go to external apps.
 * initView reads the "url" extra: a community-host URL is loaded directly, while any other
 * non-null URL is dispatched through MyWebViewClient and the activity finishes. mWebChromeClient
 * drives the progress bar from load progress, and the back key walks the WebView history before
 * closing.
 */
package com.solderio.activity.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solderio.base.SimpleBaseActivity;
import com.solderio.fragment.FragmentChildrensCommunity;
import com.valretec.baby.R;

/**
 * webview 页面
 */
@SuppressLint("JavascriptInterface")
public class WebActivity extends SimpleBaseActivity {

	private WebView mWeb;
	private ProgressBar mProgressBar;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_base);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		intent = getIntent();
		mProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		mWeb = (WebView) findViewById(R.id.base_webview);
		WebSettings webSettings = mWeb.getSettings();
		// Saving of passwords and form data is turned off, while scripts run and may open windows
		// on their own.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		// 只有同站页面在带JsInterface的WebView内打开，其他交给外部应用
		String url = intent.getStringExtra("url");
		if (FragmentChildrensCommunity.isCommunityHost(url)) {
			mWeb.loadUrl(url);
		} else if (url != null) {
			// Reuses the client's routing so the outside URL goes to an ACTION_VIEW intent instead
			// of the bridged WebView.
			new MyWebViewClient().shouldOverrideUrlLoading(mWeb, url);
			finish();
		}

		mWeb.setWebViewClient(new MyWebViewClient());
		mWeb.setWebChromeClient(new mWebChromeClient());
		mWeb.addJavascriptInterface(new JsInterface(this), "JsInterface");
		mWeb.goBack();
	}

	public class mWebChromeClient extends WebChromeClient {

		@SuppressLint("NewApi")
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; below 100 it is shown again only when it is INVISIBLE, so
			// a bar set to GONE stays GONE.
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
			} else {
				if (View.INVISIBLE == mProgressBar.getVisibility()) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}
			mProgressBar.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			// Returning false leaves the confirm dialog to the WebView's default handling.
			return false;
		}
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 同站链接留在WebView内，其他链接交给外部应用（页面带有JsInterface）
			if (FragmentChildrensCommunity.isCommunityHost(url)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			// True for every URL, since each one is either loaded here or handed off, so the
			// WebView never navigates on its own.
			return true;
		}
	}

	/**
	 * 返回键先在网页内后退,无法后退时关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no history left the activity finishes, and the key still goes on to the
			// superclass.
			if (mWeb.canGoBack()) {
				mWeb.goBack();
				return true;
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);

	}
}
