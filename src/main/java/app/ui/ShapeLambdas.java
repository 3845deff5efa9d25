/*
 * Holds three shared style tokens built once at class initialization, two from IconContents
 * entries and one from a TextContents entry.
 */
package app.ui;

import composable.StyleToken;

public abstract class ShapeLambdas {
    public static final StyleToken largeShape;
    public static final StyleToken mediumShape;
    public static final StyleToken smallShape;

    static {
        IconContents iconContents = IconContents.icon20;
        // smallShape labels kind 23's tab, and mediumShape is the button inside it.
        smallShape = new StyleToken(false, -390677750, iconContents);
        IconContents iconContents2 = IconContents.icon21;
        mediumShape = new StyleToken(false, 1421189225, iconContents2);
        TextContents textContents = TextContents.text6;
        largeShape = new StyleToken(false, 82408963, textContents);
    }
}
