package app;

/** Carries a checked exception out of a method that declares none. */
public class WrappedException extends RuntimeException {

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
