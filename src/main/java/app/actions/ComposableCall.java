/*
 * Captures a C0.q_2, an action and flags; on invoke it re-calls Header when kind is 0 and Footer
 * for any other kind, passing flags | 1 through q0.d_2.S as the changed value.
 */
package app.actions;

import app.compose.ComposeHelpers;
import h4.p_2;

/**
 * Composable restart lambda for composables taking a modifier and an action.
 */
public final class ComposableCall implements v4.e_2 {
   public final C0.q_2 state;
   public final v4.a_2 action;
   public final int flags;
   public final int kind;

   public ComposableCall(final C0.q_2 state, final v4.a_2 action, final int $i, final int $kind) {
      this.kind = $kind;
      this.state = state;
      this.action = action;
      this.flags = $i;
   }

   @Override
   public Object invoke(Object composer, Object p2) {
      ((Integer) p2).intValue();
      switch (kind) {
         case 0 -> {
            int changed = q0.d_2.S(flags | 1);
            ComposeHelpers.Header(state, action, (q0.o_2) composer, changed);
            return p_2.a;
         }
         default -> {
            int changed = q0.d_2.S(flags | 1);
            ComposeHelpers.Footer(state, action, (q0.o_2) composer, changed);
            return p_2.a;
         }
      }
   }
}
