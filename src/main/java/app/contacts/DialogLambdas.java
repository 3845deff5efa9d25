/*
 * Holds three static y0.a_2 instances, each built once from false, a fixed integer key and a
 * ComposableBodies body.
 */
package app.contacts;

public abstract class DialogLambdas {
    public static final y0.a_2 confirmLambda = new y0.a_2(false, 465929752, ComposableBodies.confirm);

    public static final y0.a_2 cancelLambda = new y0.a_2(false, -84937876, ComposableBodies.cancel);

    public static final y0.a_2 messageLambda = new y0.a_2(false, 741697519, ComposableBodies.message);
}
