/*
 * Mutable holder that lets the dialog and its slider listener share the chosen player count.
 */
package app.ui;

/** The one-based value chosen in the players dialog. */
public final class SliderSelection {
    public int value;

    public SliderSelection(int value) {
        this.value = value;
    }
}
