/*
 * Four tokens built once at class load. The first two wrap ScreenContent indices 8 and 9, plain
 * text and the logo button, and the other two wrap ScreenLambdas instances.
 */
package app.ui;

import style.StyleToken;

public abstract class ThemeLambdasD {
    public static final StyleToken Slot0 = new StyleToken(
            false, -1726888465, ScreenContent.Screen8);
    public static final StyleToken Slot1 = new StyleToken(
            false, 608533360, ScreenContent.Screen9);
    public static final StyleToken Slot2 = new StyleToken(
            false, 1633288969, ScreenLambdas.Lambda28);
    public static final StyleToken Slot3 = new StyleToken(
            false, -2055000206, ScreenLambdas.Lambda29);
}
