/*
 * Forwards three callbacks and the stored flags to one of two screens. Mode 0 renders
 * PromptScreen.Prompt and any other mode renders MenuScreen.Menu, each receiving the first
 * argument cast to q0.o_2 and the flags passed through q0.d_2.S with their lowest bit set.
 */
package app.contacts;

import menus.MenuScreen;
import prompts.PromptScreen;

public final class BranchingComposable implements v4.e_2 {
    public final int mode;

    public final v4.a_2 primary;

    public final v4.a_2 secondary;

    public final v4.a_2 tertiary;

    public final int flags;

    public BranchingComposable(v4.a_2 primary, v4.a_2 secondary, v4.a_2 tertiary, int flags, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        q0.o_2 composer = (q0.o_2) p1;
        Integer changed = (Integer) p2;
        switch (this.mode) {
            case 0: {
                // The second argument is only dereferenced, so a null throws NullPointerException
                // here, and its value is never used.
                changed.getClass();
                int updatedFlags = q0.d_2.S(this.flags | 1);
                PromptScreen.Prompt(this.primary, this.secondary, this.tertiary, composer, updatedFlags);
                return h4.p_2.a;
            }
            default: {
                changed.intValue();
                int updatedFlags = q0.d_2.S(this.flags | 1);
                MenuScreen.Menu(this.primary, this.secondary, this.tertiary, composer, updatedFlags);
                return h4.p_2.a;
            }
        }
    }
}
