/*
 * Holds five shared style tokens, each built once when the class initializes by pairing one
 * IconContents entry with a fixed integer and a false flag.
 */
package app.ui;

import composable.StyleToken;

public abstract class ColorLambdas {
    public static final StyleToken background;
    public static final StyleToken primary;
    public static final StyleToken secondary;
    public static final StyleToken surface;
    public static final StyleToken tertiary;

    static {
        // ContentSlotLambda uses primary as the tab token for kind 19 and secondary as the button
        // content for kind 18.
        IconContents iconContents = IconContents.icon12;
        primary = new StyleToken(false, -648472144, iconContents);
        IconContents iconContents2 = IconContents.icon13;
        secondary = new StyleToken(false, 1665678287, iconContents2);
        IconContents iconContents3 = IconContents.icon14;
        tertiary = new StyleToken(false, 358777591, iconContents3);
        IconContents iconContents4 = IconContents.icon15;
        surface = new StyleToken(false, -152234568, iconContents4);
        IconContents iconContents5 = IconContents.icon16;
        background = new StyleToken(false, 306609545, iconContents5);
    }
}
