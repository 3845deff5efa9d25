/*
 * Wraps a SessionTarget and a Long as a two-argument suspending lambda. For each value it
 * receives, it casts the value to SessionEvent and calls deliver with the target and that Long.
 * invoke goes through create, which builds a fresh copy holding the value in item, and then runs
 * invokeSuspend on that copy. The instance that invoke is called on is never given an item.
 */
package app.flow;

import app.session2.SessionEvent;
import app.session2.SessionTarget;
import h4.p_2;
import o4.i_2;

/**
 * Suspend lambda that passes the stored {@link SessionTarget} and value to each received {@link SessionEvent}.
 */
public final class DelayedUpdater extends i_2 implements v4.e_2 {
   public Object item;
   public final SessionTarget target;
   public final Long duration;

   public DelayedUpdater(SessionTarget target, Long duration, m4.d_2 $completion) {
      this.target = target;
      this.duration = duration;
      super(2, $completion);
   }

   @Override
   public final m4.d_2 create(Object value, m4.d_2 $completion) {
      DelayedUpdater du = new DelayedUpdater(target, duration, $completion);
      du.item = value;
      return du;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      return ((DelayedUpdater) this.create(
         (SessionEvent) value, (m4.d_2) continuation)).invokeSuspend(p_2.a);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      n4.a_2 coroutine$suspended = n4.a_2.COROUTINE_SUSPENDED;
      B.e_2.Q($result);
      SessionEvent event = (SessionEvent) item;
      Long delayMs = duration;
      event.deliver(target, delayMs);
      return p_2.a;
   }
}
