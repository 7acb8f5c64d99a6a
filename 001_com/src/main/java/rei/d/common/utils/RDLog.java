/*
 * Wraps android.util.Log so each message's tag is a fixed prefix, a tab and the caller's position
 * read from the current thread's stack trace. Each level method builds that tag and forwards the
 * message to the matching Log call.
 */
package rei.d.common.utils;

import android.util.Log;

public class RDLog {

    private static final String TAG = "Rei.D";
    public static void d(String msg) {
        // Only d ends the tag with ">".
        String tag = TAG + "\t" + getCallerPosition() + ">";
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        String tag = TAG + "\t" + getCallerPosition();
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        String tag = TAG + "\t" + getCallerPosition();
        Log.i(tag, msg);
    }

    public static void w(String msg) {
        String tag = TAG + "\t" + getCallerPosition();
        Log.w(tag, msg);
    }

    /**
     * Takes the frame at index 4 of the stack and formats it as "Class.method():line". Returns an
     * empty string when the stack has fewer than five frames.
     */
    private static String getCallerPosition() {
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        if (ste.length >= 5) {
            String clazz = ste[4].getClassName();
            // For "com.a.Foo" this gives "Foo". With no dot, lastIndexOf returns -1, so the whole
            // name is kept.
            String file = clazz.substring(clazz.lastIndexOf(".") + 1);
            String method = ste[4].getMethodName();
            int index = ste[4].getLineNumber();
            return file + "." + method + "():" + index;
        }
        return "";
    }
}
