/*
 * Shows a spinner dialog over an activity and hides it again, keeping at most one dialog per
 * activity in a map keyed by the activity. show reuses the activity's dialog if there is one and
 * rebuilds its whole content on every call, so calling it again only swaps the label. dismiss
 * takes the entry out of the map, so the next show builds a fresh dialog.
 */
package com.nortevan.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.WeakHashMap;

/**
 * One modal spinner dialog per activity, with an optional label under the spinner.
 */
public class ProgressHUD {

    private static final WeakHashMap<Activity, Dialog> dialogs = new WeakHashMap<>();

    public static void show(Activity activity) {
        show(activity, null);
    }

    public static void show(Activity activity, String label) {
        Dialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = new Dialog(activity);
            // Back and outside taps cannot close it, so only dismiss hides it.
            dialog.setCancelable(false);
            dialogs.put(activity, dialog);
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        // Alpha 0xCC is 204 of 255, about 80% opacity: a dark grey panel over the window's
        // transparent background.
        layout.setBackgroundColor(0xCC333333);
        layout.addView(new ProgressBar(activity));
        if (label != null) {
            TextView text = new TextView(activity);
            text.setText(label);
            text.setTextColor(Color.WHITE);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        // Without the transparent window background the dialog's own frame would show around the
        // grey panel.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    public static void dismiss(Activity activity) {
        // Removing the entry before dismissing means a second dismiss finds null and does nothing.
        Dialog dialog = dialogs.remove(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
