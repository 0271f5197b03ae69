// Stand-in for the push SDK's log, which no registry serves: writes to Android's log.
package com.umeng.common.message;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
