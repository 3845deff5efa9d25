/*
 * Stores three captured objects, a flags value and a kind, and on invoke re-calls one of ten
 * composable functions with the composer, casting the three objects to that function's parameter
 * types. The kind alone picks the target: 0 to 8 each name one, and any other value falls to the
 * relay list. The five constructors spread their arguments over first, second and third in
 * different orders. A kind must therefore be paired with a constructor whose placement matches the
 * casts in its branch, or invoke throws ClassCastException.
 */
package app.actions;

import app.bns.BnsEntry;
import app.call.CallState2;
import app.compose.ComposeHelpers;
import app.contacts.CallScreenKt;
import app.contacts.ChatScreensKt;
import app.contacts.ContactComponentsKt;
import app.contacts.ContactPickerComposables;
import app.contacts.IdentityFormScreens;
import app.contacts.IdentityFormType;
import app.hermes.messaging.Message;
import hermes.core.RelayListResolver;
import app.sources.ContactSource;
import h4.p_2;

/**
 * Composable restart lambda with three captured values; the kind selects the composable to re-invoke.
 */
public final class ComposableBridge implements v4.e_2 {
   public final Object first;
   public final Object second;
   public final Object third;
   /**
    * Raw change flags from the caller; each branch passes flags | 1 through q0.d_2.S and hands the
    * result on as the changed argument.
    */
   public final int flags;
   /**
    * Selects the branch of invoke; set either by the constructor or by the caller, depending on
    * which constructor is used.
    */
   public final int kind;

   /**
    * Fixes kind to 4 and places the CallState2, callback and value in first, second and third,
    * exactly as branch 4 casts them.
    */
   public ComposableBridge(final CallState2 codeBlock, final v4.c_2 callback, final v4.a_2 value, final int $i) {
      this.kind = 4;
      this.first = codeBlock;
      this.second = callback;
      this.third = value;
      this.flags = $i;
   }

   /**
    * Rotates its arguments: first goes to second, second goes to third, and the h4.c_2 goes to
    * first; the caller supplies the kind.
    */
   public ComposableBridge(final Object first, final Object second, final h4.c_2 third, final int $i, final int $kind) {
      this.kind = $kind;
      this.second = first;
      this.third = second;
      this.first = third;
      this.flags = $i;
   }

   /**
    * Stores the String in first and the Object in third; branches 7 and 8 read first as a String
    * and cast third to String or BnsEntry, matching this layout.
    */
   public ComposableBridge(final Object third, final String first, final v4.c_2 second, final int $i, final int $kind) {
      this.kind = $kind;
      this.third = third;
      this.first = first;
      this.second = second;
      this.flags = $i;
   }

   /**
    * Keeps first and second in name order and puts the v4.a_2 in third, the layout that branches 3
    * and 6 cast.
    */
   public ComposableBridge(final Object first, final v4.a_2 third, final v4.c_2 second, final int $i, final int $kind) {
      this.kind = $kind;
      this.first = first;
      this.third = third;
      this.second = second;
      this.flags = $i;
   }

   /**
    * Fixes kind to 1 and swaps the first two arguments, putting the String in second and the
    * C0.q_2 in first as branch 1 expects.
    */
   public ComposableBridge(final String first, final C0.q_2 second, final v4.a_2 value, final int $i) {
      this.kind = 1;
      this.second = first;
      this.first = second;
      this.third = value;
      this.flags = $i;
   }

   @Override
   public Object invoke(Object composer, Object p2) {
      switch (kind) {
         case 0 -> {
            ((Integer) p2).intValue();
            int changed = q0.d_2.S(flags | 1);
            ComposeHelpers.Dropdown((v4.c_2) second, (v4.a_2) third, (v4.a_2) first, (q0.o_2) composer, changed);
            return p_2.a;
         }
         case 1 -> {
            ((Integer) p2).intValue();
            int changed = q0.d_2.S(flags | 1);
            ComposeHelpers.Toggle((String) second, (C0.q_2) first, (v4.a_2) third, (q0.o_2) composer, changed);
            return p_2.a;
         }
         case 2 -> {
            ((Integer) p2).intValue();
            int changed = q0.d_2.S(flags | 1);
            IdentityFormScreens.IdentityForm((IdentityFormType) second, (v4.a_2) third, (v4.a_2) first, (q0.o_2) composer, changed);
            return p_2.a;
         }
         case 3 -> {
            ((Integer) p2).intValue();
            int changed = q0.d_2.S(flags | 1);
            CallScreenKt.showContactPicker((ContactSource) first, (v4.a_2) third, (v4.c_2) second, (q0.o_2) composer, changed);
            return p_2.a;
         }
         case 4 -> {
            ((Integer) p2).intValue();
            int changed = q0.d_2.S(flags | 1);
            CallScreenKt.showCallControls((CallState2) first, (v4.c_2) second, (v4.a_2) third, (q0.o_2) composer, changed);
            return p_2.a;
         }
         case 5 -> {
            ((Integer) p2).intValue();
            int changed = q0.d_2.S(flags | 1);
            CallScreenKt.showConfirmDialog((String) second, (v4.a_2) third, (v4.a_2) first, (q0.o_2) composer, changed);
            return p_2.a;
         }
         case 6 -> {
            ((Integer) p2).intValue();
            int changed = q0.d_2.S(flags | 1);
            ChatScreensKt.CallRow((Message) first, (v4.a_2) third, (v4.c_2) second, (q0.o_2) composer, changed);
            return p_2.a;
         }
         case 7 -> {
            ((Integer) p2).intValue();
            int changed = q0.d_2.S(flags | 1);
            ContactComponentsKt.LabeledTextField((String) third, (String) first, (v4.c_2) second, (q0.o_2) composer, changed);
            return p_2.a;
         }
         case 8 -> {
            ((Integer) p2).intValue();
            int changed = q0.d_2.S(flags | 1);
            ContactPickerComposables.ActionButton((BnsEntry) third, (String) first, (v4.c_2) second, (q0.o_2) composer, changed);
            return p_2.a;
         }
         // Reached for every kind outside 0 to 8, including negatives, so any such kind relies on
         // second and third holding Strings and first holding a y0.a_2.
         default -> {
            ((Integer) p2).intValue();
            int changed = q0.d_2.S(flags | 1);
            RelayListResolver.showRelayList((String) second, (String) third, (y0.a_2) first, (q0.o_2) composer, changed);
            return p_2.a;
         }
      }
   }
}
