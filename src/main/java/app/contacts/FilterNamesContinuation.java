/*
 * Filters the participants of a ThreadSummary against a text pattern as a coroutine body, handing
 * the survivors to a ProfileSync callback. create copies the three captured values into a new
 * instance bound to the given completion, and invoke builds that copy and runs invokeSuspend on it
 * at once, without suspending. The result passed to invokeSuspend is first handed to B.e_2.Q
 * before any work is done.
 */
package app.contacts;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

import app.hermes.messaging.ThreadSummary;
import app.profile.ProfileSync;
import h4.Unit;
import app.coroutine.Continuation;
import n4.CoroutineSingletons;
import o4.SuspendLambda;
import v4.Function2;

public final class FilterNamesContinuation extends SuspendLambda implements Function2 {
   public final ProfileSync callback;
   public final ThreadSummary files;
   public final String pattern;

   public FilterNamesContinuation(final ThreadSummary files, final ProfileSync callback, final String pattern, final Continuation completion) {
      super(2, completion);
      this.files = files;
      this.callback = callback;
      this.pattern = pattern;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return (Continuation)(new FilterNamesContinuation(this.files, this.callback, this.pattern, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ((FilterNamesContinuation)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      B.e_2.Q(result);
      // Each participant is cast to String, so a non-String entry would throw ClassCastException
      // inside the loop.
      Iterable participants = (Iterable)this.files.participants;
      ArrayList remaining = new ArrayList();

      // Keeps the entries that do not match the pattern (case-insensitive)
      for(Object element : participants) {
         if (!D4.o_2.W((String)element, this.pattern, true)) {
            remaining.add(element);
         }
      }

      ProfileSync callback = this.callback;
      // With a null callback the filtering still runs but its result is dropped; with no
      // participants the callback receives an empty list.
      if (callback != null) {
         callback.addPubkeys(remaining);
      }

      return Unit.INSTANCE;
   }
}
