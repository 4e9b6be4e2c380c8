package com.solderio.activity.sign;

import android.os.Bundle;

import com.solderio.activity.center.HeadWebView;
import com.solderio.config.Urls;

/**
 * 使用协议: the agreement page (Urls.aboutus) in the head web view.
 */
public class Agreement extends HeadWebView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so they are in the intent whenever the parent reads them.
		getIntent().putExtra("url", Urls.aboutus);
		getIntent().putExtra("title", "使用协议");
		super.onCreate(savedInstanceState);
	}
}
