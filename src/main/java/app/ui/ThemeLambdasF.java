/*
 * Builds nine tokens once at class load, each holding false, a fixed integer and one content
 * object. Six wrap ScreenContent indices 11 to 16 and three wrap ThemeTextRole instances. The two
 * kinds are interleaved, so slot numbers do not follow content indices.
 */
package app.ui;

import style.StyleToken;

public abstract class ThemeLambdasF {
    public static final StyleToken Slot0 = new StyleToken(
            false, 1805379192, ScreenContent.Screen11);
    public static final StyleToken Slot1 = new StyleToken(
            false, 1687027479, ScreenContent.Screen12);
    public static final StyleToken Slot2 = new StyleToken(
            false, 994363687, ScreenContent.Screen13);
    public static final StyleToken Slot3 = new StyleToken(
            false, -300143148, ThemeTextRole.Role2);
    /**
     * Wraps index 14, the only block that draws two lines of text.
     */
    public static final StyleToken Slot4 = new StyleToken(
            false, -1277255261, ScreenContent.Screen14);
    public static final StyleToken Slot5 = new StyleToken(
            false, -280903294, ThemeTextRole.Role3);
    public static final StyleToken Slot6 = new StyleToken(
            false, -1563075580, ThemeTextRole.Role4);
    public static final StyleToken Slot7 = new StyleToken(
            false, -1722062135, ScreenContent.Screen15);
    public static final StyleToken Slot8 = new StyleToken(
            false, 1931819018, ScreenContent.Screen16);
}
