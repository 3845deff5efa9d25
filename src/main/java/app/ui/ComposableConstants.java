/*
 * Builds six shared S.a_2 values once, when the class is initialized. Each is made from false, a
 * fixed int key and a content object held by SingletonContent or SingletonSlotContent, so every
 * reader of a public field gets the same instance.
 */
package app.ui;

public abstract class ComposableConstants {
    static {
        lambda1 = new S.a_2(false, 1500078318, SingletonContent.constantsContent1);
        lambda2 = new S.a_2(false, 21405965, SingletonContent.constantsContent2);
        lambda3 = new S.a_2(false, -1433079011, SingletonContent.constantsContent3);
        lambda4 = new S.a_2(false, 1509558086, SingletonSlotContent.constantsContent4);
        lambda5 = new S.a_2(false, 714877693, SingletonSlotContent.constantsContent5);
        lambda6 = new S.a_2(false, 1174245911, SingletonContent.constantsContent6);
    }

    public static final S.a_2 lambda1;
    public static final S.a_2 lambda2;
    public static final S.a_2 lambda3;
    public static final S.a_2 lambda4;
    public static final S.a_2 lambda5;
    public static final S.a_2 lambda6;
}
