/*
 * Three tokens built once at class load: one around the accent text of ScreenContent index 10 and
 * two around ThemeTextRole instances.
 */
package app.ui;

import style.StyleToken;

public abstract class ThemeLambdasE {
    public static final StyleToken Slot0 = new StyleToken(
            false, -1045868176, ScreenContent.Screen10);
    public static final StyleToken Slot1 = new StyleToken(
            false, 1382226919, ThemeTextRole.Role0);
    public static final StyleToken Slot2 = new StyleToken(
            false, -1669030668, ThemeTextRole.Role1);
}
