/*
 * Adapts a callback into a two-argument suspending lambda. invoke casts the incoming value to
 * SessionEvent, builds a fresh copy through create with the value stored in item, and runs
 * invokeSuspend on that copy, which passes the event to the callback. A value that is not a
 * SessionEvent throws ClassCastException in invoke before any copy is made.
 */
package app.flow;

import app.session2.SessionEvent;
import h4.p_2;
import o4.i_2;

/**
 * Suspend lambda that hands each received {@link SessionEvent} to a callback.
 */
public final class ForwardingCollector extends i_2 implements v4.e_2 {
   public Object item;
   public final v4.c_2 collector;

   public ForwardingCollector(v4.c_2 sink, m4.d_2 $completion) {
      this.collector = sink;
      super(2, $completion);
   }

   @Override
   public final m4.d_2 create(Object value, m4.d_2 $completion) {
      ForwardingCollector fc = new ForwardingCollector(collector, $completion);
      fc.item = value;
      return fc;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      return ((ForwardingCollector) this.create(
         (SessionEvent) value, (m4.d_2) continuation)).invokeSuspend(p_2.a);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      n4.a_2 coroutine$suspended = n4.a_2.COROUTINE_SUSPENDED;
      B.e_2.Q($result);
      SessionEvent event = (SessionEvent) item;
      collector.invoke(event);
      return p_2.a;
   }
}
