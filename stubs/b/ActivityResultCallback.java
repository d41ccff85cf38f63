package b;

/** Stand-in for AndroidX's activity result callback, which is not served here. */
public interface ActivityResultCallback {
    /**
     * Takes an untyped Object result; AndroidX's callback is generic.
     */
    void onActivityResult(Object result);
}
