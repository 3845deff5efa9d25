/*
 * Builds ten y0.a_2 constants once at class initialisation, each from false, a fixed integer and
 * one constant of StyleLambdas or LabelLambdas. Because the fields are static and final, every
 * reader shares the same ten instances.
 */
package app.contacts;

public abstract class ToggleStyles {
    public static final y0.a_2 styleOn;
    public static final y0.a_2 styleOff;
    public static final y0.a_2 styleLarge;
    public static final y0.a_2 styleSmall;
    public static final y0.a_2 styleCompact;
    public static final y0.a_2 styleWide;
    public static final y0.a_2 styleTall;
    public static final y0.a_2 styleRound;
    public static final y0.a_2 styleSquare;
    public static final y0.a_2 styleBold;

    static {
        // On, off, round and square come from StyleLambdas, while large, small, compact, wide,
        // tall and bold come from LabelLambdas, so changing one of those constants affects only
        // the matching field here.
        StyleLambdas onLambda = StyleLambdas.ON;
        styleOn = new y0.a_2(false, 724420738, onLambda);
        StyleLambdas offLambda = StyleLambdas.OFF;
        styleOff = new y0.a_2(false, 1100781409, offLambda);
        LabelLambdas largeLambda = LabelLambdas.LARGE;
        styleLarge = new y0.a_2(false, -1575581362, largeLambda);
        LabelLambdas smallLambda = LabelLambdas.SMALL;
        styleSmall = new y0.a_2(false, -707003195, smallLambda);
        LabelLambdas compactLambda = LabelLambdas.COMPACT;
        styleCompact = new y0.a_2(false, 846084166, compactLambda);
        LabelLambdas wideLambda = LabelLambdas.WIDE;
        styleWide = new y0.a_2(false, -1176849140, wideLambda);
        LabelLambdas tallLambda = LabelLambdas.TALL;
        styleTall = new y0.a_2(false, -1107201266, tallLambda);
        StyleLambdas roundLambda = StyleLambdas.ROUND;
        styleRound = new y0.a_2(false, -193119597, roundLambda);
        StyleLambdas squareLambda = StyleLambdas.SQUARE;
        styleSquare = new y0.a_2(false, -158295660, squareLambda);
        LabelLambdas boldLambda = LabelLambdas.BOLD;
        styleBold = new y0.a_2(false, 1913813263, boldLambda);
    }
}
