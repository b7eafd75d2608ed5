// Stand-in for the JPush client (push service; no Android client is served here): not the
// vendor's code; only what the game's push module calls.
package cn.jpush.android.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Follows the activity it was made for. Every plugin's steps are kept, in order, as
 * "create:", "start:" or "stop:" plus the activity's class name, for a run to read.
 */
public class JPluginPlatformInterface {

    private static final List<String> sEvents = Collections.synchronizedList(new ArrayList<String>());

    public JPluginPlatformInterface(Activity activity) {
        sEvents.add("create:" + activity.getClass().getName());
    }

    public void onStart(Activity activity) {
        sEvents.add("start:" + activity.getClass().getName());
    }

    public void onStop(Activity activity) {
        sEvents.add("stop:" + activity.getClass().getName());
    }

    public static List<String> events() {
        return new ArrayList<>(sEvents);
    }
}
