/*
 * Holds a callback and a character; when invoked, boxes the character, passes it to the callback
 * and returns p_2.a.
 */
package app.actions;

import h4.p_2;

/**
 * Passes a fixed character to a callback.
 */
public final class CharCallbackAction implements v4.a_2 {
   public final v4.c_2 callback;
   public final char symbol;

   public CharCallbackAction(final v4.c_2 callback, final char symbol) {
      this.callback = callback;
      this.symbol = symbol;
   }

   @Override
   public Object invoke() {
      Character param2 = symbol;
      callback.invoke(param2);
      return p_2.a;
   }
}
