package app.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** A list copy of the collection, so that the caller may change the collection while it loops. */
    public static <T> List<T> toList(Collection<T> items) {
        return new ArrayList<T>(items);
    }
}
