/*
 * Builds two shared S.a_2 values once, at class initialization, from SingletonContent's holder
 * contents, each under its own fixed key.
 */
package app.ui;

public abstract class ComposableHolders {
    static {
        lambda1 = new S.a_2(false, 794274862, SingletonContent.holdersContent1);
        lambda2 = new S.a_2(false, 675923149, SingletonContent.holdersContent2);
    }

    public static final S.a_2 lambda1;
    public static final S.a_2 lambda2;
}
