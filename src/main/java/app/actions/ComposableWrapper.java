/*
 * Captures a text, a label, a callback, flags and a mode, and on invoke re-calls one of three
 * composables with those three values in the same order. Mode 0 selects B.e_2.c, mode 1 selects
 * ContactActions.ActionRow, and any other mode selects ToastUtils.ToastButton. Each branch first
 * checks that p2 is an Integer, then passes flags | 1 through q0.d_2.S as the changed argument.
 */
package app.actions;

import app.contacts.ContactActions;
import app.contacts.ToastUtils;
import h4.p_2;

/**
 * Composable restart lambda; the mode selects which (text, label, callback) composable is re-invoked.
 */
public final class ComposableWrapper implements v4.e_2 {
   public final String text;
   public final String label;
   public final v4.a_2 callback;
   public final int flags;
   public final int mode;

   public ComposableWrapper(final String text,
                            final String label,
                            final v4.a_2 callback,
                            final int $i,
                            final int $mode) {
      this.mode = $mode;
      this.text = text;
      this.label = label;
      this.callback = callback;
      this.flags = $i;
   }

   @Override
   public Object invoke(Object composer, Object p2) {
      switch (mode) {
         case 0 -> {
            ((Integer) p2).intValue();
            int $changed = q0.d_2.S(flags | 1);
            B.e_2.c(text, label, callback, (q0.o_2) composer, $changed);
            return p_2.a;
         }
         case 1 -> {
            ((Integer) p2).intValue();
            int $changed = q0.d_2.S(flags | 1);
            ContactActions.ActionRow(text, label, callback, (q0.o_2) composer, $changed);
            return p_2.a;
         }
         // Covers every mode other than 0 and 1, including negatives, so modes 2 and above all
         // reach the toast button.
         default -> {
            ((Integer) p2).intValue();
            int $changed = q0.d_2.S(flags | 1);
            ToastUtils.ToastButton(text, label, callback, (q0.o_2) composer, $changed);
            return p_2.a;
         }
      }
   }
}
