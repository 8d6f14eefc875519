/*
 * Declares a single release operation that may throw IOException.
 */
package app.resource;

import java.io.IOException;

public interface Disposable {

    void dispose() throws IOException;
}
