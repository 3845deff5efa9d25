/*
 * Three shared S.a_2 instances, each tying false and a fixed int to ScreenContent.Screen25,
 * Screen26 or Screen27.
 */
package app.ui;

public abstract class ProfileStyles {
    public static final S.a_2 profileStyle = new S.a_2(false, 1287945303, ScreenContent.Screen25);
    public static final S.a_2 profileAvatarStyle = new S.a_2(false, -321699631, ScreenContent.Screen26);
    public static final S.a_2 profileNameStyle = new S.a_2(false, -715374083, ScreenContent.Screen27);
}
