/*
 * Draws one control from the content flag and the enabled callback, colored with the theme's sky
 * and mut colors through L0_2.h and then drawn by X1_2.a. When the low two bits of the change mask
 * are 2 and composer.B() allows skipping, it calls composer.O() and draws nothing new.
 */
package app.contacts;

import app.theme.HermesTheme;
import h4.Unit;
import app.ui.style.L0_2;
import app.ui.style.W1_2;
import app.ui.style.X1_2;
import q0.o_2;
import v4.Function0;
import v4.Function2;

public final class ContentLambda implements Function2 {
   public final boolean content;
   public final Function0 enabled;
   public final int variant;

   public ContentLambda(boolean content, Function0 enabled, int variant) {
      this.variant = variant;
      this.content = content;
      this.enabled = enabled;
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
               W1_2 colors = L0_2.h(HermesTheme.getSky(composer), HermesTheme.getMut(composer), composer);
               X1_2.a(this.content, this.enabled, null, false, colors, null, composer, 0);
            }

            return Unit.INSTANCE;
         }
         // Every variant other than 0 lands here, and this branch does exactly what case 0 does,
         // so the variant value does not change the output.
         default: {
            o_2 composer = (o_2)composerArg;
            // Same skip test as case 0: a mask of 6 gives 6 & 3 = 2, so a skip is possible; a mask
            // of 7 gives 3 and forces drawing.
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.B()) {
               composer.O();
            } else {
               W1_2 colors = L0_2.h(HermesTheme.getSky(composer), HermesTheme.getMut(composer), composer);
               X1_2.a(this.content, this.enabled, null, false, colors, null, composer, 0);
            }

            return Unit.INSTANCE;
         }
      }
   }
}
