package com.nortevan.base.view.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Adds openFileChooser, which WebViews before Android 5 call for a file input.
 */
public class DefaultWebChromeClient extends WebChromeClient {

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
	}
}
