/*
 * Small numeric helpers plus a pass-through permission check.
 */
package c;

import android.content.Context;

public final class MathUtils {
    private MathUtils() {
    }

    public static int coerceIn(int value, int min, int max) {
        // coerceIn(7, 0, 5) gives 5 and coerceIn(-2, 0, 5) gives 0; when min exceeds max the
        // result is min.
        return Math.max(min, Math.min(max, value));
    }

    public static float coerceIn(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int roundToInt(float value) {
        // Halves round up: 2.5f gives 3 and -2.5f gives -2.
        return Math.round(value);
    }

    /** 0 when the permission is granted, as {@link Context#checkSelfPermission} answers. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
