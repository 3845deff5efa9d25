/*
 * Captures one int and flags; on invoke it re-calls Spacer with that int when kind is 0 and
 * UnreadBadge otherwise, after passing flags | 1 through q0.d_2.S.
 */
package app.actions;

import app.compose.ComposeHelpers;
import app.contacts.InboxComposables;
import h4.p_2;

/**
 * Composable restart lambda for composables taking a single int.
 */
public final class ComposableDelegate implements v4.e_2 {
   public final int index;
   public final int flags;
   public final int kind;

   public ComposableDelegate(final int index, final int $i, final int $kind) {
      this.kind = $kind;
      this.index = index;
      this.flags = $i;
   }

   @Override
   public Object invoke(Object composer, Object p2) {
      // Any nonzero kind, including negative values, selects UnreadBadge; only 0 reaches Spacer.
      if (kind != 0) {
         ((Integer) p2).intValue();
         int changed = q0.d_2.S(flags | 1);
         InboxComposables.UnreadBadge(index, (q0.o_2) composer, changed);
         return p_2.a;
      } else {
         ((Integer) p2).intValue();
         int $changed = q0.d_2.S(flags | 1);
         ComposeHelpers.Spacer(index, (q0.o_2) composer, $changed);
         return p_2.a;
      }
   }
}
