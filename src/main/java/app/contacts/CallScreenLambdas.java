/*
 * Holds seven static y0.a_2 instances, created at class initialization, each pairing false and a
 * fixed integer key with a body. Keypad, hold and video take their bodies from
 * ScopedComposableBodies, and the other four from ComposableBodies.
 */
package app.contacts;

public abstract class CallScreenLambdas {
    public static final y0.a_2 endCallLambda = new y0.a_2(false, -746217546, ComposableBodies.endCall);

    public static final y0.a_2 speakerLambda = new y0.a_2(false, 934251349, ComposableBodies.speaker);

    public static final y0.a_2 muteLambda = new y0.a_2(false, 1713174002, ComposableBodies.mute);

    public static final y0.a_2 keypadLambda = new y0.a_2(false, 942902965, ScopedComposableBodies.keypad);

    public static final y0.a_2 holdLambda = new y0.a_2(false, -143526584, ScopedComposableBodies.hold);

    public static final y0.a_2 addCallLambda = new y0.a_2(false, 995163187, ComposableBodies.addCall);

    public static final y0.a_2 videoLambda = new y0.a_2(false, 109529097, ScopedComposableBodies.video);
}
