/*
 * Callback interface that maps one untyped value to another.
 */
package d0;

/** A function of one value. */
public interface ValueFunction {
    Object invoke(Object value);
}
