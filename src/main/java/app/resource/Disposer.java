/*
 * Gives a Disposable and a Closeable one common dispose call. Each factory stores its target in
 * one of two fields, and dispose forwards to whichever field is set.
 */
package app.resource;

import java.io.Closeable;
import java.io.IOException;

public class Disposer implements Disposable {

    private Closeable closeable = null;
    private Disposable disposable = null;

    public static Disposer ofDisposable(Disposable d) {

        Disposer result = new Disposer();
        result.disposable = d;

        return result;
    }
    public static Disposer ofCloseable(Closeable d) {
        Disposer result = new Disposer();
        result.closeable = d;
        return result;
    }

    @Override
    public void dispose() throws IOException {

        // The Disposable is tried first. When neither field is set, as with the implicit no-arg
        // constructor, dispose does nothing.
        if (disposable != null) {
            disposable.dispose();

        } else  if (closeable != null) {
            closeable.close();
        }
    }
}
