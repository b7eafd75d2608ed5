package com.nortevan.base.view.webview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * A full-screen window does not resize for the soft keyboard, so the page is shrunk to the visible
 * part of the window whenever that changes.
 */
public class AndroidBug5497Workaround {

	private final View child;

	private int usableHeightPrevious;

	public static void assistWebView(View webView) {
		new AndroidBug5497Workaround(webView);
	}

	private AndroidBug5497Workaround(View view) {
		child = view;
		child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				resizeToVisibleFrame();
			}
		});
	}

	private void resizeToVisibleFrame() {
		Rect visible = new Rect();
		child.getWindowVisibleDisplayFrame(visible);
		int usableHeightNow = visible.bottom - visible.top;
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (usableHeightNow != usableHeightPrevious && params != null) {
			params.height = usableHeightNow;
			child.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}
}
