/*
 * Holds the arguments of one ChatScreensKt.QuoteBlock call and replays that call each time invoke
 * runs with a composer. The constructor stores a string, three flags, a long and an int, and
 * invoke forwards them unchanged together with the composer.
 */
package app.contacts;

public final class ChatRowLambda implements v4.e_2 {
    public final int variant;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final long longValue;
    public final int token;
    public final String value;

    public ChatRowLambda(String value, boolean firstFlag, boolean secondFlag, long longValue, boolean thirdFlag, int changedFlags, int variant) {
        this.variant = variant;
        this.value = value;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.longValue = longValue;
        this.thirdFlag = thirdFlag;
        // The caller's changedFlags is stored here, and invoke sets its lowest bit before passing
        // it through q0.d_2.S, so a stored 4 is sent as 5.
        this.token = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Case 0 and the default branch make the same call, so the variant value does not change
        // what is drawn.
        switch (this.variant) {
            case 0: {
                // The Integer cast throws ClassCastException if the second argument is not an
                // Integer, and its value is otherwise discarded.
                q0.o_2 composer = (q0.o_2) composerObject;
                ((Integer) changedObject).intValue();
                ChatScreensKt.QuoteBlock(this.value, this.firstFlag, this.secondFlag, this.longValue, this.thirdFlag, composer, q0.d_2.S(this.token | 1));
                return h4.p_2.a;
            }
            default: {
                q0.o_2 composer = (q0.o_2) composerObject;
                ((Integer) changedObject).intValue();
                ChatScreensKt.QuoteBlock(this.value, this.firstFlag, this.secondFlag, this.longValue, this.thirdFlag, composer, q0.d_2.S(this.token | 1));
                return h4.p_2.a;
            }
        }
    }
}
