// Stand-in for the Cocos2d-x engine's activity: not the engine's code. There is no GL view or
// native library here; the content view is a plain FrameLayout and GL work runs on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private static Context sContext = null;

    private FrameLayout mFrameLayout;
    private View mStartView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    /**
     * No GL thread exists here, so the runnable goes to the main looper.
     */
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Shows or hides a solid full-screen start view over the game view.
     */
    public void setStartView(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show && mStartView == null) {
                    mStartView = new View(Cocos2dxActivity.this);
                    mStartView.setBackgroundColor(Color.BLACK);
                    mFrameLayout.addView(mStartView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else if (!show && mStartView != null) {
                    mFrameLayout.removeView(mStartView);
                    mStartView = null;
                }
            }
        });
    }

    public boolean isStartViewShown() {
        return mStartView != null;
    }
}
