package app.log;

import org.apache.log4j.Logger;

/** A logger named after the class of the object that asks for it. */
public final class Logger2 {

    private final Logger logger;

    private Logger2(Logger logger) {
        this.logger = logger;
    }

    public static Logger2 getLogger(Object owner) {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        return new Logger2(Logger.getLogger(type));
    }

    public static Logger2 of(Object owner) {
        return getLogger(owner);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void error(String message, Throwable error) {
        logger.error(message, error);
    }

    public void logError(Throwable error) {
        logger.error(error.getMessage(), error);
    }
}
