/*
 * Sends each error to one java.util.logging logger named "Ads" at WARNING level, as the message
 * "where: error code" with the throwable attached.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the ads SDK's errors.
 */
public final class ErrorLogger {
    private static final Logger LOGGER = Logger.getLogger("Ads");

    private ErrorLogger() {
    }

    public static void log(int code, Throwable throwable, String where) {
        LOGGER.log(Level.WARNING, where + ": error " + code, throwable);
    }
}
