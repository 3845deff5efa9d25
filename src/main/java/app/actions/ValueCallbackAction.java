/*
 * Holds a callback and a kind; on invoke it passes the value that kind selects to the callback and
 * returns p_2.a. Kind 0 sends the character '0', kinds 1 to 4 send a Destination, kind 5 sends
 * true, kinds 6 and 7 send false, and kind 8 and every other kind send null.
 */
package app.actions;

import app.navigation.Destination;
import h4.p_2;

/**
 * Passes a fixed value, chosen by kind, to a callback.
 */
public final class ValueCallbackAction implements v4.a_2 {
   public final v4.c_2 callback;
   public final int kind;

   public ValueCallbackAction(final int $kind, final v4.c_2 callback) {
      this.kind = $kind;
      this.callback = callback;
   }

   @Override
   public Object invoke() {
      // Uses classic case blocks, but each block returns, so no kind falls through and the
      // callback runs exactly once.
      switch (kind) {
         case 0: {
            Character param2 = '0';
            callback.invoke(param2);
            return p_2.a;
         }
         case 1: {
            Destination param1 = Destination.Chats;
            callback.invoke(param1);
            return p_2.a;
         }
         case 2: {
            Destination param1 = Destination.Contacts;
            callback.invoke(param1);
            return p_2.a;
         }
         case 3: {
            Destination param1 = Destination.Settings;
            callback.invoke(param1);
            return p_2.a;
         }
         case 4: {
            Destination param1 = Destination.Profile;
            callback.invoke(param1);
            return p_2.a;
         }
         case 5: {
            Boolean param1 = true;
            callback.invoke(param1);
            return p_2.a;
         }
         case 6: {
            Boolean param1 = false;
            callback.invoke(param1);
            return p_2.a;
         }
         case 7: {
            Boolean param1 = false;
            callback.invoke(param1);
            return p_2.a;
         }
         case 8: {
            callback.invoke(null);
            return p_2.a;
         }
         default: {
            callback.invoke(null);
            return p_2.a;
         }
      }
   }
}
