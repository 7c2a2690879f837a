/*
 * Writes debug-level log lines tagged with the simple name of the given class.
 */
package unnamed;

import android.util.Log;

/**
 * Logs one line under the simple name of the class it concerns.
 */
public final class Logger {
    public static void log(Class<?> cls, String message) {
        Log.d(cls.getSimpleName(), message);
    }
}
