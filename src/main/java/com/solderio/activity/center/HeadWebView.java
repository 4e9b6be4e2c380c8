/*
 * Shows a titled in-app web page for the url and title passed in the launching Intent. initView
 * reads the extras, configures the WebView, then either loads the url here, when
 * FragmentChildrensCommunity.isCommunityHost accepts it, or hands it to MyWebViewClient and
 * closes. MyWebViewClient applies the same host test to every later link, so only community pages
 * run in this WebView with JsInterface attached. mWebChromeClient drives the progress bar.
 */
package com.solderio.activity.center;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solderio.activity.web.JsInterface;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.fragment.FragmentChildrensCommunity;
import com.valretec.baby.R;

public class HeadWebView extends SimpleBaseActivity {
	private WebView webview;
	/**
	 * Value of the "url" extra; null when the launching Intent has no such extra.
	 */
	private String url;
	private TextView headwebview_title;
	private ProgressBar mProgressBar;
	private LinearLayout return_LL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewwithhead);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		headwebview_title = (TextView) findViewById(R.id.headwebview_title);
		headwebview_title.setText(title);
		mProgressBar = (ProgressBar) findViewById(R.id.headwebview_ProgressBar);
		return_LL = (LinearLayout) findViewById(R.id.headwebview_return);
		return_LL.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		webview = (WebView)findViewById(R.id.headwebview_webView);
        WebSettings webSettings = webview.getSettings();
        //关闭密码保存提醒
        webSettings.setSavePassword(false);
        //关闭数据保存提醒
        webSettings.setSaveFormData(false);
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //关闭缩放
        webSettings.setSupportZoom(false);
        //设置默认支持window.open()语义
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置默认编码
        webSettings.setDefaultTextEncodingName("utf-8");
        //加载：只有同站页面在带JsInterface的WebView内打开，其他交给外部应用
        if (FragmentChildrensCommunity.isCommunityHost(url)) {
            // Community pages are loaded here, where their scripts can reach JsInterface.
            webview.loadUrl(url);
        } else if (url != null) {
            // Any other non-null url takes the same external-app path used for clicked links.
            // finish() then closes this screen, but initView still runs to its end because
            // finish() does not return.
            new MyWebViewClient().shouldOverrideUrlLoading(webview, url);
            finish();
        }
        // 链接在当前WebView内打开
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new mWebChromeClient());
		JsInterface jsInterface = new JsInterface(HeadWebView.this);
		webview.addJavascriptInterface(jsInterface, "JsInterface");
		//返回到上页
		webview.goBack();
	}
	/**
	 * Returning true stops the WebView from loading the url itself, so this method decides where
	 * every link goes.
	 */
	public  class MyWebViewClient extends WebViewClient{  
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
            // 同站链接留在WebView内，其他链接交给外部应用（页面带有JsInterface）
            if (FragmentChildrensCommunity.isCommunityHost(url)) {
                view.loadUrl(url);  
            } else {
                try {
                    // If no installed app handles the url, ActivityNotFoundException is only
                    // printed and the link does not open.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;  
        }  
    }
	
		public class mWebChromeClient extends WebChromeClient {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar becomes GONE, and the check below restores only an INVISIBLE bar,
				// so a GONE bar stays hidden during later loads.
				if (newProgress == 100) {
					// 网页加载完成
					mProgressBar.setVisibility(View.GONE);
				} else {
					// 加载中
					if (View.INVISIBLE == mProgressBar.getVisibility()) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
				}
				mProgressBar.setProgress(newProgress);

				super.onProgressChanged(view, newProgress);
			}
			//处理js  confirm()
				@Override
				public boolean onJsConfirm(WebView view, String url,
						String message, JsResult result) {
					// Returning false leaves confirm() dialogs to the WebView's default handling.
					return false;
				}
		
		
	}
	
}
