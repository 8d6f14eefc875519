package app;

/** A checked failure of an application operation. */
public class AppException extends Exception {

    public AppException() {
        super();
    }
}
