/*
 * Three tokens built once at class load around ScreenContent indices 2, 3 and 4: plain text, the
 * logo button and accent text.
 */
package app.ui;

import style.StyleToken;

public abstract class ThemeLambdasB {
    public static final StyleToken Slot0 = new StyleToken(
            false, 1628069303, ScreenContent.Screen2);
    public static final StyleToken Slot1 = new StyleToken(
            false, -1761546026, ScreenContent.Screen3);
    public static final StyleToken Slot2 = new StyleToken(
            false, 1129599415, ScreenContent.Screen4);
}
