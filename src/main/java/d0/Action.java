/*
 * Callback interface that takes no arguments and returns nothing.
 */
package d0;

/** An action without arguments. */
public interface Action {
    void invoke();
}
