// Stand-in for the cocos2d-x engine's Lua bridge: there is no Lua state here. Each call is logged
// and kept in order, so that a run can read what Lua would have received.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    /** Each call as "call <handle> <string>", "global <name> <string>" or "release <handle>". */
    public static final List<String> calls = new ArrayList<String>();

    private static int record(String call) {
        Log.i(TAG, call);
        calls.add(call);
        return 0;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return record("call " + luaFunctionId + " " + value);
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return record("global " + luaFunctionName + " " + value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return record("release " + luaFunctionId);
    }
}
