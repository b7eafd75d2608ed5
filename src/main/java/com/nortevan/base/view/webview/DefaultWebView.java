package com.nortevan.base.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * A WebView with JavaScript on that is itself the page's JavaScript interface, named "goat" on the
 * page: the page calls goat.gtEvent(json), goat.jsAskInfo(json) and the rest.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public abstract class DefaultWebView extends WebView {

	public DefaultWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(this, "goat");
	}

	@JavascriptInterface
	public abstract void rechargeResult(String json);

	@JavascriptInterface
	public abstract void gtEvent(String json);

	@JavascriptInterface
	public abstract void jsAskBack(String json);

	@JavascriptInterface
	public abstract String jsAskInfo(String json);

	@JavascriptInterface
	public abstract void close();

	@JavascriptInterface
	public abstract void jsAskConsume(String requestId);
}
