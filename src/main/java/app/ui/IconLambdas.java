/*
 * Holds four shared style tokens, built once at class initialization: three from IconContents
 * entries and one from a TextContents entry, each with a fixed integer and a false flag.
 */
package app.ui;

import composable.StyleToken;

public abstract class IconLambdas {
    public static final StyleToken firstContent;
    public static final StyleToken secondContent;
    public static final StyleToken thirdContent;
    public static final StyleToken fourthContent;

    static {
        // firstContent is the button content for ContentSlotLambda kind 15.
        IconContents iconContents = IconContents.icon1;
        firstContent = new StyleToken(false, 342681103, iconContents);
        IconContents iconContents2 = IconContents.icon2;
        secondContent = new StyleToken(false, -870217970, iconContents2);
        IconContents iconContents3 = IconContents.icon3;
        thirdContent = new StyleToken(false, -1862798409, iconContents3);
        TextContents textContents = TextContents.text1;
        fourthContent = new StyleToken(false, 1906896906, textContents);
    }
}
