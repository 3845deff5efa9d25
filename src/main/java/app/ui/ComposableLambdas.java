/*
 * Creates eight shared S.a_2 values once, at class initialization. Each is made from false, a
 * fixed int key and a content object from SingletonContent or SingletonSlotContent, so every
 * reader of a field sees the same instance.
 */
package app.ui;

public abstract class ComposableLambdas {
    static {
        // The eight keys are all distinct, and lambda3 and lambda8 are the only ones fed from
        // SingletonSlotContent.
        lambda1 = new S.a_2(false, 238376244, SingletonContent.lambdasContent1);
        lambda2 = new S.a_2(false, -1291860624, SingletonContent.lambdasContent2);
        lambda3 = new S.a_2(false, 205446598, SingletonSlotContent.lambdasContent3);
        lambda4 = new S.a_2(false, 594104443, SingletonContent.lambdasContent4);
        lambda5 = new S.a_2(false, 1637892412, SingletonContent.lambdasContent5);
        lambda6 = new S.a_2(false, -2138932626, SingletonContent.lambdasContent6);
        lambda7 = new S.a_2(false, -570824947, SingletonContent.lambdasContent7);
        lambda8 = new S.a_2(false, 1295994218, SingletonSlotContent.lambdasContent8);
    }

    public static final S.a_2 lambda1;
    public static final S.a_2 lambda2;
    public static final S.a_2 lambda3;
    public static final S.a_2 lambda4;
    public static final S.a_2 lambda5;
    public static final S.a_2 lambda6;
    public static final S.a_2 lambda7;
    public static final S.a_2 lambda8;
}
