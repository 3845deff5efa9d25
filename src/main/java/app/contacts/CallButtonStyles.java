/*
 * Holds six y0.a_2 constants built once at class initialisation, each from false, a fixed integer
 * and a constant taken from ButtonLambdas, StyleLambdas or LabelLambdas.
 */
package app.contacts;

public abstract class CallButtonStyles {
    public static final y0.a_2 styleMuted;
    public static final y0.a_2 styleAccent;
    public static final y0.a_2 styleWarning;
    public static final y0.a_2 styleInfo;
    public static final y0.a_2 styleSuccess;
    public static final y0.a_2 styleIcon;

    static {
        // The sources are mixed: muted, warning and success use ButtonLambdas, accent and info use
        // StyleLambdas, and icon uses LabelLambdas, so editing one of those classes touches only
        // the matching fields here.
        ButtonLambdas mutedLambda = ButtonLambdas.MUTED;
        styleMuted = new y0.a_2(false, 552894316, mutedLambda);
        StyleLambdas accentLambda = StyleLambdas.ACCENT;
        styleAccent = new y0.a_2(false, 1188364812, accentLambda);
        ButtonLambdas warningLambda = ButtonLambdas.WARNING;
        styleWarning = new y0.a_2(false, -1713836172, warningLambda);
        StyleLambdas infoLambda = StyleLambdas.INFO;
        styleInfo = new y0.a_2(false, -688949335, infoLambda);
        ButtonLambdas successLambda = ButtonLambdas.SUCCESS;
        styleSuccess = new y0.a_2(false, 1329262976, successLambda);
        LabelLambdas iconLambda = LabelLambdas.ICON;
        styleIcon = new y0.a_2(false, -1706133989, iconLambda);
    }
}
