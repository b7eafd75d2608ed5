package com.nortevan.base.view.webview;

/**
 * What a page's calls turn into on the SDK's side.
 */
public interface WebDispatcher {
	void rechargeResult(String json);

	void gtEvent(String json);

	void jsAskConsume(String requestId);
}
