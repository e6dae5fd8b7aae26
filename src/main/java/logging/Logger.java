package logging;

import android.util.Log;

import java.util.function.Supplier;

/**
 * The app's log, over android.util.Log. The lazy forms build their message only when the level
 * is logged. WatchfaceContext hands out one instance; its calls reach the same static methods.
 */
public class Logger {
    private static final String PREFIX = "WF:";

    public static boolean isDebugEnabled() {
        return Log.isLoggable("Watchface", Log.DEBUG);
    }

    public static void verboseLazy(String tag, Supplier<String> message) {
        if (Log.isLoggable(PREFIX + tag, Log.VERBOSE)) {
            Log.v(PREFIX + tag, message.get());
        }
    }

    public static void debug(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void debugLazy(String tag, Supplier<String> message) {
        if (Log.isLoggable(PREFIX + tag, Log.DEBUG)) {
            Log.d(PREFIX + tag, message.get());
        }
    }

    public static void info(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void infoLazy(String tag, Supplier<String> message) {
        if (Log.isLoggable(PREFIX + tag, Log.INFO)) {
            Log.i(PREFIX + tag, message.get());
        }
    }

    public static void warn(String tag, String message) {
        Log.w(PREFIX + tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(PREFIX + tag, message, throwable);
    }
}
