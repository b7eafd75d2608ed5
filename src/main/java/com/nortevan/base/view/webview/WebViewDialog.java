/*
 * Shows web pages in a full-screen dialog owned by an activity and links them to the SDK through
 * JavaScript bridge methods. A URL arrives through openUrl. On the main thread, openUrl checks
 * whether the page's host matches a configured SDK host, loads the page and shows the dialog. Each
 * received title checks the host again and, for a matching page, injects the user and device
 * variables built in the constructor. Bridge calls from page script run off the main thread, so
 * those that touch the WebView post to the main-thread handler. Results of file picks started by
 * the page come back to the activity and must be handed in through onActivityResult.
 */
package com.nortevan.base.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nortevan.base.phone.Device;
import com.nortevan.base.reflection.Resource;
import com.nortevan.bean.Cfg;
import com.nortevan.bean.GoatRole;
import com.nortevan.network.http.BaseReq;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.network.storage.ConfigStorage;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class WebViewDialog extends DefaultDialog {

	/**
	 * Role and server data added by sendJSInfo; null until setGoatRole is called.
	 */
	private GoatRole goatRole;

	private WebView webview;

	private Activity activity;

	/**
	 * A javascript: URL of variable declarations, built once in the constructor from the user and
	 * request data stored at that moment.
	 */
	private String requestJsString;

	/**
	 * Receives recharge, event and consume calls from the page; may be null, and then those calls
	 * are dropped.
	 */
	private WebDispatcher jsIDispatcher;

	// Whether the page shown is on a host of the SDK's own pages (customer service, user center).
	// Only such a page gets the user's data and may use the bridge's consume and close.
	private volatile boolean sdkPage;

	/**
	 * Request codes that tie an activity result to the picker hook that started it; the manager
	 * passes every result to each dialog, and only a matching code with a pending callback is
	 * answered.
	 */
	private static final int FILE_CHOOSER_RESULT_CODE = 5173;
	private static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 5174;
	/**
	 * Pending picker callbacks, one for the older openFileChooser hook and one for
	 * onShowFileChooser; each is cleared once answered.
	 */
	private ValueCallback<Uri> mFilePathCallback;
	private ValueCallback<Uri[]> mFilePathCallback5;

	private Handler handler = new Handler(Looper.getMainLooper());

	private DefaultWebChromeClient webChromeClient = new DefaultWebChromeClient() {

		@Override
		public boolean onShowFileChooser(
				WebView webView, ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			// A request still waiting is answered with null before it is replaced, since the
			// WebView expects every callback to receive a value.
			if (mFilePathCallback5 != null) {
				mFilePathCallback5.onReceiveValue(null);
				mFilePathCallback5 = null;
			}
			mFilePathCallback5 = filePathCallback;
			Intent intent = fileChooserParams.createIntent();
			// The picker is narrowed to images, whatever types the page asked for.
			intent.setType("image/*");
			try {
				activity.startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);
			} catch (ActivityNotFoundException e) {
				// When no picker can start, the callback is dropped, and false tells the WebView
				// the request was not handled.
				mFilePathCallback5 = null;
				return false;
			} catch (Exception e) {
				mFilePathCallback5 = null;
				return false;
			}

			return true;
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			mFilePathCallback = uploadMsg;

			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			try {
				activity.startActivityForResult(Intent.createChooser(i,"File Browser"), FILE_CHOOSER_RESULT_CODE);
			} catch (Exception e) {}
		}

		@Override
		public void onProgressChanged(WebView webView, int progress) {
			// At 100 the bar is hidden; any smaller value shows it again, so each new load brings
			// it back.
			if (progress == 100) {
				mProgressBar.setVisibility(View.GONE);
			} else {
				if (mProgressBar.getVisibility() == View.GONE)
					mProgressBar.setVisibility(View.VISIBLE);

				mProgressBar.setProgress(progress);
			}
			super.onProgressChanged(webView, progress);
		}

		@Override
		public void onReceivedTitle(final WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The host is checked again because links and redirects can change the page after
			// openUrl set the flag; a page that moves to another host loses the user data and the
			// close and consume calls.
			sdkPage = isSdkPage(view.getUrl());
			if (!sdkPage) {
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Declares authorization, userId and the device variables in the page's global
					// scope each time a title arrives.
					view.loadUrl(requestJsString);
				}
			});
		}
	};

	private ProgressBar mProgressBar;

	private WebView createWebView(final Context context, View rootView) {
		// Each bridge method forwards a call from page script; recharge and event calls need only
		// a dispatcher, while info, close and consume also need an SDK page.
		return new DefaultWebView(context) {
			@Override
			@JavascriptInterface
			public void rechargeResult(String json) {
				if (jsIDispatcher != null) {
					jsIDispatcher.rechargeResult(json);
				}
			}

			@Override
			@JavascriptInterface
			public void gtEvent(String json) {
				if (jsIDispatcher != null) {
					jsIDispatcher.gtEvent(json);
				}
			}

			@Override
			@JavascriptInterface
			public void jsAskBack(String json) {
				// Goes back in history, or closes the dialog when there is no earlier page.
				goBack();
			}

			@Override
			@JavascriptInterface
			public String jsAskInfo(String json) {
				// For an SDK page this returns the user, device and role JSON and also pushes it
				// to the page; other pages get an empty string.
				return sdkPage ? sendJSInfo(context, handler, webview) : "";
			}

			@Override
			@JavascriptInterface
			public void close() {
				if (sdkPage) {
					dismiss();
				}
			}

			@Override
			@JavascriptInterface
			public void jsAskConsume(String requestId) {
				if (sdkPage && jsIDispatcher != null) {
					jsIDispatcher.jsAskConsume(requestId);
				}
			}

		};
	}

	public WebViewDialog(Activity activity, WebDispatcher jsIDispatcher) {
		super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.activity = activity;
		setOwnerActivity(activity);
		this.requestJsString = makeJsVars(activity);
		this.jsIDispatcher = jsIDispatcher;

		this.webview = createWebView(activity, activity.getWindow().getDecorView());

		// A horizontal bar five pixels high, placed on the WebView as its child and styled from a
		// drawable looked up by name.
		mProgressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
		Drawable drawable = activity.getResources().getDrawable(Resource.getDrawable(activity, "goat_custom_web_progress"));
		mProgressBar.setProgressDrawable(drawable);
		webview.addView(mProgressBar);
		setContentView(webview);
		AndroidBug5497Workaround.assistWebView(webview);
        setCancelable(true);
		webview.setWebChromeClient(webChromeClient);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the manager's reference makes the next open build a new dialog instead of
		// reusing this one.
		WebViewDialogManager.getInstance().destroy(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		webview.destroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The hidden-bar flags are applied again on every focus change; sticky immersion needs API
		// 19, and older versions fall back to low-profile bars.
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Sets full screen and hidden bars at creation; onWindowFocusChanged applies them again
		// later.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		window.getDecorView().setSystemUiVisibility(uiOptions);
	}

	public void openUrl(final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The flag is set before loading, so the bridge checks already hold for the first
				// page; the step is posted because WebView and dialog calls must run on the main
				// thread.
				sdkPage = isSdkPage(url);
				webview.loadUrl(url);
				show();
			}
		});
	}

	/**
	 * Posted to the main thread because it is reached from the page's script bridge.
	 */
	private void goBack() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (webview != null && webview.canGoBack()) {
					webview.goBack();
				} else {
					dismiss();
				}
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILE_CHOOSER_RESULT_CODE) {
			if (null == mFilePathCallback) {
                return;
            }
            // A cancelled pick or a missing intent answers the page with null, so its upload ends
            // instead of waiting.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			mFilePathCallback.onReceiveValue(result);
			mFilePathCallback = null;
		} else if (requestCode == FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5) {
			if (null == mFilePathCallback5) {
                return;
            }
			// parseResult exists only from API 21; the callback is cleared in either case.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                mFilePathCallback5.onReceiveValue(result);
			}
			mFilePathCallback5 = null;
		}
	}

	public void setGoatRole(GoatRole role) {
		this.goatRole = role;
	}

	private boolean isSdkPage(String url) {
		Cfg cfg = ConfigStorage.getCfg();
		// Only the host is compared, so any path or query on an SDK host counts. A missing config
		// or URL gives false. String.valueOf turns an unset config URL into the text null, whose
		// parsed host is null and matches nothing.
		String host = url == null ? null : Uri.parse(url).getHost();
		return cfg != null && host != null
				&& (host.equals(Uri.parse(String.valueOf(cfg.getCsUrl())).getHost())
				|| host.equals(Uri.parse(String.valueOf(cfg.getGtUrl())).getHost()));
	}

	private String makeJsVars(Context context) {
		String userId = AccessUserStorage.getAuthUser(context).getUserId();

		BaseReq httpParams = new BaseReq(context);
		// The script only declares variables; it runs when onReceivedTitle loads it as a URL.
		return "javascript:var authorization=('" + httpParams.getAuthorization() + "');var userId =('" + userId
				+ "');var deviceType =('android');var deviceId =('"
				+ httpParams.getDeviceId() + "');var language =('"
				+ Device.get(2) + "');var gameId=('" + httpParams.getGameId()
				+ "');var appId=('" + httpParams.getAppId()
				+ "');var advertisingId='" + httpParams.getAdvertisingId()
				+ "'";
	}

	private String sendJSInfo(Context context, Handler handler, final WebView webView) {
		if (webView == null) {
			return "";
		}
		// A round trip through Gson turns each request field into a map entry under its serialized
		// name; the user id is then added, and role and server fields when a role is set.
		Map httpParams = new Gson().fromJson(new Gson().toJson(new BaseReq(context)), Map.class);
		httpParams.put("userId", AccessUserStorage.getAuthUser(context).getUserId());
		if (this.goatRole != null) {
			httpParams.put("roleId", this.goatRole.getGoatRoleId());
			httpParams.put("roleName", this.goatRole.getGoatRoleName());
			httpParams.put("roleLevel", (String.valueOf(this.goatRole.getGoatRoleLevel())));
			httpParams.put("serverId", this.goatRole.getGoatServerId());
			httpParams.put("serverName", this.goatRole.getGoatServerName());
		}

		final String json = new JSONObject(httpParams).toString();
		// The same JSON is pushed to the page's sendJSInfo function on the main thread and
		// returned to the bridge caller.
		handler.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:sendJSInfo(" + json + ")");
			}
		});

		return json;
	}

}
