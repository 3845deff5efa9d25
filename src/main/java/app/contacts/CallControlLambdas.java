/*
 * Holds four static y0.a_2 instances, created once at class initialization, each built from false,
 * a fixed integer key and a ComposableBodies or ScopedComposableBodies body.
 */
package app.contacts;

public abstract class CallControlLambdas {
    public static final y0.a_2 headerLambda = new y0.a_2(false, 1841514358, ComposableBodies.header);

    public static final y0.a_2 subtitleLambda = new y0.a_2(false, -139302507, ComposableBodies.subtitle);

    public static final y0.a_2 menuLambda = new y0.a_2(false, 816878125, ScopedComposableBodies.menu);

    public static final y0.a_2 footerLambda = new y0.a_2(false, -139572719, ComposableBodies.footer);
}
