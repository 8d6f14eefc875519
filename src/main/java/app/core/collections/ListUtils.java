package app.core.collections;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    /**
     * The items of list that are not in remove. When nothing is removed, list itself is returned.
     */
    public static <T> List<T> difference(List<T> list, List<T> remove) {
        List<T> result = new ArrayList<T>(list);
        if (!result.removeAll(remove))
            return list;
        return result;
    }
}
