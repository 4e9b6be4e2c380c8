/*
 * Shows one web page in a WebView with JavaScript on and zoom off; the address arrives in the
 * arguments under the key htmlText.
 */
package com.solderio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solderio.base.BaseFragment;
import com.solderio.utls.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

public class FragmentClassInfo extends BaseFragment {


    private String url;

    private PullToRefreshListView mListView;

    private WebView mWeb;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.webview_base, null);
        mWeb = (WebView) view.findViewById(R.id.base_webview);
        mWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWeb.setVerticalScrollBarEnabled(false);
        mWeb.setBackgroundColor(getActivity().getResources().getColor(R.color.White));
        WebSettings webSettings = mWeb.getSettings();
        // Password and form-data saving are turned off. JavaScript may open windows without a user
        // gesture.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // getArguments() returns null when no Bundle was set, so the fragment has to be created
        // through newInstance.
        url = getArguments().getString("htmlText");
        LogUtil.all(url);
        mWeb.loadUrl(url);
        return view;
    }


    /**
     * The framework re-creates the fragment through this constructor; url then comes from
     * the arguments.
     */
    public FragmentClassInfo() {
    }

    /**
     * Uses the key htmlText, the same key onCreateView reads the address from.
     */
    private FragmentClassInfo(String url) {
        this.url = url;
        Bundle args = new Bundle();
        args.putString("htmlText", url);
        setArguments(args);
    }

    public static FragmentClassInfo newInstance(String url) {
        return new FragmentClassInfo(url);
    }

}
