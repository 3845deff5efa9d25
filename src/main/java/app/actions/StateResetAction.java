/*
 * Holds two q0.V_2 state holders and a kind, and on invoke writes to both. Most kinds set the
 * first holder to false and the second to true, some through setter helpers rather than setValue.
 * Kind 0 sets the empty string and null, and kind 1 sets true then false. Any kind outside 0 to 13
 * falls through the switch to the counter update at the end.
 */
package app.actions;

import java.util.List;

import app.contacts.ChatScreensKt;
import app.contacts.InboxComposables;
import app.contacts.OpenStates;
import app.contacts.ToggleStates;
import app.contacts.VisibilityStates;
import h4.p_2;
import q0.V_2;

/**
 * Updates two state holders; the kind selects which values are written.
 */
public final class StateResetAction implements v4.a_2 {
   public final V_2 primaryState;
   public final V_2 secondaryState;
   public final int kind;

   public StateResetAction(final V_2 primaryState, final V_2 secondaryState, final int $kind) {
      this.kind = $kind;
      this.primaryState = primaryState;
      this.secondaryState = secondaryState;
   }

   @Override
   public Object invoke() {
      V_2 primary = primaryState;
      V_2 secondary = secondaryState;
      switch (kind) {
         case 0 -> {
            primary.setValue("");
            secondary.setValue(null);
            return p_2.a;
         }
         case 1 -> {
            primary.setValue(true);
            secondary.setValue(false);
            return p_2.a;
         }
         case 2 -> {
            primary.setValue(false);
            secondary.setValue(true);
            return p_2.a;
         }
         case 3, 4 -> {
            InboxComposables.setPrimaryVisible(primary, false);
            secondary.setValue(true);
            return p_2.a;
         }
         case 5 -> {
            InboxComposables.setPrimaryVisible(primary, false);
            InboxComposables.setSecondaryVisible(secondary, true);
            return p_2.a;
         }
         // Kinds 6, 8, 10 and 11 write the same values as kinds 2 and 12 directly; reading
         // ChatScreensKt.items has no effect on either holder.
         case 6, 8, 10, 11 -> {
            primary.setValue(false);
            List items = ChatScreensKt.items;
            secondary.setValue(true);
            return p_2.a;
         }
         case 7, 9 -> {
            VisibilityStates.setVisible(primary, false);
            ChatScreensKt.setVisible(secondary, true);
            return p_2.a;
         }
         case 12 -> {
            primary.setValue(false);
            secondary.setValue(true);
            return p_2.a;
         }
         case 13 -> {
            ToggleStates.setVisible(primary, false);
            OpenStates.setVisible(secondary, true);
            return p_2.a;
         }
      }

      // Clears the first state and increments the counter held by the second
      primary.setValue(null);
      // Requires the second holder to contain a Number; null throws NullPointerException and
      // another type throws ClassCastException. Example: 4 becomes 5, and Integer.MAX_VALUE wraps
      // to Integer.MIN_VALUE.
      secondary.setValue(((Number) secondary.getValue()).intValue() + 1);
      return p_2.a;
   }
}
