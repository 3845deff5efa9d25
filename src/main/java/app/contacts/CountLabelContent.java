/*
 * Renders one of six small pieces of a list screen, chosen by variant, all driven by the shared
 * items list. Variants 0, 1, 3 and 4 show a text line in the theme's ink color, built by c_2.N
 * from a fixed numeric id and an argument array holding only items.size(). Variant 2 and every
 * other value build an icon control through L0_2.d, wiring in a remembered ListClickAction over
 * the same items. Each branch first tries the composer skip, where a change mask whose low two
 * bits equal 2 plus composer.B() leads to composer.O() instead.
 */
package app.contacts;

import A0.x_2;
import app.theme.HermesTheme;
import h4.Unit;
import app.ui.style.H2_2;
import app.ui.style.L0_2;
import q0.l_2;
import q0.o_2;
import v4.Function0;
import v4.Function2;
import y.c_2;

public final class CountLabelContent implements Function2 {
   public final x_2 items;
   public final int variant;

   public CountLabelContent(final x_2 items, final int variant) {
      this.variant = variant;
      this.items = items;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.variant) {
         case 0: {
            o_2 composer = (o_2)composerArg;
            // Skips when nothing changed and the composer may skip
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.B()) {
               composer.O();
            } else {
               // The count is read at draw time, so an empty list passes 0 and a list of 12 passes
               // 12 into the text.
               H2_2.b(c_2.N(2131624140, new Object[]{this.items.size()}, composer), null, HermesTheme.getInk(composer), 0L, null, null,
                     null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
            }

            return Unit.INSTANCE;
         }
         // Identical to case 0 except for the id handed to c_2.N.
         case 1: {
            o_2 composer = (o_2)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.B()) {
               composer.O();
            } else {
               H2_2.b(c_2.N(2131624152, new Object[]{this.items.size()}, composer), null, HermesTheme.getInk(composer), 0L, null, null,
                     null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
            }

            return Unit.INSTANCE;
         }
         case 2: {
            o_2 composer = (o_2)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.B()) {
               composer.O();
            } else {
               // Remembers the click action across recompositions
               composer.U(-1008577002);
               // U opens a group under a fixed key and K reads its stored slot; if that slot still
               // holds the l_2.a marker, a new action is made and saved with e0, so later passes
               // reuse the same instance.
               Object remembered = composer.K();
               if (remembered == l_2.a) {
                  // The second argument 1 selects the action's behavior for this control; the
                  // default branch passes 3 instead.
                  remembered = new ListClickAction(this.items, 1);
                  composer.e0(remembered);
               }

               Function0 customClick = (Function0)remembered;
               // Closes the group opened by U above; the U and p calls must stay paired or the
               // following slots would be read out of step.
               composer.p(false);
               L0_2.d(customClick, null, false, null, null, PrimaryIconContent.INSTANCE, composer, 196614, 30);
            }

            return Unit.INSTANCE;
         }
         case 3: {
            o_2 composer = (o_2)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.B()) {
               composer.O();
            } else {
               H2_2.b(c_2.N(2131624137, new Object[]{this.items.size()}, composer), null, HermesTheme.getInk(composer), 0L, null, null,
                     null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
            }

            return Unit.INSTANCE;
         }
         case 4: {
            o_2 composer = (o_2)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.B()) {
               composer.O();
            } else {
               H2_2.b(c_2.N(2131624429, new Object[]{this.items.size()}, composer), null, HermesTheme.getInk(composer), 0L, null, null,
                     null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
            }

            return Unit.INSTANCE;
         }
         // Catches variant 5 and any other value; it mirrors case 2 but uses its own group key,
         // action argument 3 and SecondaryIconContent.
         default: {
            o_2 composer = (o_2)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.B()) {
               composer.O();
            } else {
               composer.U(-1159604428);
               Object remembered = composer.K();
               if (remembered == l_2.a) {
                  remembered = new ListClickAction(this.items, 3);
                  composer.e0(remembered);
               }

               Function0 customClick = (Function0)remembered;
               composer.p(false);
               L0_2.d(customClick, null, false, null, null, SecondaryIconContent.INSTANCE, composer, 196614, 30);
            }

            return Unit.INSTANCE;
         }
      }
   }
}
