/*
 * Holds eleven shared style tokens built once at class initialization, each pairing a content
 * entry with a fixed integer and a false flag. All fields are assigned in the static block, so
 * their declaration order has no effect on their values.
 */
package app.ui;

import composable.StyleToken;

public abstract class ThemedLambdas {
    public static final StyleToken lambda1;
    public static final StyleToken lambda10;
    public static final StyleToken lambda11;
    public static final StyleToken lambda2;
    public static final StyleToken lambda3;
    public static final StyleToken lambda4;
    public static final StyleToken lambda5;
    public static final StyleToken lambda6;
    public static final StyleToken lambda7;
    public static final StyleToken lambda8;
    public static final StyleToken lambda9;

    static {
        // lambda1 to lambda6 wrap IconContents icon4 to icon9, in that order.
        IconContents iconContents = IconContents.icon4;
        // ContentSlotLambda uses lambda1 as the tab token for kind 17 and lambda2 as the button
        // content of the kind-16 lambda nested inside it.
        lambda1 = new StyleToken(false, -1295886142, iconContents);
        IconContents iconContents2 = IconContents.icon5;
        lambda2 = new StyleToken(false, 567118241, iconContents2);
        IconContents iconContents3 = IconContents.icon6;
        lambda3 = new StyleToken(false, -1537494813, iconContents3);
        IconContents iconContents4 = IconContents.icon7;
        lambda4 = new StyleToken(false, -2104406846, iconContents4);
        IconContents iconContents5 = IconContents.icon8;
        lambda5 = new StyleToken(false, -297790466, iconContents5);
        IconContents iconContents6 = IconContents.icon9;
        lambda6 = new StyleToken(false, 617292043, iconContents6);
        // lambda7 to lambda9 wrap TextContents entries instead of icons.
        TextContents textContents = TextContents.text2;
        lambda7 = new StyleToken(false, -767896506, textContents);
        TextContents textContents2 = TextContents.text3;
        lambda8 = new StyleToken(false, 2108223820, textContents2);
        TextContents textContents3 = TextContents.text4;
        lambda9 = new StyleToken(false, 703032142, textContents3);
        // lambda10 and lambda11 go back to IconContents, using icon10 and icon11.
        IconContents iconContents7 = IconContents.icon10;
        lambda10 = new StyleToken(false, -30045997, iconContents7);
        IconContents iconContents8 = IconContents.icon11;
        lambda11 = new StyleToken(false, -732641836, iconContents8);
    }
}
