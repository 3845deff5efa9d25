/*
 * Six shared S.a_2 instances created at class load. Each pairs false and a fixed int with a
 * content object from ThemeTextRole, or from ScreenContent (Screen28 for the header and Screen29
 * for the empty state).
 */
package app.ui;

public abstract class ListStyles {
    public static final S.a_2 listItemStyle = new S.a_2(false, 552894316, ThemeTextRole.listItem);
    public static final S.a_2 listHeaderStyle = new S.a_2(false, 1188364812, ScreenContent.Screen28);
    public static final S.a_2 listDividerStyle = new S.a_2(false, -1713836172, ThemeTextRole.listDivider);
    public static final S.a_2 listEmptyStyle = new S.a_2(false, -688949335, ScreenContent.Screen29);
    public static final S.a_2 listFooterStyle = new S.a_2(false, 1329262976, ThemeTextRole.listFooter);
    public static final S.a_2 listBadgeStyle = new S.a_2(false, -1706133989, ThemeTextRole.listBadge);
}
