/*
 * Eleven shared S.a_2 instances, each created at class load from false, a fixed int and a content
 * object from ScreenContent (Screen17 to Screen21) or ThemeTextRole. sectionDisabledStyle is the
 * one ButtonRowContent passes to H.P0_2.g for kinds other than 0 and 1.
 */
package app.ui;

public abstract class SectionStyles {
    public static final S.a_2 sectionTitleStyle = new S.a_2(false, -1724098383, ScreenContent.Screen17);
    public static final S.a_2 sectionHeaderStyle = new S.a_2(false, 892053997, ScreenContent.Screen18);
    public static final S.a_2 sectionBodyStyle = new S.a_2(false, -494352837, ThemeTextRole.sectionBody);
    public static final S.a_2 sectionFooterStyle = new S.a_2(false, 329529666, ScreenContent.Screen19);
    public static final S.a_2 sectionDividerStyle = new S.a_2(false, 522460867, ScreenContent.Screen20);
    public static final S.a_2 sectionIconStyle = new S.a_2(false, -1326103516, ThemeTextRole.sectionIcon);
    public static final S.a_2 sectionBadgeStyle = new S.a_2(false, 120477350, ThemeTextRole.sectionBadge);
    public static final S.a_2 sectionActionStyle = new S.a_2(false, 150999403, ScreenContent.Screen21);
    public static final S.a_2 sectionSelectedStyle = new S.a_2(false, 1935015872, ThemeTextRole.sectionSelected);
    public static final S.a_2 sectionDisabledStyle = new S.a_2(false, -1566834416, ThemeTextRole.sectionDisabled);
    public static final S.a_2 sectionErrorStyle = new S.a_2(false, -585879602, ThemeTextRole.sectionError);
}
