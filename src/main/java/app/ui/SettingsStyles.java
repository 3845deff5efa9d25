/*
 * Four shared S.a_2 instances, pairing false and a fixed int with ScreenContent.Screen22, Screen23
 * or Screen24, or with ThemeTextRole.settingsToggle.
 */
package app.ui;

public abstract class SettingsStyles {
    public static final S.a_2 settingsRowStyle = new S.a_2(false, 1841514358, ScreenContent.Screen22);
    public static final S.a_2 settingsHeaderStyle = new S.a_2(false, -139302507, ScreenContent.Screen23);
    public static final S.a_2 settingsToggleStyle = new S.a_2(false, 816878125, ThemeTextRole.settingsToggle);
    public static final S.a_2 settingsFooterStyle = new S.a_2(false, -139572719, ScreenContent.Screen24);
}
