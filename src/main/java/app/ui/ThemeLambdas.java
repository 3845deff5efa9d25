/*
 * Creates five style tokens once at class load, each pairing false and a fixed integer with one
 * content object. Slot3 and Slot4 wrap ScreenContent indices 0 and 1.
 */
package app.ui;

import style.StyleToken;

public abstract class ThemeLambdas {
    public static final StyleToken Slot0 = new StyleToken(
            false, 1511646111, ContentSlots.Slot28);
    public static final StyleToken Slot1 = new StyleToken(
            false, -1877969218, ContentSlots.Slot29);
    public static final StyleToken Slot2 = new StyleToken(
            false, 1688016341, ScreenLambdas.Lambda26);
    public static final StyleToken Slot3 = new StyleToken(
            false, -1483110763, ScreenContent.Screen0);
    public static final StyleToken Slot4 = new StyleToken(
            false, -749177640, ScreenContent.Screen1);
}
