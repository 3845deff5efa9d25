package app.contacts;

/**
 * Captures the arguments of one ShareLinkKt.StatusCard call and repeats it with the composer given
 * to invoke, setting the lowest bit of the stored flags first.
 */
public final class LabeledItemLambda implements v4.e_2 {
    public final String string;
    public final v4.a_2 block;
    public final boolean flag;
    public final C0.q_2 modifier;
    public final P0.f_2 style;
    public final int token;

    public LabeledItemLambda(String string, P0.f_2 imageVector, boolean flag, C0.q_2 modifier, v4.a_2 clickAction, int changedFlags) {
        this.string = string;
        // The image argument goes into style and the click action into block, and invoke passes
        // them back in the order StatusCard takes them.
        this.style = imageVector;
        this.flag = flag;
        this.modifier = modifier;
        this.block = clickAction;
        this.token = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // getClass on the cast Integer fails for null or for a non-Integer argument, and nothing
        // else is read from it.
        q0.o_2 composer = (q0.o_2) composerObject;
        ((Integer) changedObject).getClass();
        ShareLinkKt.StatusCard(this.string, this.style, this.flag, this.modifier, this.block, composer, q0.d_2.S(this.token | 1));
        return h4.p_2.a;
    }
}
