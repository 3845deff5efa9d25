/*
 * Thin helpers over AtomicReference: getValue and setValue forward to get and set,
 * getValue$annotations does nothing, and loop feeds the current value to the action repeatedly.
 */
package kotlinx.coroutines.internal;

import java.util.concurrent.atomic.AtomicReference;

import s2.e_2;

public final class Concurrent_commonKt {
    public static final <T> T getValue(AtomicReference<T> atomicRef) {
        return atomicRef.get();
    }

    public static final <T> void setValue(AtomicReference<T> atomicRef, T t) {
        atomicRef.set(t);
    }

    public static void getValue$annotations(AtomicReference atomicRef) {
    }

    public static final <T> void loop(AtomicReference<T> atomicRef, e_2 action) {
        // There is no exit condition, so loop ends only when the action throws.
        while (true) {
            T curr = getValue(atomicRef);
            action.invoke(atomicRef, curr);
        }
    }
}
