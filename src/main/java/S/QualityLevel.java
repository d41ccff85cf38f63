/*
 * The three presets; applyPreset and detectProfile both rely on this order.
 */
package S;

public enum QualityLevel {
    LOW, MEDIUM, HIGH
}
