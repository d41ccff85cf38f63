/*
 * Wraps Arrays.asList, which gives a fixed-size list backed by the given array.
 */
package U;

import java.util.Arrays;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static List asList(Object[] items) {
        return Arrays.asList(items);
    }
}
