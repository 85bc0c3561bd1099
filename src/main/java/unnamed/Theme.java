/*
 * Three theme choices, with ordinals 0 Dark, 1 Light and 2 System.
 */
package unnamed;

public enum Theme {
    Dark, Light, System;

    Theme() {
    }
}
