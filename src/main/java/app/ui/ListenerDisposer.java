/*
 * Undoes a pairing of an owner and a listener when disposed, with the kind chosen at construction
 * deciding which step runs. Kinds 3 to 5 take entries out of the owner's j or i collection, and 10
 * and 11 unregister component callbacks from the owner's application context. Kind 8 counts down
 * users of a shared view holder, and kind 12 reports and clears a remembered value. Every branch
 * returns e2.n_2.a, which dispose discards.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import java.util.List;

public final class ListenerDisposer implements K.I_2 {
    public final Object listener;
    public final Object owner;

    /**
     * The owner is the second argument and the listener the third. Each branch casts them to the
     * types its kind expects, so a kind paired with the wrong objects fails with
     * ClassCastException.
     */
    public ListenerDisposer(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.listener = obj2;
    }

    private final e2.n_2 dispose$lambda$0(Object obj, Object obj2) {
        ((androidx.lifecycle.q_2) obj).b((f.d_2) obj2);
        return e2.n_2.a;
    }

    private final e2.n_2 dispose$lambda$1(Object obj, Object obj2) {
        ((androidx.lifecycle.v_2) obj).getLifecycle().b((c.f_2) obj2);
        return e2.n_2.a;
    }

    private final e2.n_2 dispose$lambda$2(Object obj, Object obj2) {
        ((o.L_2) obj).a.m((o.I_2) obj2);
        return e2.n_2.a;
    }

    private final e2.n_2 dispose$lambda$3(Object obj, Object obj2) {
        ((o.x0) obj).j.remove((o.x0) obj2);
        return e2.n_2.a;
    }

    private final e2.n_2 dispose$lambda$4(Object obj, Object obj2) {
        o.x0 registry = (o.x0) obj;
        // The entry to remove comes from the listener's b value. When that value is null nothing
        // is removed; otherwise its field a is taken out of the owner's i collection.
        o.q0_2 removalQueue = (o.q0_2) ((o.r0_2) obj2).b.getValue();
        if (removalQueue != null) {
            o.u0_2 outer = removalQueue.a;

            registry.i.remove(outer);
        }
        return e2.n_2.a;
    }

    private final e2.n_2 dispose$lambda$5(Object obj, Object obj2) {

        ((o.x0) obj).i.remove((o.u0_2) obj2);
        return e2.n_2.a;
    }

    private final e2.n_2 dispose$lambda$6(Object obj, Object obj2) {
        ((p1.k_2) obj).h.b((q1.l_2) obj2);
        return e2.n_2.a;
    }

    private final e2.n_2 dispose$lambda$7(Object obj, Object obj2) {
        // Each p1.k_2 in the owner's list value is passed in turn to b on the listener's b(), and
        // an empty list does nothing.
        for (p1.k_2 entry : (List<p1.k_2>) ((K.Y0_2) obj).getValue()) {
            ((q1.i_2) obj2).b().b(entry);
        }
        return e2.n_2.a;
    }

    private final e2.n_2 dispose$lambda$8(Object obj, Object obj2) {
        // t_3 drops by one on every call. From 2 it goes to 1 and the view is left as is; the next
        // dispose takes it to 0, passes null to e1.j_2.b and e1.o_2.a for the view, and removes
        // holder.u as its attach-state listener.
        t.X_2 holder = (t.X_2) obj;
        // Detach the view only when the last user is gone
        if (--holder.t_3 == 0) {
            View view = (View) obj2;
            e1.j_2.b(view, null);
            e1.o_2.a(view, null);
            view.removeOnAttachStateChangeListener(holder.u);
        }
        return e2.n_2.a;
    }

    /**
     * This kind adds the listener to the owner's c collection.
     */
    private final e2.n_2 dispose$lambda$9(Object obj, Object obj2) {
        ((v.M_2) obj).c.add(obj2);
        return e2.n_2.a;
    }

    /**
     * Kinds 10 and 11 differ only in the callback type cast, and both unregister from the
     * application context rather than from the Context passed in.
     */
    private final e2.n_2 dispose$lambda$10(Object obj, Object obj2) {
        ((Context) obj).getApplicationContext().unregisterComponentCallbacks((w0.Q_2) obj2);
        return e2.n_2.a;
    }

    private final e2.n_2 dispose$lambda$11(Object obj, Object obj2) {
        ((Context) obj).getApplicationContext().unregisterComponentCallbacks((w0.S_2) obj2);
        return e2.n_2.a;
    }

    private final e2.n_2 dispose$lambda$12(Object obj, Object obj2) {
        // Acts only when the state holds a value. It wraps that value in an s.l_2 event, sends the
        // event to the source when one is given, and sets the state to null even without a source,
        // so a repeated dispose sends nothing.
        K.e0_2 state = (K.e0_2) obj;
        s.m_2 value = (s.m_2) state.getValue();
        if (value != null) {
            s.l_2 event = new s.l_2(value);
            s.k_2 source = (s.k_2) obj2;
            if (source != null) {
                source.c(event);
            }
            state.setValue(null);
        }
        return e2.n_2.a;
    }

    public final int kind;

    @Override
    public final void dispose() {

        // Kinds 0 to 11 each have their own branch, and 12 or any value outside 0 to 11, negatives
        // included, runs the state-clearing branch.
        switch (this.kind) {
            case 0:
                dispose$lambda$0(owner, listener);
                return;
            case 1:
                dispose$lambda$1(owner, listener);
                return;
            case 2:
                dispose$lambda$2(owner, listener);
                return;
            case 3:
                dispose$lambda$3(owner, listener);
                return;
            case 4:
                dispose$lambda$4(owner, listener);
                return;
            case 5:
                dispose$lambda$5(owner, listener);
                return;
            case 6:
                dispose$lambda$6(owner, listener);
                return;
            case 7:
                dispose$lambda$7(owner, listener);
                return;
            case 8:
                dispose$lambda$8(owner, listener);
                return;
            case 9:
                dispose$lambda$9(owner, listener);
                return;
            case 10:
                dispose$lambda$10(owner, listener);
                return;
            case 11:
                dispose$lambda$11(owner, listener);
                return;
            default:
                dispose$lambda$12(owner, listener);
                return;
        }
    }
}
