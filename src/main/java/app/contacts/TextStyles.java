/*
 * Builds two y0.a_2 constants once at class initialisation, each from false, a fixed integer and a
 * StyleLambdas constant.
 */
package app.contacts;

public abstract class TextStyles {
    public static final y0.a_2 styleTitle;
    public static final y0.a_2 styleBody;

    static {
        StyleLambdas titleLambda = StyleLambdas.TITLE;
        styleTitle = new y0.a_2(false, 941340610, titleLambda);
        StyleLambdas bodyLambda = StyleLambdas.BODY;
        styleBody = new y0.a_2(false, 1317701281, bodyLambda);
    }
}
