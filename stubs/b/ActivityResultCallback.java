package b;

/** Stand-in for AndroidX's activity result callback, which is not served here. */
public interface b_2 {
    void a(Object result);
}
