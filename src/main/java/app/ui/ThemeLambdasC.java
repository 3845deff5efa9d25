/*
 * Four tokens built once at class load. Three wrap ScreenContent indices 5, 6 and 7, which are
 * plain text, the logo button and sized text; the fourth wraps ScreenLambdas.Lambda27.
 */
package app.ui;

import style.StyleToken;

public abstract class ThemeLambdasC {
    public static final StyleToken Slot0 = new StyleToken(
            false, 563135864, ScreenContent.Screen5);
    public static final StyleToken Slot1 = new StyleToken(
            false, -1417681001, ScreenContent.Screen6);
    public static final StyleToken Slot2 = new StyleToken(
            false, 1820858791, ScreenContent.Screen7);
    public static final StyleToken Slot3 = new StyleToken(
            false, 1717077393, ScreenLambdas.Lambda27);
}
