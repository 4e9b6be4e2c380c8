/*
 * Shows the community web page for a signed-in user inside a WebView, and a placeholder image for
 * a guest. The page URL is Urls.HTML followed by the uid and "&t=mybbs". MyWebViewClient uses
 * isCommunityHost to keep links on the same host inside the view and to send other links to an
 * outside app. mWebChromeClient drives the progress bar.
 */
package com.solderio.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solderio.activity.web.JsInterface;
import com.solderio.base.BaseFragment;
import com.solderio.config.Urls;
import com.solderio.utls.LogUtil;
import com.solderio.utls.UserInfo;
import com.valretec.baby.R;

public class FragmentChildrensCommunity extends BaseFragment {
	private View view;
	private String url;
	private WebView webview;
	private ProgressBar mProgressBar;
	private ImageView community_img;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_childrenscommunity, null);
		init();
		return  view;
	}
	private void init() {
		webview = (WebView) view.findViewById(R.id.community_webView);
		mProgressBar = (ProgressBar) view.findViewById(R.id.community_ProgressBar);
		community_img=(ImageView)view.findViewById(R.id.community_img);
		String uid=UserInfo.getUid(getActivity());
		LogUtil.e("FragmentChildrensCommunity", "uid="+uid);
		// A guest (uid "" or "0") sees the placeholder image and never loads the web page.
		if(uid.equals("0")||uid.equals("")){
			community_img.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
		}else {
			url = Urls.HTML+UserInfo.getUid(getActivity())+"&t=mybbs";
			WebSettings webSettings = webview.getSettings();
			webSettings.setSavePassword(false);
			webSettings.setSaveFormData(false);
			// JavaScript is enabled so the page can call the JsInterface object that is registered
			// below under the name "JsInterface".
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(false);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setDefaultTextEncodingName("utf-8");
			webview.loadUrl(url);
			webview.setWebViewClient(new MyWebViewClient());
			webview.setWebChromeClient(new mWebChromeClient());
			webview.addJavascriptInterface(new JsInterface(getActivity()),"JsInterface");
			webview.goBack();
		}
		
	}
	public class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returns true in every case, so the WebView never navigates on its own: same-host
			// links are loaded here, and all others go to an outside app through ACTION_VIEW.
			if (isCommunityHost(url)) {
				view.loadUrl(url); 
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	}
	/**
	 * True only for an http or https URL whose host matches the host of Urls.HTML, ignoring case.
	 * A null URL, any other scheme or a missing host gives false; for example, a mailto link fails
	 * on its scheme.
	 */
	public static boolean isCommunityHost(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		String host = target.getHost();
		String baseHost = Uri.parse(Urls.HTML).getHost();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host != null && host.equalsIgnoreCase(baseHost);
	}
	public class mWebChromeClient extends WebChromeClient{

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is set GONE; a later load shows it again only if it is INVISIBLE, so
			// once it is gone it stays hidden.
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
		public boolean onJsConfirm(WebView view, String url, String message,JsResult result) {
			// Returning false leaves the JavaScript confirm dialog to the WebView's default
			// handling.
			return false;
		}
	}
}
