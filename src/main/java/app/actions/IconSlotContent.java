/*
 * Holds a column count, maximum count, gap, modifier and change mask, and on invoke passes them,
 * with the supplied composer and q0.d_2.S of the mask ORed with 1, to N4.d_2.f.
 */
package app.actions;

public final class IconSlotContent implements v4.e_2 {
    public final int $columns;
    public final int $maxCount;
    public final float $gap;
    public final C0.q_2 $modifier;
    public final int $$changed;

    public IconSlotContent(int i, int i2, float f, C0.q_2 modifier, int i3) {
        this.$columns = i;
        this.$maxCount = i2;
        this.$gap = f;
        this.$modifier = modifier;
        this.$$changed = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument's value is never used; casting it and calling getClass() makes a
        // null or non-Integer fail here with an exception.
        q0.o_2 composer = (q0.o_2) obj;
        ((Integer) obj2).getClass();
        int changedFlags = q0.d_2.S(this.$$changed | 1);
        int i = this.$columns;
        int i2 = this.$maxCount;
        float f = this.$gap;
        C0.q_2 modifier = this.$modifier;
        N4.d_2.f(i, i2, f, modifier, composer, changedFlags);
        return h4.p_2.a;
    }
}
