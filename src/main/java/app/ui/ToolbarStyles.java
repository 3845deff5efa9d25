/*
 * Three shared S.a_2 instances, each pairing false and a fixed int with ThemeTextRole.toolbar,
 * toolbarIcon or toolbarTitle.
 */
package app.ui;

public abstract class ToolbarStyles {
    public static final S.a_2 toolbarStyle = new S.a_2(false, -167865176, ThemeTextRole.toolbar);
    public static final S.a_2 toolbarIconStyle = new S.a_2(false, 1445207142, ThemeTextRole.toolbarIcon);
    public static final S.a_2 toolbarTitleStyle = new S.a_2(false, 8146171, ThemeTextRole.toolbarTitle);
}
