/*
 * Holds four shared style tokens built once at class initialization, three from IconContents
 * entries and one from a TextContents entry.
 */
package app.ui;

import composable.StyleToken;

public abstract class TextStyleLambdas {
    public static final StyleToken bodyContent;
    public static final StyleToken captionContent;
    public static final StyleToken labelContent;
    public static final StyleToken titleContent;

    static {
        IconContents iconContents = IconContents.icon17;
        // bodyContent labels kind 21's tab in ContentSlotLambda, and titleContent is the button
        // inside it.
        bodyContent = new StyleToken(false, 522363722, iconContents);
        IconContents iconContents2 = IconContents.icon18;
        titleContent = new StyleToken(false, -1544482775, iconContents2);
        IconContents iconContents3 = IconContents.icon19;
        labelContent = new StyleToken(false, -1474456007, iconContents3);
        TextContents textContents = TextContents.text5;
        captionContent = new StyleToken(false, -314366046, textContents);
    }
}
