/*
 * Wraps a log4j logger named after a class; getLogger takes either a Class or an instance and uses
 * its runtime class.
 */
package app.log;

/** A logger named after the class of the object that asks for it. */
public final class Logger {

    private final org.apache.log4j.Logger logger;

    private Logger(org.apache.log4j.Logger logger) {
        this.logger = logger;
    }

    public static Logger getLogger(Object owner) {
        // A Class argument names the logger directly; a null owner throws NullPointerException
        // from getClass.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        return new Logger(org.apache.log4j.Logger.getLogger(type));
    }

    public static Logger of(Object owner) {
        return getLogger(owner);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void error(String message, Throwable error) {
        logger.error(message, error);
    }

    public void logError(Throwable error) {
        // The throwable's message becomes the log message, so it may be null.
        logger.error(error.getMessage(), error);
    }
}
