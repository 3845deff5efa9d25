/*
 * Stores the arguments for one ChatScreensKt.MediaMessage call (tag, label, checked, summary,
 * selected, onClick and flags). invoke replays them each time it runs with a q0.o_2 as its first
 * argument.
 */
package app.contacts;

public final class PreferenceRowLambda implements v4.e_2 {
    public final String tag;
    public final String label;
    public final boolean checked;
    public final String summary;
    public final boolean selected;
    public final v4.a_2 onClick;
    public final int flags;

    public PreferenceRowLambda(String tag, String label, boolean checked, String summary, boolean selected, v4.a_2 onClick, int flags) {
        this.tag = tag;
        this.label = label;
        this.checked = checked;
        this.summary = summary;
        this.selected = selected;
        this.onClick = onClick;
        this.flags = flags;
    }


    @Override
    public final Object invoke(Object p1, Object p2) {
        q0.o_2 composer = (q0.o_2) p1;
        ((Integer) p2).intValue();
        // The second argument is only unboxed as an Integer and is otherwise ignored. flags has
        // its lowest bit set before q0.d_2.S, so a stored 0 is passed as 1.
        ChatScreensKt.MediaMessage(this.tag, this.label, this.checked, this.summary, this.selected, this.onClick, composer, q0.d_2.S(this.flags | 1));
        return h4.p_2.a;
    }
}
