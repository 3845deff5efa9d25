/*
 * Holds a label, key, block and flags so that invoke can later pass them, with the q0.o_2 given as
 * its first argument, to ChatScreensKt.MessageStatus.
 */
package app.contacts;

public final class ParameterizedLambda implements v4.e_2 {
    public final String label;
    public final long key;
    public final v4.a_2 block;
    public final int flags;

    public ParameterizedLambda(String label, long key, v4.a_2 block, int flags) {
        this.label = label;
        this.key = key;
        this.block = block;
        this.flags = flags;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        q0.o_2 composer = (q0.o_2) p1;
        ((Integer) p2).getClass();
        // flags | 1 forces the lowest bit on before the value goes to q0.d_2.S: flags 4 is passed
        // as 5, and flags 5 stays 5.
        ChatScreensKt.MessageStatus(this.label, this.key, this.block, composer, q0.d_2.S(this.flags | 1));
        return h4.p_2.a;
    }
}
