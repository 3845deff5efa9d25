/*
 * Builds four y0.a_2 constants once, during static initialisation, each from false, a fixed
 * integer and one ButtonLambdas constant. Because the fields are static and final, every reader
 * gets the same four instances.
 */
package app.contacts;

public abstract class ButtonStyles {
    public static final y0.a_2 styleDefault;
    public static final y0.a_2 styleSecondary;
    public static final y0.a_2 styleDanger;
    public static final y0.a_2 styleGhost;

    static {
        ButtonLambdas defaultLambda = ButtonLambdas.DEFAULT;
        styleDefault = new y0.a_2(false, 1300844020, defaultLambda);
        ButtonLambdas secondaryLambda = ButtonLambdas.SECONDARY;
        styleSecondary = new y0.a_2(false, -1620131790, secondaryLambda);
        ButtonLambdas dangerLambda = ButtonLambdas.DANGER;
        styleDanger = new y0.a_2(false, -966329721, dangerLambda);
        ButtonLambdas ghostLambda = ButtonLambdas.GHOST;
        styleGhost = new y0.a_2(false, 1527559472, ghostLambda);
    }
}
