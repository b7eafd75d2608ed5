// Stand-in for the Cocos2d-x Lua bridge: not the engine's code. It plays the Lua side: each call
// is logged and kept per handle, in order, with the released handles, for a run to read.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "LuaBridge";

    private static final Map<Integer, List<String>> sReceived = new HashMap<>();
    private static final List<Integer> sReleased = new ArrayList<>();

    public static synchronized int callLuaFunctionWithString(int handle, String value) {
        Log.d(TAG, "lua function " + handle + " <- " + value);
        List<String> values = sReceived.get(handle);
        if (values == null) {
            values = new ArrayList<>();
            sReceived.put(handle, values);
        }
        values.add(value);
        return 0;
    }

    public static synchronized int releaseLuaFunction(int handle) {
        Log.d(TAG, "release lua function " + handle);
        sReleased.add(handle);
        return 0;
    }

    /** The strings the Lua function of this handle received, oldest first. */
    public static synchronized List<String> received(int handle) {
        List<String> values = sReceived.get(handle);
        return values == null ? new ArrayList<String>() : new ArrayList<>(values);
    }

    /** The released handles, in the order they were released. */
    public static synchronized List<Integer> released() {
        return new ArrayList<>(sReleased);
    }
}
