/*
 * Holds the seven texts, the select callback, the click action and the flags captured for the
 * banner composable. On invoke it re-calls ComposeHelpers.Banner with these values in the same
 * order, followed by the composer. The flags are ORed with 1 and passed through q0.d_2.S to form
 * the changed argument, so every re-call carries flags with the lowest bit set.
 */
package app.actions;

import app.compose.ComposeHelpers;
import h4.p_2;

/**
 * Composable restart lambda for the seven-text banner composable.
 */
public final class ComposableInvoker implements v4.e_2 {
   public final String text1;
   public final String text2;
   public final String text3;
   public final String text4;
   public final String text5;
   public final String text6;
   public final String text7;
   public final v4.c_2 onSelect;
   public final v4.a_2 onClick;
   public final int flags;

   public ComposableInvoker(final String text1,
                            final String text2,
                            final String text3,
                            final String text4,
                            final String text5,
                            final String text6,
                            final String text7,
                            final v4.c_2 onSelect,
                            final v4.a_2 onClick,
                            final int $i) {
      this.text1 = text1;
      this.text2 = text2;
      this.text3 = text3;
      this.text4 = text4;
      this.text5 = text5;
      this.text6 = text6;
      this.text7 = text7;
      this.onSelect = onSelect;
      this.onClick = onClick;
      this.flags = $i;
   }

   @Override
   public Object invoke(Object composer, Object p2) {
      ((Integer) p2).intValue();
      int changed = q0.d_2.S(flags | 1);
      q0.o_2 currentComposer = (q0.o_2) composer;
      ComposeHelpers.Banner(text1, text2, text3, text4, text5, text6, text7, onSelect, onClick, currentComposer, changed);
      return p_2.a;
   }
}
