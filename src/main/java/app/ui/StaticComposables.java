/*
 * Builds three shared S.a_2 values once, at class initialization, each under its own fixed key.
 * first and second come from SingletonContent, and third comes from SingletonSlotContent.
 */
package app.ui;

public abstract class StaticComposables {
    static {
        first = new S.a_2(false, 1304895465, SingletonContent.staticContentFirst);
        second = new S.a_2(false, -1307885167, SingletonContent.staticContentSecond);
        third = new S.a_2(false, -1284153500, SingletonSlotContent.staticContentThird);
    }

    public static final S.a_2 first;
    public static final S.a_2 second;
    public static final S.a_2 third;
}
